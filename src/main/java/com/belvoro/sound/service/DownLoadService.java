/*
 * Each download is an OkHttp call queued from the binder. The shared downloading set marks URLs
 * that are in flight: startDownload adds the URL, and finished removes it on success or failure
 * and posts a toast to the main thread.
 */
package com.belvoro.sound.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.belvoro.sound.util.LogUtils;
import com.belvoro.sound.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Bound service that downloads files (the download task's app) into the shared Download folder,
 * one download per URL at a time.
 */
public class DownLoadService extends Service {
    private static final String TAG = DownLoadService.class.getSimpleName();
    private final DownloadBinder binder = new DownloadBinder();
    /**
     * Synchronized because OkHttp callbacks touch it from worker threads while binder calls come
     * from others.
     */
    private final Set<String> downloading = Collections.synchronizedSet(new HashSet<String>());
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class DownloadBinder extends Binder {

        public boolean isDownloading(String url) {
            return downloading.contains(url);
        }

        public void startDownload(final String url) {
            // add returns false when the URL is already in flight, so a second request for the
            // same URL is dropped; empty URLs are ignored.
            if (TextUtils.isEmpty(url) || !downloading.add(url)) {
                return;
            }
            // The name is the URL's last path segment, for example app.apk for a path ending
            // /files/app.apk. Without one, the URL's hashCode is the file name, and an existing
            // file of that name is overwritten.
            String name = Uri.parse(url).getLastPathSegment();
            final File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    TextUtils.isEmpty(name) ? String.valueOf(url.hashCode()) : name);
            client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    finished(url, "下载失败");
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code());
                        }
                        // Makes sure the Download folder exists before the stream opens.
                        file.getParentFile().mkdirs();
                        // Both streams close before the success toast, so the file is complete
                        // when its path is shown.
                        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                            byte[] buffer = new byte[8192];
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                out.write(buffer, 0, n);
                            }
                        }
                        finished(url, "下载完成：" + file.getAbsolutePath());
                    } catch (IOException e) {
                        LogUtils.e(TAG, "download failed: " + e);
                        // A non-2xx status or a broken stream removes the partly written file.
                        file.delete();
                        finished(url, "下载失败");
                    } finally {
                        // Releases the response body on every path, including the error ones.
                        response.close();
                    }
                }
            });
        }
    }

    /**
     * Must run on every outcome; otherwise the URL stays in the set and later downloads of it are
     * refused. ToastUtils is called through the main handler because this runs on an OkHttp
     * thread.
     */
    private void finished(String url, final String message) {
        downloading.remove(url);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(DownLoadService.this, message);
            }
        });
    }
}
