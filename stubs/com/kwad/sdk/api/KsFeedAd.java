// Plain stand-in for the Kuaishou ad SDK's template feed ad: a view with its title. render() reports
// the render and then the show, on the main thread.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public class KsFeedAd {
    private final String title;
    private AdInteractionListener listener;
    private View view;

    KsFeedAd(long posId, int index) {
        title = "Kuaishou ad " + posId + " #" + (index + 1);
    }

    public interface AdInteractionListener {
        void onAdClicked();
        void onAdShow();
        void onDislikeClicked();
        void onDownloadTipsDialogShow();
        void onDownloadTipsDialogDismiss();
    }

    public interface AdRenderListener {
        void onAdRenderSuccess(View view);
        void onAdRenderFailed(int code, String msg);
    }

    public void setAdInteractionListener(AdInteractionListener listener) { this.listener = listener; }

    public void setVideoPlayConfig(KsAdVideoPlayConfig config) {
        // the stand-in plays no video
    }

    /** The feed view, made for the first context asked with. */
    public View getFeedView(Context context) {
        if (view == null) {
            view = KsAdSDK.view(context, title);
            view.setOnClickListener(v -> {
                if (listener != null) listener.onAdClicked();
            });
        }
        return view;
    }

    public void render(AdRenderListener renderListener) {
        KsAdSDK.post(() -> renderListener.onAdRenderSuccess(view), () -> {
            if (listener != null) listener.onAdShow();
        });
    }

    public int getECPM() { return KsAdSDK.ECPM; }
}
