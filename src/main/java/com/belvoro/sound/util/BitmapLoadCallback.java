package com.belvoro.sound.util;

import android.graphics.Bitmap;

/**
 * Each bitmap arrives with its url, so one callback can serve many urls.
 */
public interface BitmapLoadCallback {
    /**
     * 图片下载回调
     * @param url url
     * @param bitmap 图片
     */
    void onBitmapLoaded(String url, Bitmap bitmap);
}
