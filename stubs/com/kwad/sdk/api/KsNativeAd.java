// Plain stand-in for the Kuaishou ad SDK's self-rendered ad: a single-image ad whose texts and image
// URLs are made from its position id. It is no app ad and has no video; binding reports the show.
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class KsNativeAd {
    private final long posId;
    private final int index;
    private final String title;
    private final String description;

    KsNativeAd(long posId, int index) {
        this.posId = posId;
        this.index = index;
        title = "Kuaishou ad " + posId + " #" + (index + 1);
        description = "Sponsored content of position " + posId;
    }

    public interface AdInteractionListener {
        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);
        void onDownloadTipsDialogShow();
        void onDownloadTipsDialogDismiss();
        void onAdClicked(View view, KsNativeAd ad);
        void onAdShow(KsNativeAd ad);
    }

    public interface VideoPlayListener {
        void onVideoPlayStart();
        void onVideoPlayPause();
        void onVideoPlayResume();
        void onVideoPlayError(int what, int extra);
        void onVideoPlayReady();
        void onVideoPlayComplete();
    }

    public void registerViewForInteraction(Activity activity, ViewGroup container, Map<View, Integer> clickViews,
                                           AdInteractionListener listener) {
        for (View v : clickViews.keySet()) v.setOnClickListener(clicked -> listener.onAdClicked(clicked, this));
        KsAdSDK.post(() -> listener.onAdShow(this));
    }

    // No app behind the ad: the app fields are empty.
    public String getAppName() { return null; }
    public String getAppPackageName() { return null; }
    public String getAppVersion() { return null; }
    public String getCorporationName() { return null; }
    public long getAppPackageSize() { return 0; }
    public String getAppPrivacyUrl() { return null; }
    public String getPermissionInfo() { return null; }
    public String getPermissionInfoUrl() { return null; }
    public float getAppScore() { return 0; }
    public String getAppDownloadCountDes() { return null; }
    public String getAdDescription() { return description; }
    public String getProductName() { return title; }
    public String getAppIconUrl() { return KsAdSDK.url(posId, index, "icon.png"); }
    public String getActionDescription() { return "Learn more"; }

    /** 2: opens a page, never a download. */
    public int getInteractionType() { return 2; }
    public String getAdSource() { return "Kuaishou"; }
    public String getAdSourceLogoUrl(int style) { return KsAdSDK.url(posId, index, "logo" + style + ".png"); }

    /** 2: a single image. */
    public int getMaterialType() { return 2; }
    public int getECPM() { return KsAdSDK.ECPM; }

    public List<KsImage> getImageList() {
        return Collections.singletonList(new KsImage(KsAdSDK.url(posId, index, "image.jpg")));
    }

    public void setDownloadListener(KsApkDownloadListener listener) {
        // nothing to download
    }

    public void setVideoPlayListener(VideoPlayListener listener) {
        // an image ad plays no video
    }

    /** An image ad has no video view. */
    public View getVideoView(Context context, KsAdVideoPlayConfig config) { return null; }
    public String getVideoUrl() { return null; }
    public int getVideoDuration() { return 0; }
    public KsImage getVideoCoverImage() { return null; }

    public void reportAdVideoPlayStart() {
        // no video, nothing to report
    }

    public void reportAdVideoPlayEnd() {
        // no video, nothing to report
    }
}
