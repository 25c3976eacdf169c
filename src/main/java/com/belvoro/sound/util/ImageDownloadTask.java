package com.belvoro.sound.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

/**
 * Downloads and decodes one picture on the calling (pool) thread, then hands it to the callback on
 * the main thread; a failed load arrives as a null bitmap.
 */
public class ImageDownloadTask implements Runnable {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final BitmapLoadCallback callback;
    private final String url;

    public ImageDownloadTask(Context context, BitmapLoadCallback callback, String url) {
        this.context = context.getApplicationContext();
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        try {
            bitmap = Glide.with(context).load(url).asBitmap().into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
        } catch (Exception e) {
            LogUtils.e("ImageDownloadTask", "load failed: " + url + " " + e);
        }
        final Bitmap result = bitmap;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onBitmapLoaded(url, result);
            }
        });
    }
}
