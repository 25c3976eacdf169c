// Plain stand-in for the Pangle (Toutiao) ad SDK entry point; no ad service behind it. Every answer
// of this stand-in is posted to the main thread, never given inside the calling method.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public interface InitCallback {
        void fail(int code, String msg);
        void success();
    }

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        if (callback != null) post(callback::success);
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    static void post(Runnable... steps) {
        Handler handler = new Handler(Looper.getMainLooper());
        for (Runnable step : steps) handler.post(step);
    }

    /** The view an ad of this stand-in shows: its title in a frame. */
    static View view(Context context, String text) {
        FrameLayout frame = new FrameLayout(context);
        TextView label = new TextView(context);
        label.setText(text);
        frame.addView(label);
        return frame;
    }

    static String url(String slot, int index, String file) {
        return "https://ads.invalid/pangle/" + slot + "/" + index + "/" + file;
    }
}
