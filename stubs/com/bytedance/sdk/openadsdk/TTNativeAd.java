// Plain stand-in for the Pangle (Toutiao) ad SDK's self-rendered ad: a large-image ad whose title,
// description and image URLs are made from its code id. No download and no click-through.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

public class TTNativeAd {
    private final Context context;
    private final String title;
    private final String description;
    private final TTImage icon;
    private final List<TTImage> images;
    private View adView;

    TTNativeAd(Context context, String slot, int index) {
        this.context = context;
        title = "Pangle ad " + slot + " #" + (index + 1);
        description = "Sponsored content of slot " + slot;
        icon = new TTImage(TTAdSdk.url(slot, index, "icon.png"), 108, 108);
        images = Collections.singletonList(new TTImage(TTAdSdk.url(slot, index, "image.jpg"), 1280, 720));
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);
        void onAdCreativeClick(View view, TTNativeAd ad);
        void onAdShow(TTNativeAd ad);
    }

    /** 3: a large image. */
    public int getImageMode() { return 3; }

    /** 3: opens a page in the browser, never a download. */
    public int getInteractionType() { return 3; }

    public void setDownloadListener(TTAppDownloadListener listener) {
        // nothing to download
    }

    /** This stand-in's ads carry no logo bitmap. */
    public Bitmap getAdLogo() { return null; }
    public TTImage getIcon() { return icon; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public List<TTImage> getImageList() { return images; }

    public View getAdView() {
        if (adView == null) adView = TTAdSdk.view(context, title);
        return adView;
    }

    /** Clicks on clickViews and creativeViews reach the listener; the show is reported once bound. */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           AdInteractionListener listener) {
        for (View v : clickViews) v.setOnClickListener(clicked -> listener.onAdClicked(clicked, this));
        for (View v : creativeViews) v.setOnClickListener(clicked -> listener.onAdCreativeClick(clicked, this));
        TTAdSdk.post(() -> listener.onAdShow(this));
    }
}
