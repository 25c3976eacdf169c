/*
 * Runs image downloads in the background: each URL becomes one ImageDownloadTask, given the
 * context and callback. The tasks run on a shared fixed thread pool sized to the processor count,
 * created on first use.
 */
package com.belvoro.sound.util;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

    public static ExecutorService executor;

    private static ExecutorService getExecutor() {
        if(executor == null) {
            int processors = Runtime.getRuntime().availableProcessors();
            executor = Executors.newFixedThreadPool(processors);
        }

        return executor;
    }

    public static void loadImages(Context context, BitmapLoadCallback callback, String[] urls) {
        // A null array submits nothing.
        if(urls != null) {
            for (String url : urls) {
                getExecutor().execute(new ImageDownloadTask(context, callback, url));
            }
        }
    }

}
