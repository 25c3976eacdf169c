// Stand-in for GalleryFinal's FunctionConfig: keeps the six switches its Builder is given
// (camera, edit, crop, rotate, square crop, preview); build() builds it.
package cn.finalteam.galleryfinal;

/**
 * Only these six switches exist here, while GalleryFinal's own FunctionConfig also offers others,
 * such as multi-select.
 */
public class FunctionConfig {
    public final boolean enableCamera, enableEdit, enableCrop, enableRotate, cropSquare, enablePreview;

    FunctionConfig(Builder builder) {
        enableCamera = builder.enableCamera;
        enableEdit = builder.enableEdit;
        enableCrop = builder.enableCrop;
        enableRotate = builder.enableRotate;
        cropSquare = builder.cropSquare;
        enablePreview = builder.enablePreview;
    }

    public static class Builder {
        private boolean enableCamera, enableEdit, enableCrop, enableRotate, cropSquare, enablePreview;

        public Builder setEnableCamera(boolean on) { enableCamera = on; return this; }

        public Builder setEnableEdit(boolean on) { enableEdit = on; return this; }

        public Builder setEnableCrop(boolean on) { enableCrop = on; return this; }

        public Builder setEnableRotate(boolean on) { enableRotate = on; return this; }

        public Builder setCropSquare(boolean on) { cropSquare = on; return this; }

        public Builder setEnablePreview(boolean on) { enablePreview = on; return this; }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
