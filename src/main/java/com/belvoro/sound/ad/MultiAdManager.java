/*
 * Chooses, loads and shows ads from the Tencent, Toutiao, Kuaishou and Baidu SDKs for reward
 * videos, start and tab interstitials, and a three-picture feed slot. Each show method picks a
 * platform from an AdConfig list using a rotation index kept in PrefsStore, starts that platform's
 * loader, and wires its failure callback to a backup platform. Reward paths share rewardGranted: a
 * platform's reward callback sets it and its close callback consumes it to call requestOpenBox,
 * which posts a signed openBox request and opens BoxActivity on success. A bidding mode loads
 * three platforms at once and shows the one with the highest ECPM. setWithdrawMode and
 * setRewardCallback only affect show calls made after them.
 */
package com.belvoro.sound.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.belvoro.sound.R;
import com.belvoro.sound.activity.BoxActivity;
import com.belvoro.sound.api.ApiConfig;
import com.belvoro.sound.api.ReportingStringCallback;
import com.belvoro.sound.dto.OpenBoxBean;
import com.belvoro.sound.util.AdReporter;
import com.belvoro.sound.util.AdSdkManager;
import com.belvoro.sound.util.LogUtils;
import com.belvoro.sound.util.PrefsStore;
import com.belvoro.sound.util.RsaEncryptor;
import com.belvoro.sound.util.ToastUtils;
import com.belvoro.sound.util.UiUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 广告加载逻辑：
 * 按配置轮流加载各平台广告，加载失败时改用备用平台
 */
public class MultiAdManager {
    static final String TAG = "d";
    /**
     * Host for every SDK ad, for starting BoxActivity and for toasts; package-visible so the
     * Toutiao reward listeners can reach it through their owner.
     */
    Activity activity;
    /**
     * Created with this object, so runnables posted to it run on the looper of the thread that
     * constructed the manager.
     */
    private Handler handler = new Handler();
    /**
     * Set when a platform grants the reward and cleared by the close callback that consumes it, so
     * one granted reward opens the box at most once.
     */
    boolean rewardGranted = false;
    /**
     * Set by the first hand-over between Tencent and Toutiao after a load error, so when both fail
     * the chain stops instead of loading them in turn for ever. Cleared by each showRewardAd.
     */
    boolean rewardFellBack = false;
    /**
     * Read each time an ad is loaded to pick the withdraw ad ids instead of the reward ids, and
     * passed on to the Kuaishou and Baidu loaders.
     */
    private boolean withdrawMode;
    /**
     * Shared by the bidding and plain Tencent reward loads; listeners read this field rather than
     * a captured local, so they act on whichever Tencent ad was created last.
     */
    private RewardVideoAD rewardVideoAd;
    /**
     * Kept so onRenderSuccess can show the ad and read its ECPM.
     */
    private UnifiedInterstitialAD interstitialAd;
    public static final String homeRedPacketType = "首页红包";
    public static final String shortVideoRedPacketType = "短视频红包";
    public static final String openBoxType = "开宝箱";

    /**
     * Told that the box flow is over: at once when openNow is false, or after a successful openBox
     * response.
     */
    private RewardCallback rewardCallback;
    /**
     * Kuaishou loader and ad from the latest bidding round, kept so onBidResult can show the
     * Kuaishou ad if it wins.
     */
    private KuaishouAdManager kuaishouLoader;
    private BaiduAdLoader baiduLoader;
    private KsRewardVideoAd kuaishouRewardAd;
    private RewardVideoAd baiduRewardAd;

    public MultiAdManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Last step of every reward path: without openNow it only reports completion, otherwise it
     * asks the server to open a box of rewardType and passes the parsed result to BoxActivity.
     */
    final void requestOpenBox(final String rewardType, final boolean openNow) {
        if (!openNow) {
            if (rewardCallback != null) {
                rewardCallback.onRewardFinished();
            }
            return;
        }

        LogUtils.d(TAG, "m=openBox");
        HashMap<String, String> params = new HashMap<>();
        params.put("m", "openBox");
        params.put("userId", PrefsStore.getString("userId"));
        params.put("reward_type", rewardType);

        ApiConfig.addCommonParams(params);

        // The JSON is taken before data and sign are added, so it holds only m, userId,
        // reward_type and the common params; sign is RsaEncryptor's result for that same string.
        String dataString = JSON.toJSONString(params);
        params.put("data", dataString);
        String signString = RsaEncryptor.encrypt(dataString);
        params.put("sign", signString);

        OkHttpUtils.post()
                .url(ApiConfig.OPEN_BOX_URL)
                .params(params)
                .build()
                .execute(new ReportingStringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        // The loading dialog is dismissed on every response; an empty body is
                        // treated as no network and ends the flow.
                        UiUtils.dismissLoading();

                        if (TextUtils.isEmpty(response)) {
                            ToastUtils.show(activity, activity.getResources().getString(R.string.hint_no_net));
                            return;
                        }
                        LogUtils.d(TAG, "onResponse: " + response);

                        OpenBoxBean info = JSON.parseObject(response, OpenBoxBean.class);

                        // Only a successful response opens BoxActivity and fires rewardCallback; a
                        // failure shows failDesc when it has one and leaves the callback unfired.
                        if (info.isSuccess() && activity != null) {
                            Intent intent = new Intent();
                            intent.setClass(activity, BoxActivity.class);
                            intent.putExtra("info", info);
                            activity.startActivity(intent);
                            if (rewardCallback != null) {
                                rewardCallback.onRewardFinished();
                            }
                        } else {
                            if (!TextUtils.isEmpty(info.getFailDesc())) {
                                ToastUtils.show(activity, info.getFailDesc());
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        UiUtils.showNetError(activity);
                        UiUtils.dismissLoading();
                    }

                });
    }

    /**
     * Runs after each platform reports. Nothing is shown until all three flags are set; they are
     * then cleared, so a platform that reports again later shows nothing more. Slot 0 is Tencent,
     * 1 is Kuaishou and 2 is Baidu.
     */
    private void onBidResult(boolean[] flags, int[] ecpms) {
        // The round is complete only when every slot has reported, either with an ECPM or with a
        // failure that records 0.
        boolean complete = true;
        for(boolean reported : flags) {
            if (!reported) {
                complete = false;
                break;
            }
        }

        if (complete) {
            Arrays.fill(flags, false);
            // 最大的优先展现
            int max = ecpms[0] > ecpms[1] ? ecpms[0] : ecpms[1];
            max = max < ecpms[2] ? ecpms[2] : max;

            LogUtils.d(TAG, "==bidding模式==最大ECPM==" + max);
            if (max == ecpms[0]) {
                // Tencent's show is posted to the handler and skipped when that ad has already
                // been shown.
                if (rewardVideoAd != null && !rewardVideoAd.hasShown()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            rewardVideoAd.showAD();
                        }
                    });
                }
            } else if (max == ecpms[1]) {
                kuaishouLoader.showRewardVideoAd(kuaishouRewardAd);
            } else if (max == ecpms[2]) {
                baiduRewardAd.show();
            }
        }

    }

    /**
     * Starts one load each on Tencent, Kuaishou and Baidu, all writing to the same local flag and
     * ECPM arrays, so each round is counted apart from earlier rounds. The box is opened by the
     * winner's own reward path: Tencent on close after onReward, Kuaishou on onAdFinished, Baidu
     * on a verified reward.
     */
    private void loadBiddingRewardAd(final String rewardType, final boolean openNow) {
        // bidding模式：获取到三家的ECPM，全部返回后取最大的展现
        final boolean[] bidFlags = new boolean[3];
        final int[] bidEcpms = new int[3];

        // The same withdrawMode switch is handed to the Kuaishou and Baidu loaders below.
        String tencentAdId;
        if (!withdrawMode) {
            tencentAdId = AdConfig.getConfig().getTencent_reward_ad_id();
        } else {
            tencentAdId = AdConfig.getConfig().getTencent_withdraw_ad_id();
        }

        rewardVideoAd = new RewardVideoAD(activity, tencentAdId, new RewardVideoADListener() {
            @Override
            public void onADExpose() {
                // In bidding an exposure is only reported to AdReporter; the stored income totals
                // used by the plain Tencent path are not touched here.
                if(rewardVideoAd != null && rewardVideoAd.getECPM() > 0) {
                    LogUtils.d(TAG, "bidding模式==gdt reward ad expose!");
                    AdReporter.reportAd("腾讯", "激励广告", rewardVideoAd.getECPM());
                }
            }

            @Override
            public void onADClick() {

            }


            @Override
            public void onADClose() {
                LogUtils.d(TAG, "bidding模式==gdt reward ad closed");
                // The box opens only if onReward came before close; the flag is cleared first so a
                // second close cannot open it again.
                if (rewardGranted) {
                    rewardGranted = false;
                    requestOpenBox(rewardType, openNow);
                }
            }

            @Override
            public void onADShow() {

            }

            @Override
            public void onReward(Map<String, Object> map) {
                LogUtils.d(TAG, "bidding模式==gdt reward ad onReward!");
                rewardGranted = true;
            }

            @Override
            public void onError(AdError adError) {
                // 未展出，ECPM为0
                bidFlags[0] = true;
                bidEcpms[0] = 0;
                onBidResult(bidFlags, bidEcpms);
            }

            @Override
            public void onVideoComplete() {
                LogUtils.d(TAG, "bidding模式==gdt reward ad complete!");
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onADLoad() {
                // The ECPM is read as soon as the ad loads and becomes slot 0's bid; showing waits
                // for onBidResult.
                int ecpm = rewardVideoAd.getECPM();
                LogUtils.d(TAG, "==bidding模式==tencent==ECPM==" + ecpm);
                bidFlags[0] = true;
                bidEcpms[0] = ecpm;
                onBidResult(bidFlags, bidEcpms);
            }

        });
        rewardVideoAd.loadAD();

        // A new loader each round; the field keeps it so onBidResult can show the Kuaishou ad
        // through it.
        kuaishouLoader = new KuaishouAdManager(activity);
        kuaishouLoader.setWithdraw(withdrawMode);
        kuaishouLoader.loadRewardVideoAd(new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                bidFlags[1] = true;
                bidEcpms[1] = 0;
                onBidResult(bidFlags, bidEcpms);
            }

            @Override
            public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> list) {

            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                if (list != null && !list.isEmpty()) {
                    // Only the first returned ad is kept, and its ECPM becomes slot 1's bid.
                    kuaishouRewardAd = list.get(0);
                    int ecpm = kuaishouRewardAd.getECPM();
                    LogUtils.d(TAG, "==bidding模式==kuaishou==ECPM==" + ecpm);
                    bidFlags[1] = true;
                    bidEcpms[1] = ecpm;
                    onBidResult(bidFlags, bidEcpms);
                }
            }
        });
        kuaishouLoader.setCallback(new KuaishouAdManager.AdCallback() {
            @Override
            public void onAdFinished() {
                requestOpenBox(rewardType, openNow);
            }

            // A failure reported through the loader's callback also counts as a zero bid for slot
            // 1.
            @Override
            public void onAdFailed() {
                bidFlags[1] = true;
                bidEcpms[1] = 0;
                onBidResult(bidFlags, bidEcpms);
            }

            @Override
            public void onAdClosed() {

            }
        });

        baiduLoader = new BaiduAdLoader(activity);
        baiduLoader.setWithdraw(withdrawMode);
        // The ad object is assigned here and load() is called only afterwards, so the field is set
        // by the time its listeners read getECPMLevel.
        baiduRewardAd = baiduLoader.createRewardAd(new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdClose(float playScale) {

            }

            @Override
            public void playCompletion() {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdFailed(String reason) {
                bidFlags[2] = true;
                bidEcpms[2] = 0;
                onBidResult(bidFlags, bidEcpms);
            }

            @Override
            public void onVideoDownloadSuccess() {
            }

            @Override
            public void onVideoDownloadFailed() {
                // A failed video download is treated like a load failure: slot 2 bids 0.
                bidFlags[2] = true;
                bidEcpms[2] = 0;
                onBidResult(bidFlags, bidEcpms);
            }

            @Override
            public void onAdLoaded() {
                try {
                    // getECPMLevel returns a string. A level that is not a number counts as a
                    // zero bid, as a failure does.
                    int ecpm = Integer.parseInt(baiduRewardAd.getECPMLevel());
                    LogUtils.d(TAG, "==bidding模式==baidu==ECPM==" + ecpm);
                    bidFlags[2] = true;
                    bidEcpms[2] = ecpm;
                    onBidResult(bidFlags, bidEcpms);
                } catch (Exception e) {
                    bidFlags[2] = true;
                    bidEcpms[2] = 0;
                    onBidResult(bidFlags, bidEcpms);
                }
            }

            @Override
            public void onAdSkip(float playScale) {

            }

            @Override
            public void onRewardVerify(boolean verified) {
                // Falls back to 0 when the level is not numeric, so the report is still sent.
                int ecpm = 0;
                try {
                    ecpm = Integer.parseInt(baiduRewardAd.getECPMLevel());
                } catch (Exception e) {
                }
                AdReporter.reportAd("百度", "激励广告", ecpm);
                // Baidu opens the box on a verified reward, rather than on close.
                if (verified) {
                    requestOpenBox(rewardType, openNow);
                }
            }
        });
        baiduRewardAd.load();
    }

    /**
     * 加载腾讯广告
     */
    private void loadTencentBannerAd(final ViewGroup adContainer) {
        LogUtils.d(TAG, "load gdt ad !");
        // Requests one express ad 340 wide with automatic height. The first returned view is
        // rendered and is added to the container only when rendering succeeds.
        NativeExpressAD expressAd = new NativeExpressAD(activity, new ADSize(340, ADSize.AUTO_HEIGHT),
                AdConfig.getConfig().getTencent_pic_3_ad_id(), new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                if (list != null && list.size() > 0) {
                    LogUtils.d(TAG, "load gdt ad size:" + list.size());
                    list.get(0).render();
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView view) {
            }

            @Override
            public void onRenderSuccess(NativeExpressADView view) {
                LogUtils.d(TAG, "load gdt ad success !");
                adContainer.setVisibility(View.VISIBLE);
                adContainer.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            @Override
            public void onADExposure(NativeExpressADView view) {
            }

            @Override
            public void onADClicked(NativeExpressADView view) {
            }

            // Closing the ad empties the whole container.
            @Override
            public void onADClosed(NativeExpressADView view) {
                adContainer.removeAllViews();
            }

            @Override
            public void onADLeftApplication(NativeExpressADView view) {

            }

            @Override
            public void onNoAD(AdError adError) {
                // With no Tencent ad the container is hidden and Toutiao's three-picture ad is
                // tried next; Toutiao has no backup of its own.
                LogUtils.d(TAG, "load gdt ad error:" + adError.getErrorMsg());
                adContainer.setVisibility(View.GONE);
                loadToutiaoNativeAd(adContainer);
            }
        });

        // Video in the express ad plays on its own only on Wi-Fi, and starts muted.
        expressAd.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
                .setAutoPlayMuted(true)
                .build());
        expressAd.loadAD(1);
    }

    /**
     * 腾讯广告插屏
     */
    private void loadTencentInterstitialAd(final String adId, final String backupAdId) {
        // adId is the Tencent id; backupAdId is the Toutiao id tried when Tencent has no ad.
        interstitialAd = new UnifiedInterstitialAD(activity, adId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                LogUtils.d(TAG, "load gdt success !");
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtils.d(TAG, "load gdt failed: " + adError.toString());
                loadToutiaoInterstitialAd(backupAdId);
            }

            @Override
            public void onADOpened() {
                LogUtils.d(TAG, "load gdt adOpened !");
            }

            @Override
            public void onADExposure() {
                LogUtils.d(TAG, "load gdt adExposure !");
            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
                LogUtils.d(TAG, "load gdt closed !");
            }

            @Override
            public void onRenderSuccess() {
                // The ad is shown as soon as it renders; no other code calls show for it.
                if (interstitialAd != null) {
                    interstitialAd.show();
                }

                // A shown ad with a positive ECPM adds that ECPM to a running total kept as a
                // string and bumps a count: a stored 120.0 plus ECPM 30 saves 150.0, and an empty
                // store counts as 0.
                if(interstitialAd != null && interstitialAd.getECPM() > 0) {
                    String totalIncomes = PrefsStore.getString("sp_total_gm_incomes");
                    PrefsStore.putValue("sp_total_gm_incomes", String.valueOf(Double.valueOf(TextUtils.isEmpty(totalIncomes) ? "0" : totalIncomes) + Double.valueOf(interstitialAd.getECPM())));
                    PrefsStore.putValue("sp_total_gm_count", PrefsStore.getLong("sp_total_gm_count") + 1);
                    AdReporter.reportAd("腾讯", "插屏广告", interstitialAd.getECPM());
                }
            }

            @Override
            public void onRenderFail() {
            }


        });

        // Interstitial video plays on its own on any network.
        VideoOption option = new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS)
                .build();
        interstitialAd.setVideoOption(option);
        interstitialAd.loadAD();
    }

    /**
     * 腾讯激励广告
     *
     * @param rewardType 奖励类型
     */
    final void loadTencentRewardAd(final String rewardType, final boolean openNow) {
        // Package-visible because the Toutiao reward load falls back to it; the id again depends
        // on withdrawMode.
        String tencentAdId;
        if (!withdrawMode) {
            tencentAdId = AdConfig.getConfig().getTencent_reward_ad_id();
        } else {
            tencentAdId = AdConfig.getConfig().getTencent_withdraw_ad_id();
        }

        rewardVideoAd = new RewardVideoAD(activity, tencentAdId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                LogUtils.d(TAG, "gdt reward ad loaded!");
                AdStatistics.report(activity, "tencent", 11);
                // 如果未展现，自动展现
                if (rewardVideoAd != null && !rewardVideoAd.hasShown()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            rewardVideoAd.showAD();
                        }
                    });
                }
            }

            @Override
            public void onVideoCached() {
                LogUtils.d(TAG, "gdt reward ad videoCached!");
            }

            @Override
            public void onADShow() {
                LogUtils.d(TAG, "gdt reward ad show!");
            }

            @Override
            public void onADExpose() {
                LogUtils.d(TAG, "gdt reward ad expose!");
                AdStatistics.report(activity, "tencent", 14);

                // Same running income total and count as the interstitial path, then a report to
                // AdReporter.
                if(rewardVideoAd != null && rewardVideoAd.getECPM() > 0) {
                    String totalIncomes = PrefsStore.getString("sp_total_gm_incomes");
                    PrefsStore.putValue("sp_total_gm_incomes", String.valueOf(Double.valueOf(TextUtils.isEmpty(totalIncomes) ? "0" : totalIncomes) + Double.valueOf(rewardVideoAd.getECPM())));
                    PrefsStore.putValue("sp_total_gm_count", PrefsStore.getLong("sp_total_gm_count") + 1);
                    AdReporter.reportAd("腾讯", "激励广告", rewardVideoAd.getECPM());
                }
            }

            @Override
            public void onReward(Map<String, Object> map) {
                LogUtils.d(TAG, "gdt reward ad reward!");
                rewardGranted = true;
            }

            @Override
            public void onADClick() {
                LogUtils.d(TAG, "gdt reward ad clicked!");
                AdStatistics.report(activity, "tencent", 13);
            }

            @Override
            public void onVideoComplete() {
                LogUtils.d(TAG, "gdt reward ad complete!");
            }

            @Override
            public void onADClose() {
                LogUtils.d(TAG, "gdt reward ad closed");
                if (rewardGranted) {
                    rewardGranted = false;
                    requestOpenBox(rewardType, openNow);
                }
            }

            @Override
            public void onError(AdError adError) {
                LogUtils.d(TAG, "gdt reward ad error ! " + adError.toString());
                AdStatistics.report(activity, "tencent", 12);
                // When Toutiao has already handed over to Tencent, the flag is set and this
                // failure ends the chain with no ad.
                if (!rewardFellBack) {
                    rewardFellBack = true;
                    loadToutiaoRewardAd(rewardType, openNow);
                }
            }

        });

        rewardVideoAd.loadAD();
        AdStatistics.report(activity, "tencent", 10);
    }

    /**
     * 头条插屏
     */
    private void loadToutiaoInterstitialAd(String adId) {
        // Loads one portrait full-screen video and shows it as soon as it loads; errors are only
        // logged, so this is the end of each interstitial fallback chain.
        LogUtils.d(TAG, "load tt inter ad id:" + adId);
        AdSdkManager.getAdManager().createAdNative(activity).loadFullScreenVideoAd(new AdSlot.Builder()
                .setCodeId(adId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(300, 450)
                .setSupportDeepLink(true)
                .setOrientation(TTAdConstant.VERTICAL)
                .build(), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // Every interaction callback is empty; the ad is shown straight after the listener
                // is set.
                ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });

                ttFullScreenVideoAd.showFullScreenVideoAd(activity);
            }

            @Override
            public void onError(int code, String message) {
                LogUtils.d(TAG, "load tt interactionexpress error:" + message);
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

            }

            @Override
            public void onFullScreenVideoCached() {

            }
        });
    }

    /**
     * 加载头条3幅图
     */
    private void loadToutiaoNativeAd(final ViewGroup adContainer) {
        LogUtils.d(TAG, "tt");
        // Loads one express ad with the three-picture id; on an error the container is hidden and
        // nothing else is tried.
        AdSdkManager.getAdManager().createAdNative(activity).loadNativeExpressAd(new AdSlot.Builder()
                .setCodeId(AdConfig.getConfig().getToutiao_pic_3_ad_id())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .build(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.d(TAG, "tt-id:YOUR_TT_AD_ID---code:" + code + "---:" + message);
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // On load the container is cleared and shown, the first ad is rendered and its
                // view added; choosing a dislike reason empties the container.
                if (list != null && list.size() > 0) {
                    adContainer.setVisibility(View.VISIBLE);
                    adContainer.removeAllViews();
                    LogUtils.d(TAG, "load tt size " + list.size());

                    list.get(0).render();
                    list.get(0).setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onSelected(int position, String value, boolean enforce) {
                            adContainer.removeAllViews();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    adContainer.addView(list.get(0).getExpressAdView(), new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        });
    }

    /**
     * 加载头条广告
     */
    private void loadToutiaoRewardAd(final String rewardType, final boolean openNow) {
        // The id depends on withdrawMode, as for Tencent.
        String toutiaoAdId;
        if (!withdrawMode) {
            toutiaoAdId = AdConfig.getConfig().getToutiao_reward_ad_id();
        } else {
            toutiaoAdId = AdConfig.getConfig().getToutiao_withdraw_ad_id();
        }
        // Portrait slot with a 1080 by 1920 image size; the stored userId is passed to the SDK as
        // the user id.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(toutiaoAdId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setUserID(PrefsStore.getString("userId"))
                .setOrientation(TTAdConstant.VERTICAL)
                .build();

        // Showing and the box request run through RewardVideoLoadListener, which carries this
        // manager and the reward arguments to the interaction listener.
        AdSdkManager.getAdManager().createAdNative(activity).loadRewardVideoAd(adSlot,
                new RewardVideoLoadListener(this, rewardType, openNow));
    }

    /**
     * Read when each ad is loaded, so it must be set before the show call it should affect.
     */
    public void setWithdrawMode(boolean withdrawMode) {
        this.withdrawMode = withdrawMode;
    }

    public void setRewardCallback(RewardCallback rewardCallback) {
        this.rewardCallback = rewardCallback;
    }

    /**
     * Same as setRewardCallback.
     */
    public void setOnFinishListener(RewardCallback rewardCallback) {
        setRewardCallback(rewardCallback);
    }

    /**
     * Overload for reward ads; the other overload fills a container with a three-picture ad.
     */
    public void showAd(String rewardType, boolean openNow) {
        showRewardAd(rewardType, openNow);
    }

    public void showAd(ViewGroup adContainer) {
        showPic3Ad(adContainer);
    }

    /**
     * 加载启动广告
     */
    public void showStartAd() {
        // Does nothing without a config or when all ads are hidden.
        if (AdConfig.getConfig() == null || AdConfig.getConfig().isHide_all_ad()) {
            return;
        }

        // start_poll is the rotation index and wraps to 0 once it reaches the list size: with two
        // entries the stored value runs 0, 1, 2, and 2 is read as 0, so the entries alternate.
        int index = PrefsStore.getInt("start_poll");
        if (AdConfig.getConfig().getStart_ad() != null && index >= AdConfig.getConfig().getStart_ad().size()) {
            index = 0;
        }

        final String toutiaoAdId = AdConfig.getConfig().getToutiao_start_ad_id();
        final String tencentAdId = AdConfig.getConfig().getTencent_start_ad_id();
        if (AdConfig.getConfig().getStart_ad() != null && AdConfig.getConfig().getStart_ad().size() > 0) {
            // Tencent falls back to Toutiao when it has no ad and Kuaishou falls back on failure;
            // an empty or unknown type, or a missing or empty list, loads Toutiao directly.
            String adType = AdConfig.getConfig().getStart_ad().get(index);
            if (!TextUtils.isEmpty(adType)) {
                if (adType.equals("tencent")) {
                    loadTencentInterstitialAd(tencentAdId, toutiaoAdId);
                } else if (adType.equals("kuaishou")) {
                    // A new Kuaishou manager each call; its callback is set after the load call,
                    // and only its failure path does anything.
                    KuaishouAdManager kuaishouManager = new KuaishouAdManager(activity);
                    kuaishouManager.loadInterstitialAd();
                    kuaishouManager.setCallback(new KuaishouAdManager.AdCallback() {
                        @Override
                        public void onAdFinished() {

                        }

                        @Override
                        public void onAdFailed() {
                            loadToutiaoInterstitialAd(toutiaoAdId);
                        }

                        @Override
                        public void onAdClosed() {

                        }
                    });
                } else {
                    loadToutiaoInterstitialAd(toutiaoAdId);
                }
            } else {
                loadToutiaoInterstitialAd(toutiaoAdId);
            }
        } else {
            loadToutiaoInterstitialAd(toutiaoAdId);
        }
        // The index moves on even when the list is missing or the chosen ad fails.
        PrefsStore.putValue("start_poll", index + 1);
    }

    /**
     * 加载开宝箱，提现广告
     */
    public void showRewardAd(final String rewardType, final boolean openNow) {
        // The rotation index is kept under sp_ad_sign_reward.
        showRewardAd(rewardType, openNow, "sp_ad_sign_reward");
    }

    /** As above, with the rotation index kept under pollKey. */
    public void showRewardAd(final String rewardType, final boolean openNow, String pollKey) {
        if (AdConfig.getConfig() == null || AdConfig.getConfig().hide_all_ad) {
            return;
        }

        // Reset each call so one hand-over is allowed again. Example: the list picks Kuaishou and
        // it fails, so Toutiao loads with the flag clear; if Toutiao fails it sets the flag and
        // loads Tencent, and if Tencent fails too nothing more loads.
        rewardFellBack = false;
        int index = PrefsStore.getInt(pollKey);
        LogUtils.d(TAG, "load box index " + index);
        ArrayList<String> rewardAds = AdConfig.getConfig().getReward_ad();
        if (rewardAds != null && rewardAds.size() > 0) {
            // Here the stored index is never reset and the modulo wraps it: with three entries a
            // stored 7 picks entry 1.
            String adType = rewardAds.get(index % rewardAds.size());
            if (adType.equals("toutiao")) {
                LogUtils.d(TAG, "load tt box !");
                loadToutiaoRewardAd(rewardType, openNow);
            } else if (adType.equals("tencent")) {
                LogUtils.d(TAG, "load gdt box !");
                loadTencentRewardAd(rewardType, openNow);
            } else if (adType.equals("kuaishou")){
                // Kuaishou and Baidu both open the box on onAdFinished and fall back to the
                // Toutiao reward ad on failure.
                KuaishouAdManager kuaishouManager = new KuaishouAdManager(activity);
                kuaishouManager.setWithdraw(withdrawMode);
                kuaishouManager.loadRewardAd();
                kuaishouManager.setCallback(new KuaishouAdManager.AdCallback() {
                    @Override
                    public void onAdFinished() {
                        requestOpenBox(rewardType, openNow);
                    }

                    @Override
                    public void onAdFailed() {
                        loadToutiaoRewardAd(rewardType, openNow);
                    }

                    @Override
                    public void onAdClosed() {

                    }
                });
            } else if (adType.equals("baidu")) {
                    BaiduAdLoader baiduManager = new BaiduAdLoader(activity);
                    baiduManager.setWithdraw(withdrawMode);
                    baiduManager.loadRewardAd();
                    baiduManager.setCallback(new KuaishouAdManager.AdCallback() {
                        @Override
                        public void onAdFinished() {
                            requestOpenBox(rewardType, openNow);
                        }

                        @Override
                        public void onAdFailed() {
                            loadToutiaoRewardAd(rewardType, openNow);
                        }

                        @Override
                        public void onAdClosed() {
                        }
                    });
            } else if (adType.equals("bidding")) {
                // Bidding does not use rewardFellBack: a platform that fails there only bids 0 and
                // has no backup.
                loadBiddingRewardAd(rewardType, openNow);
            }
        }
        // An unknown type loads nothing, yet the index still moves on.
        PrefsStore.putValue(pollKey, index + 1);
    }

    /**
     * Same rotation and fallbacks as showStartAd, with the tab_poll key and the tab ad ids, and
     * only when show_tab_advert is on; the Kuaishou manager is marked as a tab ad.
     */
    public void showTabAd() {
        if (AdConfig.getConfig().isHide_all_ad() || !AdConfig.getConfig().isShow_tab_advert()) {
            return;
        }

        int index = PrefsStore.getInt("tab_poll");
        if (AdConfig.getConfig().getTab_advert() != null && index >= AdConfig.getConfig().getTab_advert().size()) {
            index = 0;
        }

        final String toutiaoAdId = AdConfig.getConfig().getToutiao_tab_ad_id();
        final String tencentAdId = AdConfig.getConfig().getTencent_tab_ad_id();
        if (AdConfig.getConfig().getTab_advert() != null && AdConfig.getConfig().getTab_advert().size() > 0) {
            String adType = AdConfig.getConfig().getTab_advert().get(index);
            if (!TextUtils.isEmpty(adType)) {
                if (adType.equals("tencent")) {
                    loadTencentInterstitialAd(tencentAdId, toutiaoAdId);
                } else if (adType.equals("kuaishou")) {
                    KuaishouAdManager kuaishouManager = new KuaishouAdManager(activity);
                    kuaishouManager.setTabAd(true);
                    kuaishouManager.loadInterstitialAd();
                    kuaishouManager.setCallback(new KuaishouAdManager.AdCallback() {
                        @Override
                        public void onAdFinished() {

                        }

                        @Override
                        public void onAdFailed() {
                            loadToutiaoInterstitialAd(toutiaoAdId);
                        }

                        @Override
                        public void onAdClosed() {

                        }
                    });
                } else {
                    loadToutiaoInterstitialAd(toutiaoAdId);
                }
            } else {
                loadToutiaoInterstitialAd(toutiaoAdId);
            }
        } else {
            loadToutiaoInterstitialAd(toutiaoAdId);
        }
        PrefsStore.putValue("tab_poll", index + 1);
    }

    /**
     * 加载三图广告
     */
    public void showPic3Ad(final ViewGroup adContainer) {
        if (AdConfig.getConfig().hide_all_ad) {
            return;
        }

        if (AdConfig.getConfig().getPic_3_ad() == null || AdConfig.getConfig().getPic_3_ad().size() <= 0) {
            return;
        }

        // The container is emptied before a platform is chosen, so the previous ad is removed even
        // when the new load fails.
        adContainer.removeAllViews();
        ArrayList<String> picNativeAds = AdConfig.getConfig().getPic_3_ad();
        int index = PrefsStore.getInt("sp_ad_pic_3ad");
        if (index >= picNativeAds.size()) {
            index = 0;
        }
        // Tencent and Kuaishou fall back to Toutiao, Toutiao has no backup, and any other type
        // loads nothing while the index still advances.
        String adType = picNativeAds.get(index);
        if (adType.equals("tencent")) {
            loadTencentBannerAd(adContainer);
        } else if (adType.equals("toutiao")) {
            loadToutiaoNativeAd(adContainer);
        } else if (adType.equals("kuaishou")) {
            KuaishouAdManager kuaishouManager = new KuaishouAdManager(activity);
            kuaishouManager.loadFeedAd(adContainer, AdConfig.getConfig().getKuaishou_pic_3_ad_id());
            kuaishouManager.setCallback(new KuaishouAdManager.AdCallback() {
                @Override
                public void onAdFinished() {
                }

                @Override
                public void onAdFailed() {
                    loadToutiaoNativeAd(adContainer);
                }

                @Override
                public void onAdClosed() {

                }
            });
        }

        PrefsStore.putValue("sp_ad_pic_3ad", index + 1);
    }


    /**
     * Fired from requestOpenBox when the box flow ends.
     */
    public interface RewardCallback {
        void onRewardFinished();
    }
}
