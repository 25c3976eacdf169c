// Stand-in for GalleryFinal's shortened ThemeConfig (cn.finalteam.galleryfinal.h_2); the builder
// b's u() builds it.
package cn.finalteam.galleryfinal;

public class h_2 {
    public static class b {
        public h_2 u() {
            return new h_2();
        }
    }
}
