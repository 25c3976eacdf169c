// Plain stand-in for the GDT (Tencent) ad SDK entry point; no ad service behind it. The helpers below
// serve the stand-in's own classes: every answer is posted to the main thread, never given inside
// the calling method, and every ad reports the same eCPM.
package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

public class GDTAdSdk {
    /** The eCPM of every ad of this stand-in. */
    public static final int ECPM = 30;

    public static void init(Context context, String appId) {
        // nothing to set up
    }

    public static void post(Runnable... steps) {
        Handler handler = new Handler(Looper.getMainLooper());
        for (Runnable step : steps) handler.post(step);
    }

    /** The error a request with an empty position id gets, or null when the id is set. */
    public static AdError noAd(String posId) {
        return TextUtils.isEmpty(posId) ? new AdError(5004, "no ad: empty position id") : null;
    }
}
