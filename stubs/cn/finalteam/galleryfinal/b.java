// Stand-in for GalleryFinal's shortened CoreConfig (cn.finalteam.galleryfinal.b): keeps the context,
// image loader, theme and function configuration; built by b_2 (m sets the function config, j builds).
package cn.finalteam.galleryfinal;

import android.content.Context;

public class b {
    public final Context context;
    public final ImageLoader imageLoader;
    public final h_2 theme;
    public final c_2 functionConfig;

    b(b_2 builder) {
        context = builder.context;
        imageLoader = builder.imageLoader;
        theme = builder.theme;
        functionConfig = builder.functionConfig;
    }

    public static class b_2 {
        private final Context context;
        private final ImageLoader imageLoader;
        private final h_2 theme;
        private c_2 functionConfig;

        public b_2(Context context, ImageLoader imageLoader, h_2 theme) {
            this.context = context;
            this.imageLoader = imageLoader;
            this.theme = theme;
        }

        public b_2 m(c_2 functionConfig) {
            this.functionConfig = functionConfig;
            return this;
        }

        public b j() {
            return new b(this);
        }
    }
}
