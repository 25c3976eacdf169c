// Stand-in for GalleryFinal's shortened GalleryFinal entry class (cn.finalteam.galleryfinal.d_2):
// i(b) keeps the core configuration.
package cn.finalteam.galleryfinal;

public class d_2 {
    private static b coreConfig;

    public static void i(b config) {
        coreConfig = config;
    }
}
