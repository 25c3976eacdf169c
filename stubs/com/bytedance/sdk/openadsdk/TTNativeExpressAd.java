// Plain stand-in for the Pangle (Toutiao) ad SDK's template (express) ad: a view with its title.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class TTNativeExpressAd {
    private final View view;
    private final AdSlot slot;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, AdSlot slot, int index) {
        this.slot = slot;
        view = TTAdSdk.view(context, "Pangle ad " + slot.codeId + " #" + (index + 1));
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onRenderFail(View view, String msg, int code);
        void onRenderSuccess(View view, float width, float height);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
        view.setOnClickListener(v -> listener.onAdClicked(v, 1));
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        // the stand-in shows no dislike button, so the callback is never called
    }

    public View getExpressAdView() { return view; }

    /** Reports the render and then the show to the express listener. */
    public void render() {
        ExpressAdInteractionListener l = listener;
        if (l != null) {
            TTAdSdk.post(() -> l.onRenderSuccess(view, slot.expressWidth, slot.expressHeight), () -> l.onAdShow(view, 1));
        }
    }
}
