// Stand-in for GalleryFinal's image loader type, the loader handed to its core configuration
// (the picker that would call it is never opened, so it declares nothing).
package cn.finalteam.galleryfinal;

public interface ImageLoader {
}
