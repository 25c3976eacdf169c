// Plain stand-in for the Pangle (Toutiao) ad SDK's ad loader. A request with an empty code id fails
// through onError; any other fills with the number of ads asked for. Answers come later, on the main thread.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.IntFunction;

public class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface FeedAdListener {
        void onError(int code, String message);
        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
        void onFullScreenVideoCached();
        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);
        void onRewardVideoAdLoad(TTRewardVideoAd ad);
        void onRewardVideoCached();
        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface SplashAdListener {
        void onError(int code, String message);
        void onTimeout();
        void onSplashAdLoad(TTSplashAd ad);
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        if (noAd(slot, listener::onError)) return;
        List<TTFeedAd> ads = fill(slot, i -> new TTFeedAd(context, slot.codeId, i));
        TTAdSdk.post(() -> listener.onFeedAdLoad(ads));
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        if (noAd(slot, listener::onError)) return;
        List<TTNativeExpressAd> ads = fill(slot, i -> new TTNativeExpressAd(context, slot, i));
        TTAdSdk.post(() -> listener.onNativeExpressAdLoad(ads));
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        if (noAd(slot, listener::onError)) return;
        TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
        TTAdSdk.post(() -> listener.onFullScreenVideoAdLoad(ad), () -> listener.onFullScreenVideoCached(ad));
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        if (noAd(slot, listener::onError)) return;
        TTRewardVideoAd ad = new TTRewardVideoAd();
        TTAdSdk.post(() -> listener.onRewardVideoAdLoad(ad), () -> listener.onRewardVideoCached(ad));
    }

    /**
     * timeoutMs is ignored and onTimeout is never called, unlike the real SDK, which calls
     * onTimeout when the splash load outlasts that limit.
     */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeoutMs) {
        if (noAd(slot, listener::onError)) return;
        TTSplashAd ad = new TTSplashAd(context, slot.codeId);
        TTAdSdk.post(() -> listener.onSplashAdLoad(ad));
    }

    private static boolean noAd(AdSlot slot, BiConsumer<Integer, String> onError) {
        if (!TextUtils.isEmpty(slot.codeId)) return false;
        TTAdSdk.post(() -> onError.accept(-1, "no ad: empty code id"));
        return true;
    }

    private static <T> List<T> fill(AdSlot slot, IntFunction<T> make) {
        List<T> ads = new ArrayList<>();
        for (int i = 0; i < slot.adCount; i++) ads.add(make.apply(i));
        return ads;
    }
}
