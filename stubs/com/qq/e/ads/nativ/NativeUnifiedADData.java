// Plain stand-in for the GDT (Tencent) ad SDK's self-rendered ad, with a title and description made
// from its position id. Binding reports the exposure; binding the media view runs through the video
// states once, all on the main thread. No download and no click-through.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.managers.GDTAdSdk;

import java.util.List;

public class NativeUnifiedADData {
    private static final int DURATION_MS = 15000;
    private final String title;
    private final String desc;
    private NativeADEventListener eventListener;
    private int position;

    NativeUnifiedADData(String posId, int index) {
        title = "GDT ad " + posId + " #" + (index + 1);
        desc = "Sponsored content of position " + posId;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) { eventListener = listener; }
    public String getTitle() { return title; }
    public String getDesc() { return desc; }

    /** 0: the app of the ad is not installed. */
    public int getAppStatus() { return 0; }
    public int getProgress() { return 0; }
    public double getAppPrice() { return 0; }
    public int getECPM() { return GDTAdSdk.ECPM; }
    public int getVideoDuration() { return DURATION_MS; }
    public int getVideoCurrentPosition() { return position; }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                             List<View> clickViews) {
        for (View v : clickViews) {
            v.setOnClickListener(clicked -> {
                if (eventListener != null) eventListener.onADClicked();
            });
        }
        GDTAdSdk.post(() -> {
            if (eventListener != null) eventListener.onADExposed();
        });
    }

    public void bindMediaView(MediaView view, VideoOption option, NativeADMediaListener l) {
        GDTAdSdk.post(l::onVideoInit, l::onVideoLoading, l::onVideoReady, () -> l.onVideoLoaded(DURATION_MS),
                l::onVideoStart, () -> {
                    position = DURATION_MS;
                    l.onVideoCompleted();
                });
    }
}
