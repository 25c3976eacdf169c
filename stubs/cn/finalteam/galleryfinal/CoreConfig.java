// Stand-in for GalleryFinal's CoreConfig: keeps the context, image loader, theme and function
// configuration; built by its Builder (setFunctionConfig sets the function config, build builds).
package cn.finalteam.galleryfinal;

import android.content.Context;

public class CoreConfig {
    public final Context context;
    public final ImageLoader imageLoader;
    public final ThemeConfig theme;
    public final FunctionConfig functionConfig;

    CoreConfig(Builder builder) {
        context = builder.context;
        imageLoader = builder.imageLoader;
        theme = builder.theme;
        functionConfig = builder.functionConfig;
    }

    public static class Builder {
        private final Context context;
        private final ImageLoader imageLoader;
        private final ThemeConfig theme;
        private FunctionConfig functionConfig;

        public Builder(Context context, ImageLoader imageLoader, ThemeConfig theme) {
            this.context = context;
            this.imageLoader = imageLoader;
            this.theme = theme;
        }

        public Builder setFunctionConfig(FunctionConfig functionConfig) {
            this.functionConfig = functionConfig;
            return this;
        }

        public CoreConfig build() {
            return new CoreConfig(this);
        }
    }
}
