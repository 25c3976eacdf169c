/*
 * Routes the app's image loading through Glide. ImageLoader loads URLs into ImageViews, either as
 * they are or as a circle; b.a forwards to ImageLoader.load; and GlideImageLoader adapts Glide to
 * GalleryFinal's picker for local files. This class shares Glide's simple name, so Glide's own
 * class is always written fully qualified here.
 */
package com.belvoro.sound.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * The app's picture loading, done by Glide (com.bumptech.glide.Glide).
 */
public class Glide {

    public static class ImageLoader {

        public static void load(Context context, String url, ImageView view) {
            com.bumptech.glide.Glide.with(context).load(url).into(view);
        }

        public static void loadImage(Context context, String url, ImageView view) {
            load(context, url, view);
        }

        /** Loads the picture centre-cropped into a circle. */
        public static void loadAvatar(Context context, String url, final ImageView view) {
            // asBitmap yields a Bitmap the target can wrap. centerCrop fits it to the view's
            // bounds, and setResource replaces the plain bitmap with a circular drawable.
            com.bumptech.glide.Glide.with(context).load(url).asBitmap().centerCrop()
                    .into(new BitmapImageViewTarget(view) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circle = RoundedBitmapDrawableFactory.create(view.getResources(), resource);
                            circle.setCircular(true);
                            view.setImageDrawable(circle);
                        }
                    });
        }
    }

    public static class b {

        public static void a(Context context, String url, ImageView view) {
            ImageLoader.load(context, url, view);
        }
    }

    /** GalleryFinal's image loader: shows a local picture at the size the picker asks for. */
    public static class GlideImageLoader implements cn.finalteam.galleryfinal.ImageLoader {

        public void displayImage(Activity activity, String path, ImageView view, Drawable placeholder, int width, int height) {
            com.bumptech.glide.Glide.with(activity).load("file://" + path).placeholder(placeholder).error(placeholder)
                    .override(width, height).diskCacheStrategy(DiskCacheStrategy.NONE).into(view);
        }
    }
}
