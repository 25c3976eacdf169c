// Stand-in for GalleryFinal's entry class GalleryFinal: init(CoreConfig) keeps the core
// configuration.
package cn.finalteam.galleryfinal;

public class GalleryFinal {
    private static CoreConfig coreConfig;

    public static void init(CoreConfig config) {
        coreConfig = config;
    }
}
