/*
 * Loads and shows Kuaishou SDK ads of several formats (splash, native, feed, interstitial and
 * reward video) inside a host Activity, and reports outcomes through one optional AdCallback. Each
 * load method builds a KsScene from an ad id and asks KsAdSDK's load manager to fetch. Its load
 * callback then either renders into a caller's container or launches a full-screen ad over the
 * activity. Native ads are sent by material type to one of several inflated layouts, each read
 * through a view holder, then bound to click regions and download state. The withdraw and tabAd
 * flags pick which configured id a later load uses, so they must be set before the load call, and
 * ecpm keeps the last eCPM seen from a shown reward ad or a rendered feed ad.
 */
package com.belvoro.sound.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsApkDownloadListener;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsInnerAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.NativeAdExtraData;
import com.kwad.sdk.api.model.SplashAdExtraData;
import com.belvoro.sound.R;
import com.belvoro.sound.player.ScreenUtil;
import com.belvoro.sound.util.AdReporter;
import com.belvoro.sound.util.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 快手广告管理
 */
public class KuaishouAdManager {
    private static final String TAG = "";

    /**
     * Prefixes put in front of log messages so each ad format's entries can be told apart.
     */
    public static final String NATIVE_AD_PREFIX = "nativeAd_";
    public static final String REWARD_AD_PREFIX = "rewardAd_";
    public static final String FEED_AD_PREFIX = "feedAd_";

    /**
     * Host used for inflation, Glide image loading, SDK view creation and full-screen display;
     * several paths return early once it is finishing.
     */
    private Activity activity;
    /**
     * Stays -1 until a reward ad's inner ad is shown or a feed ad renders; each such event
     * overwrites it, and getEcpm returns it.
     */
    private int ecpm = -1;
    /**
     * When true, both reward loaders use the withdraw ad id instead of the reward ad id; it is
     * read at load time, not stored in any scene.
     */
    private boolean withdraw;
    /**
     * When true, loadInterstitialAd uses the tab ad id instead of the start ad id.
     */
    private boolean tabAd;
    /**
     * Optional receiver of outcome events; every call site checks it for null, so leaving it unset
     * only silences notifications.
     */
    private AdCallback callback;

    public KuaishouAdManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Wraps a loaded splash ad in an interaction listener that maps a show error to onAdFailed and
     * both natural end and skip to onAdFinished. It then puts the SDK view full-size into the
     * container, replacing whatever was there.
     */
    private void showSplashAd(ViewGroup container, KsSplashScreenAd splashScreenAd) {
        //设置交互回调
        KsSplashScreenAd.SplashScreenAdInteractionListener interactionListener = new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            @Override
            public void onDownloadTipsDialogCancel() {

            }

            @Override
            public void onAdClicked() {
                LogUtils.log(TAG, "开屏⼴告点击");
            }

            @Override
            public void onAdShowError(int code, String msg) {
                LogUtils.log(TAG, "开屏⼴告显示错误 " + code + " extra " + msg);
                if (callback != null)
                    callback.onAdFailed();
            }

            @Override
            public void onAdShowEnd() {
                LogUtils.log(TAG, "开屏⼴告显示结束");

                if (callback != null)
                    callback.onAdFinished();
            }

            @Override
            public void onAdShowStart() {
                LogUtils.log(TAG, "开屏⼴告显示开始");

                // The splash eCPM is reported when display actually starts, not when the ad loads.
                AdReporter.reportAd("", "", splashScreenAd.getECPM());
            }

            //跳过函数
            @Override
            public void onSkippedAd() {
                LogUtils.log(TAG, "⽤户跳过开屏⼴告");

                // A skip counts as finished, the same as a natural end, so callers go on the same
                // way in both cases.
                if (callback != null)
                    callback.onAdFinished();
            }
        };

        // The view is requested before the finishing check; if the activity is finishing, the view
        // is simply never attached.
        View view = splashScreenAd.getView(activity, interactionListener);

        if (activity.isFinishing())
            return;

        // Clearing first keeps a single splash in the container even if this runs more than once.
        container.removeAllViews();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        container.addView(view);
    }

    /**
     * Binds the parts every native holder shares: it registers click views with the SDK, fills the
     * text and icon, hooks download state for download-type ads and shows the ad source. Each
     * layout builder that binds calls this right after inflating, before it loads its own images
     * or video.
     */
    private void bindNativeAd(ViewGroup nativeAdContainer, AdViewHolder adViewHolder, KsNativeAd ksNativeAd) {
        // 需要绑定广告交互事件的view
        Map<View, Integer> clickViews = new HashMap<>();
        // The values 1 and 2 go to the SDK unchanged for each view: the container, button and
        // single image get 1, and the icon and text views get 2.
        clickViews.put(adViewHolder.adContainer, 1);
        clickViews.put(adViewHolder.downloadButton, 1);
        clickViews.put(adViewHolder.appIcon, 2);
        clickViews.put(adViewHolder.appTitle, 2);
        clickViews.put(adViewHolder.adDesc, 2);
        clickViews.put(adViewHolder.appDesc, 2);
        // Only the single-image layout adds its picture as a click target; the three-image and
        // video layouts register just the shared views.
        if (adViewHolder instanceof SingleImageAdHolder) {
            clickViews.put(((SingleImageAdHolder) adViewHolder).image, 1);
        }

        ksNativeAd.registerViewForInteraction(activity, nativeAdContainer, clickViews, new KsNativeAd.AdInteractionListener() {
            @Override
            public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                LogUtils.log(TAG, NATIVE_AD_PREFIX + "handleDownloadDialog");
                // Returning false leaves the download confirmation dialog to the SDK.
                return false;
            }

            @Override
            public void onDownloadTipsDialogShow() {
                LogUtils.log(TAG, "");
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
                LogUtils.log(TAG, "");

            }

            @Override
            public void onAdClicked(View view, KsNativeAd clickedAd) {
                if (clickedAd != null) {
                    LogUtils.log(TAG, NATIVE_AD_PREFIX + "广告" + clickedAd.getAppName() + "");
                }
            }

            @Override
            public void onAdShow(KsNativeAd shownAd) {
                if (shownAd != null) {
                    LogUtils.log(TAG, NATIVE_AD_PREFIX + "广告" + shownAd.getAppName() + "");
                }
            }
        });


        String appName = "" + ksNativeAd.getAppName();
        String packageName = "" + ksNativeAd.getAppPackageName();
        String versionName = "" + ksNativeAd.getAppVersion();
        String developerName = "" + ksNativeAd.getCorporationName();
        String packageSize = "" + ksNativeAd.getAppPackageSize();
        String privacyUrl = "" + ksNativeAd.getAppPrivacyUrl();
        String permissionInfo = "" + ksNativeAd.getPermissionInfo();
        String permissionInfoUrl = "" + ksNativeAd.getPermissionInfoUrl();

        String appScore = "" + ksNativeAd.getAppScore();
        String downloadCount = "" + ksNativeAd.getAppDownloadCountDes();
        adViewHolder.adDesc.setText(ksNativeAd.getAdDescription());//广告描述
        String iconUrl = ksNativeAd.getAppIconUrl();
        // Without an icon URL the icon view is hidden, so no blank icon slot is left in the
        // layout.
        if (!TextUtils.isEmpty(iconUrl)) {
            Glide.with(activity).load(iconUrl).into(adViewHolder.appIcon);
            adViewHolder.appIcon.setVisibility(View.VISIBLE);
        } else {
            adViewHolder.appIcon.setVisibility(View.GONE);
        }


        // The button starts with the SDK's action text; for download-type ads the download
        // listener replaces it as the state changes.
        adViewHolder.downloadButton.setText(ksNativeAd.getActionDescription());

        // 与下载相关的广告类型，可以在这⾥添加监听器，刷新视图
        if (ksNativeAd.getInteractionType() == 1) {
            // Download-type ads use the app name as title and get live button updates; other types
            // use the product name and keep the fixed action text.
            adViewHolder.appTitle.setText(ksNativeAd.getAppName());
            bindDownloadListener(adViewHolder, ksNativeAd);
        } else {
            adViewHolder.appTitle.setText(ksNativeAd.getProductName());
        }

        adViewHolder.appDesc.setText(ksNativeAd.getAdDescription());

        // The dislike button only logs; it does not hide the view or notify the callback.
        adViewHolder.dislikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.log(TAG, NATIVE_AD_PREFIX + "广告" + ksNativeAd.getAppName() + "");
            }
        });

        String adSource = ksNativeAd.getAdSource();
        // With no ad source, both logo views are hidden; otherwise the source's logo image is
        // loaded and its name shown in grey.
        if (TextUtils.isEmpty(adSource)) {
            adViewHolder.logoText.setVisibility(View.GONE);
            adViewHolder.logoText.setText("");
            adViewHolder.logoIcon.setVisibility(View.GONE);
        } else {
            Glide.with(activity).load(ksNativeAd.getAdSourceLogoUrl(1)).into(adViewHolder.logoIcon);
            adViewHolder.logoText.setTextColor(0xFF9C9C9C);
            adViewHolder.logoText.setText(adSource);
        }
    }

    /**
     * Keeps the download button text in step with the SDK's download state for one ad and holder.
     * Idle and failure always go back to the action description. For material type 8 the other
     * states also keep the action description, while other types get their own text per state.
     */
    private void bindDownloadListener(AdViewHolder holder, KsNativeAd nativeAd) {
        nativeAd.setDownloadListener(new KsApkDownloadListener() {

            @Override
            public void onIdle() {
                // Idle restores the action text, so a reset download shows its first label again.
                holder.downloadButton.setText(nativeAd.getActionDescription());
            }

            @Override
            public void onDownloadStarted() {

                if (nativeAd.getMaterialType() == 8) {
                    holder.downloadButton.setText(nativeAd.getActionDescription());
                } else {
                    holder.downloadButton.setText("");
                }
            }


            @Override
            public void onProgressUpdate(int progress) {
                if (nativeAd.getMaterialType() == 8) {
                    holder.downloadButton.setText(nativeAd.getActionDescription());
                } else {
                    holder.downloadButton.setText(String.format("", progress));
                }

            }

            @Override
            public void onDownloadFinished() {

                if (nativeAd.getMaterialType() == 8) {
                    holder.downloadButton.setText(nativeAd.getActionDescription());
                } else {
                    holder.downloadButton.setText("");
                }

            }

            @Override
            public void onPaused(int progress) {

                if (nativeAd.getMaterialType() == 8) {
                    holder.downloadButton.setText(nativeAd.getActionDescription());
                } else {
                    holder.downloadButton.setText("");
                }
            }

            @Override
            public void onDownloadFailed() {

                // A failed download goes back to the action text whatever the material type.
                holder.downloadButton.setText(nativeAd.getActionDescription());
            }


            @Override
            public void onInstalled() {

                if (nativeAd.getMaterialType() == 8) {
                    holder.downloadButton.setText(nativeAd.getActionDescription());
                } else {
                    holder.downloadButton.setText("");
                }

            }
        });
    }

    /**
     * Attaches the listeners a reward ad needs before it is shown; both show paths call this right
     * before showRewardVideoAd. The inner-ad listener records and reports eCPM, and the main
     * listener maps playback errors to onAdFailed and reward verification to onAdFinished.
     */
    private void setRewardListeners(@NonNull KsRewardVideoAd ad) {

        //设置对⼴告交互进⾏监控的监听器
        ad.setInnerAdInteractionListener(new KsInnerAd.KsInnerAdInteractionListener() {
            @Override
            public void onAdClicked(KsInnerAd ksInnerAd) {
                LogUtils.log(TAG, "" + ksInnerAd.getType());
            }

            @Override
            public void onAdShow(KsInnerAd ksInnerAd) {
                LogUtils.log(TAG, "" + ksInnerAd.getType());

                // This is one of only two places ecpm is updated; it takes the outer reward ad's
                // eCPM, not the inner ad's.
                ecpm = ad.getECPM();

                AdReporter.reportAd("", "", ad.getECPM());
            }
        });
        ad.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                LogUtils.log(TAG, "");
            }

            @Override
            public void onPageDismiss() {
                LogUtils.log(TAG, "");
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                LogUtils.log(TAG, "" + code + "==" + extra);

                if (callback != null)
                    callback.onAdFailed();
            }

            @Override
            public void onVideoPlayEnd() {
                LogUtils.log(TAG, "");
            }

            @Override
            public void onVideoPlayStart() {
                LogUtils.log(TAG, "");
            }

            @Override
            public void onVideoSkipToEnd(long playDuration) {
                LogUtils.log(TAG, REWARD_AD_PREFIX + "激励视频广告跳过播放完成");
            }

            @Override
            public void onRewardVerify() {
                LogUtils.log(TAG, "");

                // Finished is tied to reward verification, not to play end or skip; a page
                // dismissed before verification sends no callback at all, since onPageDismiss only
                // logs.
                if (callback != null)
                    callback.onAdFinished();
            }

            @Override
            public void onRewardStepVerify(int taskType, int currentTaskStatus) {
                LogUtils.log(TAG, REWARD_AD_PREFIX + "激励视频广告分阶段获取激励，当前任务类型为：");
            }

            @Override
            public void onExtraRewardVerify(int extraRewardType) {
                LogUtils.log(TAG, "" + extraRewardType);
            }
        });

        ad.setRewardPlayAgainInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            private static final String EMPTY = "";

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onPageDismiss() {
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
            }

            @Override
            public void onVideoPlayEnd() {
            }

            @Override
            public void onVideoPlayStart() {
            }

            @Override
            public void onVideoSkipToEnd(long playDuration) {
            }

            @Override
            public void onRewardVerify() {
            }

            @Override
            public void onRewardStepVerify(int taskType, int currentTaskStatus) {

            }

            @Override
            public void onExtraRewardVerify(int extraRewardType) {
            }
        });

    }

    /**
     * Reports the eCPM as soon as the ad is handed over, then clears the container and builds a
     * layout for the ad's material type.
     */
    private void showNativeAd(ViewGroup container, KsNativeAd nativeAd) {

        AdReporter.reportAd("", "", nativeAd.getECPM());

        container.removeAllViews();
        View adView = null;
        // 按素材类型选择布局
        switch (nativeAd.getMaterialType()) {

            // Types 1 and 8 share the video layout, 3 uses the three-image layout and 2 the
            // single-image one; any other value falls to the text-only layout, which does not bind
            // the ad.
            case 1:
            case 8:
                adView = createVideoView(container, nativeAd);
                break;
            case 3:
                adView = createImageGroupView(container, nativeAd);
                break;
            case 2:
                adView = createSingleImageView(container, nativeAd);
                break;
            default:
                adView = createNormalView(container);
                break;
        }

        // The parent check skips a view that already has a parent, which ViewGroup.addView would
        // reject with an exception.
        if (adView != null && adView.getParent() == null) {
            container.addView(adView);
        }
    }

    /**
     * Shows only the first ad of a load result, not in landscape, after wiring its listeners; a
     * finishing activity or a null or empty list does nothing and sends no callback.
     */
    public void showRewardVideoList(@Nullable List<KsRewardVideoAd> list) {

        if (activity.isFinishing())
            return;

        if (list != null && !list.isEmpty()) {

            KsRewardVideoAd rewardVideoAd = list.get(0);
            setRewardListeners(rewardVideoAd);
            KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()
                    .showLandscape(false)
                    .build();
            rewardVideoAd.showRewardVideoAd(activity, videoPlayConfig);
        }
    }

    /**
     * Reads the splash id from configuration and parses it as a long, so a non-numeric id throws
     * NumberFormatException before any request. On success the ad is shown in the given container;
     * on error the callback gets onAdFailed.
     */
    public void loadSplashAd(ViewGroup container) {

        long adId = Long.parseLong(AdConfig.getFeedAdConfig().getKuaishou_splash_ad_id());
        SplashAdExtraData splashAdExtraData = new SplashAdExtraData();
        // Turns off the shake interaction for the splash through its extra data.
        splashAdExtraData.setDisableShakeStatus(true);
        KsScene scene = new KsScene.Builder(adId).setSplashExtraData(splashAdExtraData).build();

        // Unlike the other loaders, this one checks for a null load manager; when it is null
        // nothing is requested and no callback fires.
        if (KsAdSDK.getLoadManager() != null)
            KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
                @Override
                public void onError(int code, String msg) {
                    LogUtils.log(TAG, code + "==msg==" + msg);

                    if (callback != null)
                        callback.onAdFailed();
                }

                @Override
                public void onRequestResult(int adNumber) {

                }

                @Override
                public void onSplashScreenAdLoad(@NonNull KsSplashScreenAd ksSplashScreenAd) {
                    showSplashAd(container, ksSplashScreenAd);
                }
            });
    }

    /**
     * Returns -1 until a reward inner ad shows or a feed ad renders; later events overwrite the
     * value.
     */
    public int getEcpm() {
        return ecpm;
    }

    /**
     * Inflates the three-image layout, binds the shared content, then loads up to three valid
     * images into the left, middle and right slots by list position. Entries past the third are
     * ignored, and an invalid entry leaves its slot empty without shifting later ones; for
     * example, a list of valid, invalid, valid fills left and right only.
     */
    protected View createImageGroupView(ViewGroup container, final KsNativeAd nativeAd) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Passing false for attachToRoot leaves the adding of the view to showNativeAd.
        View contentView = inflater.inflate(R.layout.native_item_group_image, container, false);
        ThreeImageAdHolder holder = new ThreeImageAdHolder(contentView);
        bindNativeAd((ViewGroup) contentView, holder, nativeAd);

        List<KsImage> imageList = nativeAd.getImageList();
        if (imageList != null && !imageList.isEmpty()) {

            for (int i = 0; i < imageList.size(); i++) {

                KsImage img = nativeAd.getImageList().get(i);
                if (img != null && img.isValid()) {

                    if (i == 0) {
                        Glide.with(activity).load(img.getImageUrl()).into(holder.imageLeft);
                    } else if (i == 1) {
                        Glide.with(activity).load(img.getImageUrl()).into(holder.imageMid);
                    } else if (i == 2) {
                        Glide.with(activity).load(img.getImageUrl()).into(holder.imageRight);
                    }
                }
            }
        }
        return contentView;
    }


    /**
     * Fallback for unknown material types: it inflates a plain text layout and sets its text
     * without binding the ad, so none of its views are registered for interaction.
     */
    @SuppressLint("DefaultLocale")
    protected View createNormalView(ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View contentView = inflater.inflate(R.layout.native_item_normal, container, false);
        TextAdHolder holder = new TextAdHolder(contentView);
        holder.textView.setText("");
        return contentView;
    }

    /**
     * Builds the same scene as loadRewardAd but hands results to the caller's listener, so nothing
     * is shown by itself; the caller can pass a loaded ad to showRewardVideoAd.
     */
    public void loadRewardVideoAd(KsLoadManager.RewardVideoAdListener listener) {
        String adId = withdraw ? AdConfig.getFeedAdConfig().getKuaishou_withdraw_ad_id() : AdConfig.getFeedAdConfig().getKuaishou_reward_ad_id();
        HashMap<String, String> reward = new HashMap<>();
        KsScene scene = new KsScene.Builder(Long.parseLong(adId))
                .screenOrientation(1)
                .rewardCallbackExtraData(reward)
                .build();

        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, listener);
    }

    /**
     * Inflates the single-image layout, binds shared content, and loads only the first image, and
     * only if it exists and is valid; otherwise the image view keeps what the layout defines.
     */
    protected View createSingleImageView(ViewGroup container, final KsNativeAd nativeAd) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.native_item_single_image, container, false);
        SingleImageAdHolder holder = new SingleImageAdHolder(contentView);
        bindNativeAd((ViewGroup) contentView, holder, nativeAd);
        if (nativeAd.getImageList() != null && !nativeAd.getImageList().isEmpty()) {
            KsImage img = nativeAd.getImageList().get(0);
            if (img != null && img.isValid()) {
                Glide.with(activity).load(img.getImageUrl()).into(holder.image);
            }
        }
        return contentView;
    }


    /**
     * Inflates the video layout, binds shared content, logs playback events and puts the SDK's
     * video view inside the holder's frame. If the SDK returns no view, or one that already has a
     * parent, the frame is left as inflated.
     */
    protected View createVideoView(ViewGroup container, final KsNativeAd nativeAd) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View contentView = inflater.inflate(R.layout.native_item_video, container, false);
        VideoAdHolder holder = new VideoAdHolder(contentView);
        bindNativeAd((ViewGroup) contentView, holder, nativeAd);

        nativeAd.setVideoPlayListener(new KsNativeAd.VideoPlayListener() {
            @Override
            public void onVideoPlayStart() {
                LogUtils.log(TAG, "nativeAd_onVideoPlayStart");
            }

            @Override
            public void onVideoPlayPause() {
                LogUtils.log(TAG, "nativeAd_onVideoPlayPause");
            }

            @Override
            public void onVideoPlayResume() {
                LogUtils.log(TAG, "nativeAd_onVideoPlayResume");
            }

            @Override
            public void onVideoPlayError(int what, int extra) {
                LogUtils.log(TAG, "nativeAd_onVideoPlayError");
            }

            @Override
            public void onVideoPlayReady() {
                LogUtils.log(TAG, "nativeAd_onVideoPlayReady");
            }

            @Override
            public void onVideoPlayComplete() {
                LogUtils.log(TAG, "nativeAd_onVideoPlayComplete");
            }
        });


        // Data-flow auto start is enabled, and the auto-play type value goes to the SDK unchanged.
        KsAdVideoPlayConfig videoPlayConfig = new KsAdVideoPlayConfig.Builder()
                .dataFlowAutoStart(true)
                .videoAutoPlayType(3)
                .build();
        View videoView = nativeAd.getVideoView(activity, videoPlayConfig);
        if (videoView != null && videoView.getParent() == null) {
            holder.videoContainer.removeAllViews();
            holder.videoContainer.addView(videoView);
        }
        return contentView;
    }

    /**
     * Inflates the video layout and binds shared content but adds no video view; it reads the
     * video URL, duration and cover from the SDK, then reports a play start and a play end in
     * immediate succession.
     */
    protected View createVideoOnlyView(ViewGroup container, final KsNativeAd nativeAd) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View contentView = inflater.inflate(R.layout.native_item_video, container, false);
        VideoAdHolder holder = new VideoAdHolder(contentView);
        bindNativeAd((ViewGroup) contentView, holder, nativeAd);
        nativeAd.getVideoUrl();
        nativeAd.getVideoDuration();
        nativeAd.getVideoCoverImage();
        nativeAd.reportAdVideoPlayStart();
        nativeAd.reportAdVideoPlayEnd();
        return contentView;
    }


    /**
     * Requests one feed ad as wide as the screen; the id string is parsed as a long, so a
     * non-numeric value throws before the request is made.
     */
    public void loadFeedAd(ViewGroup container, String adId) {
        KsScene scene = new KsScene.Builder(Long.parseLong(adId))
                .width(ScreenUtil.getScreenWidth(activity))
                .adNum(1)
                .build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {

                // Results that arrive after the activity began finishing are dropped without any
                // callback.
                if (activity.isFinishing())
                    return;

                LogUtils.log(TAG, FEED_AD_PREFIX + "onFeedAdLoad");
                if (list == null || list.isEmpty()) {
                    LogUtils.log(TAG, FEED_AD_PREFIX + "广告数据为空");
                    return;
                }
                // 只展示第一条广告
                for (KsFeedAd ad : list) {
                    ad.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            LogUtils.log(TAG, "");
                        }

                        @Override
                        public void onAdShow() {
                            LogUtils.log(TAG, "");
                        }

                        @Override
                        public void onDislikeClicked() {
                            LogUtils.log(TAG, "feedAd_广告不喜欢回调");
                        }

                        @Override
                        public void onDownloadTipsDialogShow() {
                            LogUtils.log(TAG, "");
                        }

                        @Override
                        public void onDownloadTipsDialogDismiss() {
                            LogUtils.log(TAG, "");
                        }
                    });
                    KsAdVideoPlayConfig videoPlayConfig = new KsAdVideoPlayConfig.Builder()
                            .dataFlowAutoStart(true)
                            .videoAutoPlayType(2)
                            .build();
                    ad.setVideoPlayConfig(videoPlayConfig);

                    // Render outcome drives the callback: success stores and reports the eCPM and
                    // sends onAdFinished, failure sends onAdFailed. The feed view is attached
                    // right after render is requested, not inside the success callback.
                    ad.render(new KsFeedAd.AdRenderListener() {
                        @Override
                        public void onAdRenderSuccess(View view) {
                            LogUtils.log(TAG, FEED_AD_PREFIX + "onAdRenderSuccess==渲染成功");

                            // Stored before the callback fires, so a callback that calls getEcpm
                            // sees this ad's value.
                            ecpm = ad.getECPM();
                            if (callback != null)
                                callback.onAdFinished();

                            AdReporter.reportAd("", "", ad.getECPM());
                        }

                        @Override
                        public void onAdRenderFailed(int code, String msg) {

                            if (callback != null)
                                callback.onAdFailed();
                        }
                    });
                    View feedView = ad.getFeedView(activity);
                    // Only a view without a parent is attached, centred and wrapping its content;
                    // the container is cleared only in that case, so a missing view leaves the old
                    // content in place.
                    if (feedView != null && feedView.getParent() == null) {
                        container.removeAllViews();
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        container.addView(feedView, layoutParams);
                    }
                    break;
                }
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.log(TAG, "" + code + msg);
                LogUtils.logError(TAG, FEED_AD_PREFIX + "loadConfigFeedAd_onError");

                if (callback != null)
                    callback.onAdFailed();
            }
        });
    }

    /**
     * Requests one native ad with live status and live style options set and shows the first
     * result through showNativeAd. Neither an empty result nor an error reaches the callback; both
     * are only logged.
     */
    public void loadNativeAd(ViewGroup container, String adId) {

        KsScene scene = new KsScene.Builder(Long.parseLong(adId))
                .adNum(1)
                .setNativeAdExtraData(new NativeAdExtraData()
                                .setShowLiveStatus(1)
                                .setShowLiveStyle(1)
                ).build();
        KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
            @Override
            public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {
                if (list != null && !list.isEmpty()) {
                    LogUtils.log(TAG, "loadNativeAd_onNativeAdLoad");
                    KsNativeAd nativeAd = list.get(0);
                    showNativeAd(container, nativeAd);
                } else {
                    LogUtils.log(TAG, "loadNativeAd_广告数据为空");
                }
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.log(TAG, "loadNativeAd_onError==code==" + code + "==msg==" + msg);
            }
        });
    }


    /**
     * Loads a reward video and shows it as soon as it loads; the withdraw flag picks the id at
     * call time. A load error sends onAdFailed, while onRewardVideoResult only logs, so display is
     * driven by onRewardVideoAdLoad alone.
     */
    public void loadRewardAd() {
        String adId = withdraw ? AdConfig.getFeedAdConfig().getKuaishou_withdraw_ad_id() : AdConfig.getFeedAdConfig().getKuaishou_reward_ad_id();
        HashMap<String, String> reward = new HashMap<>();
        KsScene scene = new KsScene.Builder(Long.parseLong(adId))
                .screenOrientation(1)

                .rewardCallbackExtraData(reward)
                .build();

        // Taken before the request, so both callbacks log the milliseconds elapsed since the load
        // began.
        long startTime = System.currentTimeMillis();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {

            @Override
            public void onError(int code, String msg) {
                LogUtils.log(TAG, REWARD_AD_PREFIX + "onError==code==" + code + "==msg==" + msg);
                if (callback != null)
                    callback.onAdFailed();
            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                LogUtils.log(TAG, "");
                LogUtils.log(TAG, "Callback --> onRewardVideoAdLoad time: " + (System.currentTimeMillis() - startTime));
                showRewardVideoList(list);
            }

            @Override
            public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> list) {
                LogUtils.log(TAG, "");
                LogUtils.log(TAG, "Callback --> onRewardVideoResult time: " + (System.currentTimeMillis() - startTime));
            }

        });

    }

    /**
     * Affects only later calls to loadRewardAd and loadRewardVideoAd.
     */
    public void setWithdraw(boolean withdraw) {
        this.withdraw = withdraw;
    }

    /**
     * Looks up by id the views every native layout shares; each layout given to a subclass must
     * define these ids, since a missing one yields null and bindNativeAd calls methods on most of
     * these fields.
     */
    private static class AdViewHolder {
        TextView adDesc;
        ImageView appIcon;

        TextView appTitle;
        TextView appDesc;
        TextView downloadButton;

        ImageView dislikeButton;
        ImageView logoIcon;
        TextView logoText;

        ViewGroup adContainer;

        AdViewHolder(View itemView) {

            adDesc = itemView.findViewById(R.id.ad_desc);
            appIcon = itemView.findViewById(R.id.app_icon);

            appTitle = itemView.findViewById(R.id.app_title);
            appDesc = itemView.findViewById(R.id.app_desc);
            downloadButton = itemView.findViewById(R.id.app_download_btn);
            dislikeButton = itemView.findViewById(R.id.ad_dislike);
            logoIcon = itemView.findViewById(R.id.ksad_logo_icon);
            logoText = itemView.findViewById(R.id.ksad_logo_text);

            adContainer = itemView.findViewById(R.id.ad_container);
        }
    }

    /**
     * Adds the one picture view of the single-image layout; bindNativeAd also registers it as a
     * click target.
     */
    private static class SingleImageAdHolder extends AdViewHolder {
        ImageView image;

        SingleImageAdHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ad_image);
        }
    }

    /**
     * Adds the three picture slots that createImageGroupView fills by list position.
     */
    private static class ThreeImageAdHolder extends AdViewHolder {
        ImageView imageLeft;
        ImageView imageMid;
        ImageView imageRight;

        ThreeImageAdHolder(View itemView) {
            super(itemView);
            imageLeft = itemView.findViewById(R.id.ad_image_left);
            imageMid = itemView.findViewById(R.id.ad_image_mid);
            imageRight = itemView.findViewById(R.id.ad_image_right);
        }
    }

    /**
     * Adds the frame into which createVideoView puts the SDK video view.
     */
    private static class VideoAdHolder extends AdViewHolder {
        FrameLayout videoContainer;

        VideoAdHolder(View itemView) {
            super(itemView);
            videoContainer = itemView.findViewById(R.id.video_container);
        }
    }

    /**
     * Separate holder for the text-only fallback layout; it does not extend AdViewHolder, so that
     * layout is never bound to an ad.
     */
    private static class TextAdHolder {
        TextView textView;

        TextAdHolder(View itemView) {
            textView = itemView.findViewById(R.id.tv);
        }
    }

    /**
     * Replaces the receiver for all later events, including those from ads already loading,
     * because every listener reads this field when it fires.
     */
    public void setCallback(AdCallback callback) {
        this.callback = callback;
    }

    /**
     * Read by loadInterstitialAd when it chooses the ad id.
     */
    public void setTabAd(boolean tabAd) {
        this.tabAd = tabAd;
    }

    /**
     * Loads an interstitial for the tab or start id and shows the first result at once.
     * onAdFinished fires right after the show call, before the user closes the ad; closing is
     * reported separately through onAdClosed.
     */
    public void loadInterstitialAd() {
        String adId = tabAd ? AdConfig.getFeedAdConfig().getKuaishou_tab_ad_id() : AdConfig.getFeedAdConfig().getKuaishou_start_ad_id();
        KsScene scene = new KsScene.Builder(Long.parseLong(adId))
                .build();
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {

            @Override
            public void onError(int code, String msg) {
                LogUtils.log(TAG, code + "==msg==" + msg);

                if (callback != null)
                    callback.onAdFailed();
            }

            @Override
            public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list) {
                // A null or empty result ends here with no callback, unlike onError, which reports
                // failure.
                if (list != null && list.size() > 0) {
                    KsInterstitialAd ksInterstitialAd = list.get(0);
                    LogUtils.log(TAG, "插屏⼴告请求成功");
                    KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                            .build();
                    ksInterstitialAd.showInterstitialAd(activity, config);

                    AdReporter.reportAd("", "", ksInterstitialAd.getECPM());

                    if (callback != null)
                        callback.onAdFinished();

                    // The listener is set after the show call; of its events only the close is
                    // forwarded, to onAdClosed.
                    ksInterstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {

                        @Override
                        public void onAdClicked() {
                        }

                        @Override
                        public void onAdShow() {
                        }

                        @Override
                        public void onAdClosed() {

                            if (callback != null) {
                                callback.onAdClosed();
                            }

                        }

                        @Override
                        public void onPageDismiss() {
                        }

                        @Override
                        public void onVideoPlayError(int code, int extra) {
                        }

                        @Override
                        public void onVideoPlayEnd() {
                        }

                        @Override
                        public void onVideoPlayStart() {
                        }

                        @Override
                        public void onSkippedAd() {
                        }

                    });
                }
            }

            @Override
            public void onRequestResult(int adNumber) {
                LogUtils.log(TAG, adNumber + "");
            }

        });
    }

    /**
     * Shows a reward ad loaded through loadRewardVideoAd with the same listeners and non-landscape
     * config as the automatic path; does nothing if the activity is finishing.
     */
    public void showRewardVideoAd(KsRewardVideoAd rewardVideoAd) {

        if (activity.isFinishing())
            return;

        setRewardListeners(rewardVideoAd);
        KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()
                .showLandscape(false)
                .build();
        rewardVideoAd.showRewardVideoAd(activity, videoPlayConfig);
    }

    /**
     * Outcome events shared by every ad format. onAdFinished means success as each format defines
     * it: splash ended or skipped, reward verified, feed rendered or interstitial shown.
     * onAdFailed covers load, render, show and playback errors, and onAdClosed has an empty
     * default and is sent only by interstitials.
     */
    public interface AdCallback {

        void onAdFinished();

        void onAdFailed();

        default void onAdClosed() {
        }
    }
}
