// Stand-in for Umeng share's ShareAction. Sharing is an outside service: share() reports onStart,
// then (on the main thread) onResult for the chosen platform, or onError when its app is not
// installed on the device.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private Object media;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        media = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        media = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        final boolean installed = UMShareAPI.get(activity).isInstall(activity, platform);
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (installed) listener.onResult(platform);
            else listener.onError(platform, new IllegalStateException(platform.getName() + " app is not installed"));
        });
    }
}
