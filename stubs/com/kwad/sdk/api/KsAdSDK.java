// Plain stand-in for the Kuaishou ad SDK entry point; no ad service behind it. Every answer of this
// stand-in is posted to the main thread, never given inside the calling method.
package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class KsAdSDK {
    /** The eCPM of every ad of this stand-in. */
    static final int ECPM = 25;
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static boolean init(Context context, SdkConfig config) {
        return true;
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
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

    static String url(long posId, int index, String file) {
        return "https://ads.invalid/kuaishou/" + posId + "/" + index + "/" + file;
    }
}
