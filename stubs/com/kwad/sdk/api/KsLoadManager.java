// Plain stand-in for the Kuaishou ad SDK's ad loader. A request without a position id (0) fails
// through onError; any other fills with the number of ads asked for. Answers come later, on the main thread.
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.IntFunction;

/**
 * Builds every ad in memory and makes no network request, unlike the Kuaishou SDK, which fetches
 * ads from its ad service. Any position id above zero succeeds with exactly scene.adNum ads, an
 * adNum of 0 gives an empty list as a success, and a negative id fails just as 0 does.
 */
public class KsLoadManager {
    KsLoadManager() {
    }

    public interface FeedAdListener {
        void onError(int code, String msg);
        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    public interface NativeAdListener {
        void onError(int code, String msg);
        void onNativeAdLoad(List<KsNativeAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);
        void onRewardVideoResult(List<KsRewardVideoAd> ads);
        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);
        void onRequestResult(int adNumber);
        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);
        void onRequestResult(int adNumber);
        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        if (noAd(scene, listener::onError)) return;
        List<KsFeedAd> ads = fill(scene, i -> new KsFeedAd(scene.posId, i));
        KsAdSDK.post(() -> listener.onFeedAdLoad(ads));
    }

    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        if (noAd(scene, listener::onError)) return;
        List<KsNativeAd> ads = fill(scene, i -> new KsNativeAd(scene.posId, i));
        KsAdSDK.post(() -> listener.onNativeAdLoad(ads));
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        if (noAd(scene, listener::onError)) return;
        List<KsRewardVideoAd> ads = fill(scene, i -> new KsRewardVideoAd());
        KsAdSDK.post(() -> listener.onRewardVideoResult(ads), () -> listener.onRewardVideoAdLoad(ads));
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        if (noAd(scene, listener::onError)) return;
        List<KsInterstitialAd> ads = fill(scene, i -> new KsInterstitialAd());
        KsAdSDK.post(() -> listener.onRequestResult(ads.size()), () -> listener.onInterstitialAdLoad(ads));
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        if (noAd(scene, listener::onError)) return;
        KsSplashScreenAd ad = new KsSplashScreenAd(scene.posId);
        KsAdSDK.post(() -> listener.onRequestResult(1), () -> listener.onSplashScreenAdLoad(ad));
    }

    private static boolean noAd(KsScene scene, BiConsumer<Integer, String> onError) {
        if (scene.posId > 0) return false;
        KsAdSDK.post(() -> onError.accept(-1, "no ad: no position id"));
        return true;
    }

    private static <T> List<T> fill(KsScene scene, IntFunction<T> make) {
        List<T> ads = new ArrayList<>();
        for (int i = 0; i < scene.adNum; i++) ads.add(make.apply(i));
        return ads;
    }
}
