package com.belvoro.sound.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.belvoro.sound.MyApplication;
import com.belvoro.sound.R;
import com.belvoro.sound.ad.AdConfig;
import com.belvoro.sound.manager.ChannelHelper;
import com.belvoro.sound.dialog.LoadAppDialog;
import com.belvoro.sound.util.AdReporter;
import com.belvoro.sound.util.PrefsStore;
import com.belvoro.sound.util.AdSdkManager;
import com.belvoro.sound.util.UiUtils;
import com.belvoro.sound.util.LogUtils;

import java.util.List;

public class SuperBaseActivity extends FragmentActivity {
    private static final String TAG = SuperBaseActivity.class.getSimpleName();
    protected View toastView;
    private Handler handler = new Handler();
    private UnifiedInterstitialAD interstitialAD;
    public boolean isBackground = false;

    // True when the top task belongs to another package
    private boolean isAppInBackground() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (!runningTaskInfos.isEmpty()) {
            ComponentName topActivity = runningTaskInfos.get(0).topActivity;
            return !topActivity.getPackageName().equals(getPackageName());
        }
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChannelHelper.onActivityCreate(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ChannelHelper.onActivityPause(this);
        if (isAppInBackground()) {
            isBackground = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.debug(TAG, "onResume !");
        if (isBackground) {
            LogUtils.debug(TAG, "从后台回到前台");
        }
        isBackground = false;
        String className = getClass().getSimpleName();
        if (!TextUtils.isEmpty(className) && className.contains("SplashActivity")) {
            MyApplication.peekInstance().setGoldBalance(0L);
        }

        if (!TextUtils.isEmpty(className) && !className.contains("SplashActivity")) {
            // Coming back from background: show a start ad, rotating through the configured providers
            if (MyApplication.peekInstance().getGoldBalance() > 0 && (System.currentTimeMillis() - MyApplication.peekInstance().getGoldBalance() > 0)) {
                LogUtils.debug(TAG, "onResume: come back :" + System.currentTimeMillis() + "" + MyApplication.peekInstance().getGoldBalance());
                if (!AdConfig.getFeedAdConfig().isHide_all_ad()) {
                    if (AdConfig.getFeedAdConfig().getStart_ad() != null && AdConfig.getFeedAdConfig().getStart_ad().size() > 0) {
                        int start_poll = PrefsStore.getInt("start_poll");
                        // Wrap around when the stored index is out of range
                        if (start_poll >= AdConfig.getFeedAdConfig().getStart_ad().size()) {
                            start_poll = 0;
                        }
                        String adType = AdConfig.getFeedAdConfig().getStart_ad().get(start_poll);
                        if (!TextUtils.isEmpty(adType)) {
                            PrefsStore.putInt("start_poll", start_poll + 1);
                            if (adType.equals("tencent")) {
                                loadGdtInterstitialAd();
                            } else {
                                loadTtFullScreenVideoAd();
                            }
                        } else {
                            PrefsStore.putInt("start_poll", 0);
                            loadTtFullScreenVideoAd();
                        }

                    } else {
                        PrefsStore.putInt("start_poll", 0);
                        loadTtFullScreenVideoAd();
                    }

                }
            }
            MyApplication.peekInstance().setGoldBalance(0);
        }
        ChannelHelper.onActivityResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.debug(TAG, "onStop !");
        String className = getClass().getSimpleName();
        if (!PrefsStore.getBoolean("agreement_dialog_showed_v1")) {
            return;
        }
        if (TextUtils.isEmpty(className) || className.contains("SplashActivity")) {
            return;
        }
        // Remember when the app went to background
        if (!UiUtils.isAppInForeground(this)) {
            MyApplication.peekInstance().setGoldBalance(System.currentTimeMillis());
            LogUtils.debug(TAG, "f2b:go to background :" + System.currentTimeMillis());
        } else {
            LogUtils.debug(TAG, "not brought to background !");
        }
    }

    public void showLoadAppDialog() {
        LoadAppDialog loadAppDialog = LoadAppDialog.newInstance(new Bundle());
        loadAppDialog.showDialog(this);
    }

    public void showToast(String paramString) {
        if (!TextUtils.isEmpty(paramString)) {
            if (toastView == null) {
                toastView = View.inflate(this, R.layout.custom_toast_layout, null);
            }
            if (toastView.getParent() == null) {
                FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER);
                FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
                decorView.addView(toastView, localLayoutParams);
            }
            if (toastView.isShown()) {
                handler.removeCallbacksAndMessages(null);
                TextView mToastText = toastView.findViewById(R.id.t_toast);
                mToastText.setText(paramString);
                this.handler.postDelayed(new Runnable() {
                    public void run() {
                        SuperBaseActivity.this.toastView.setVisibility(View.GONE);
                    }
                }, 1000L);
            } else {
                toastView.setVisibility(View.VISIBLE);
                TextView mToastText = this.toastView.findViewById(R.id.t_toast);
                mToastText.setText(paramString);
                this.handler.postDelayed(new Runnable() {
                    public void run() {
                        SuperBaseActivity.this.toastView.setVisibility(View.GONE);
                    }
                }, 1000L);
            }
        }
    }

    private void loadGdtInterstitialAd() {
        String unitId = AdConfig.getFeedAdConfig().getTencent_start_ad_id();
        interstitialAD = new UnifiedInterstitialAD(this, unitId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                LogUtils.debug(TAG, "load gdt success !");
            }

            @Override
            public void onRenderSuccess() {
                if (interstitialAD != null) {
                    interstitialAD.show();
                }
            }

            @Override
            public void onRenderFail() {

            }

            @Override
            public void onADOpened() {
                LogUtils.debug(TAG, "load gdt adOpened !");

            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onADExposure() {
                LogUtils.debug(TAG, "load gdt adExposure !");

                // Accumulate the exposure income and count
                if (interstitialAD != null && interstitialAD.getECPM() > 0) {
                    String sp_total_gm_incomes = PrefsStore.getString("sp_total_gm_incomes");
                    double temp = (TextUtils.isEmpty(sp_total_gm_incomes)) ? 0.0 : Double.valueOf(sp_total_gm_incomes);
                    temp += Double.valueOf(interstitialAD.getECPM());
                    PrefsStore.putString("sp_total_gm_incomes", String.valueOf(temp));
                    long sp_total_gm_count = PrefsStore.getLong("sp_total_gm_count") + 1;
                    PrefsStore.putLong("sp_total_gm_count", sp_total_gm_count);
                    AdReporter.report("", "", interstitialAD.getECPM());
                }
            }

            @Override
            public void onADClicked() {

            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                LogUtils.debug(TAG, "load gdt closed !");
            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtils.debug(TAG, "load gdt failed: " + adError.toString());
            }
        });
        VideoOption option = new VideoOption.Builder()
                .setAutoPlayPolicy(1)
                .build();
        interstitialAD.setVideoOption(option);
        interstitialAD.loadAD();
    }

    private void loadTtFullScreenVideoAd() {
        String v4 = AdConfig.getFeedAdConfig().getToutiao_start_ad_id();
        LogUtils.debug(TAG, "load tt inter ad id:" + v4);
        AdSlot adSlot = new AdSlot.Builder().setCodeId(v4).setAdCount(1).setExpressViewAcceptedSize(300, 450).setSupportDeepLink(true).setOrientation(1).build();
        TTAdNative tTAdNative = AdSdkManager.getAdManager().createAdNative(this);
        tTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                LogUtils.debug(TAG, "load tt interactionexpress error:" + s);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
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
                ad.showFullScreenVideoAd(SuperBaseActivity.this);
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
            }

        });
    }
}
