// Stand-in for GalleryFinal's ThemeConfig; its Builder's build() builds it.
package cn.finalteam.galleryfinal;

public class ThemeConfig {
    public static class Builder {
        public ThemeConfig build() {
            return new ThemeConfig();
        }
    }
}
