/*
 * Crops first, then draws the crop through a clamped bitmap shader as one rounded rectangle. Each
 * corner turned off is then squared again with a radius-sized rectangle drawn with the same
 * shader. The crop step's bitmap is handed back to the pool, and getId folds in the radius and
 * corner flags so each setup gets its own cache key.
 */
package com.belvoro.sound.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Centre-crops the picture to the target size and rounds its corners with the given radius in px.
 * setCorners picks which corners are rounded; by default all four are.
 */
public class CornerTransform extends BitmapTransformation {

    private final float radius;
    /**
     * setCorners changes these after construction, and getId reads them, so they must be set
     * before the transform is used.
     */
    private boolean leftTop = true, rightTop = true, leftBottom = true, rightBottom = true;

    public CornerTransform(Context context, float radius) {
        super(context);
        this.radius = radius;
    }

    public void setCorners(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        this.leftTop = leftTop;
        this.rightTop = rightTop;
        this.leftBottom = leftBottom;
        this.rightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping to outWidth by outHeight first means the rounded rectangle spans the whole
        // shown area.
        Bitmap source = TransformationUtils.centerCrop(pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888),
                toTransform, outWidth, outHeight);
        int width = source.getWidth();
        int height = source.getHeight();
        // A pooled bitmap is reused when one of this size exists; otherwise a new one is
        // allocated.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader makes every shape drawn with this paint show the picture, which is what lets
        // the later rectangles restore square corners.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        // Corners that stay square are painted over with a plain square of the picture.
        if (!leftTop) {
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if (!rightTop) {
            // With width 200 and radius 16, this covers x 184 to 200 and y 0 to 16, the top-right
            // corner square.
            canvas.drawRect(width - radius, 0, width, radius, paint);
        }
        if (!leftBottom) {
            canvas.drawRect(0, height - radius, radius, height, paint);
        }
        if (!rightBottom) {
            canvas.drawRect(width - radius, height - radius, width, height, paint);
        }
        // The cropped bitmap is no longer needed once drawn; it goes back to the pool or is
        // recycled, unless it is the input bitmap itself.
        if (source != toTransform && !pool.put(source)) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String getId() {
        // Example key: radius 16 with only the top corners rounded gives
        // CornerTransform16.0truetruefalsefalse.
        return "CornerTransform" + radius + leftTop + rightTop + leftBottom + rightBottom;
    }
}
