// Plain stand-in for the GDT (Tencent) ad SDK's splash ad. With an empty position id it fails through
// onNoAD; otherwise it puts a view with its title into the container and reports load, present,
// exposure and dismiss, in that order, on the main thread.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public class SplashAD {
    private final Context context;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        AdError error = GDTAdSdk.noAd(posId);
        if (error != null) {
            GDTAdSdk.post(() -> listener.onNoAD(error));
            return;
        }
        TextView view = new TextView(context);
        view.setText("GDT splash ad " + posId);
        view.setOnClickListener(v -> listener.onADClicked());
        GDTAdSdk.post(() -> {
            container.addView(view);
            listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000);
        }, listener::onADPresent, listener::onADExposure, listener::onADDismissed);
    }

    public int getECPM() { return GDTAdSdk.ECPM; }
}
