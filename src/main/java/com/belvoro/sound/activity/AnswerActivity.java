package com.belvoro.sound.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.gson.Gson;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.belvoro.sound.R;
import com.belvoro.sound.adapter.AnswerOptionAdapter;
import com.belvoro.sound.ad.AdConfig;
import com.belvoro.sound.ad.AdDownloadListener;
import com.belvoro.sound.ad.AdStatistics;
import com.belvoro.sound.api.ApiConfig;
import com.belvoro.sound.api.ReportingStringCallback;
import com.belvoro.sound.bean.AnswerBean;
import com.belvoro.sound.dto.OpenBoxBean;
import com.belvoro.sound.util.AdReporter;
import com.belvoro.sound.util.AdSdkManager;
import com.belvoro.sound.util.LogUtils;
import com.belvoro.sound.util.PrefsStore;
import com.belvoro.sound.util.RsaEncryptor;
import com.belvoro.sound.util.ToastUtils;
import com.belvoro.sound.util.UiUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import okhttp3.Call;

public class AnswerActivity extends BaseActivity implements View.OnClickListener {
    private final static String logTag = AnswerActivity.class.getSimpleName();
    TextView questionText, streakText, correctCountText;
    RecyclerView optionList;
    AnswerOptionAdapter answerOptionAdapter;
    String correctAnswer;
    public static int number = 0, page = 1, correctStreak = 0;
    private Gson gson = new Gson();
    private RelativeLayout adContainer;
    private TTNativeExpressAd toutiaoExpressAd;
    private RewardVideoAD tencentRewardAd = null;
    private LinkedBlockingQueue<TTNativeExpressAd> adQueue;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PrefsStore.contains("page1")) {
            page = PrefsStore.getInt("page1") + 1;
        }
        correctStreak = 0;
        loadQuestion(number);
        questionText = findViewById(R.id.text);
        streakText = findViewById(R.id.num);
        correctCountText = findViewById(R.id.zhengque);
        if (PrefsStore.contains("dui")) {
            streakText.setText("连续答对:" + PrefsStore.getInt("dui"));
        } else {
            streakText.setText("连续答对:0");
        }
        correctCountText.setText("0/5");
        optionList = findViewById(R.id.list);
        adContainer = (RelativeLayout) findViewById(R.id.container);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        optionList.setLayoutManager(linearLayoutManager);
        answerOptionAdapter = new AnswerOptionAdapter(getApplicationContext(), new AnswerOptionAdapter.OptionClickListener() {
            @Override
            public void onOptionClick(String option, int position) {
                AnswerOptionAdapter.questionIndex = number;
                if (correctAnswer.equals(option)) {
                    if (PrefsStore.contains("dui")) {
                        PrefsStore.put("dui", PrefsStore.getInt("dui") + 1);
                        correctStreak++;
                        LogUtils.log("正确数", correctStreak + "");
                        if (correctStreak == 5) {
                            correctStreak = 0;
                            if (!PrefsStore.getBoolean("hide_all_ad")) {
                                int answerRewardPoll= PrefsStore.getInt("sp_ad_answer_reward_poll");
                                ArrayList<String> rewardAds = AdConfig.getConfig().getReward_ad();
                                if (rewardAds != null && rewardAds.size() > 0) {
                                    String rewardName = rewardAds.get(answerRewardPoll % rewardAds.size());
                                    if (rewardName.equals("toutiao")) {
                                        loadToutiaoRewardAd();
                                    } else if(rewardName.equals("tencent")) {
                                        loadTencentRewardAd();
                                    }

                                }
                                PrefsStore.put("sp_ad_answer_reward_poll",answerRewardPoll+1);
                            } else {
                                openRewardBox("百万答题");
                            }
                        }
                        correctCountText.setText(correctStreak + "/5");
                    } else {
                        PrefsStore.put("dui", 1);
                        correctStreak++;
                        correctCountText.setText(correctStreak + "/5");
                    }
                    streakText.setText("连续答对:" + PrefsStore.getInt("dui"));
                }
                if (number == 4) {
                    number = 0;
                    page++;
                    loadRotatingAd();
                } else {
                    number++;
                }
                // 这里做了延迟
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadQuestion(number);
                    }
                }, 500);
            }
        }, "1");
        optionList.setAdapter(answerOptionAdapter);
        adQueue = new LinkedBlockingQueue<>();
        loadRotatingAd();
    }

    @Override
    public String getTitleText() {
        return "疯狂答题王";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_answer_layout;
    }

    @Override
    public void onClick(View v) {
    }

    //轮询广告位
    private void loadRotatingAd() {
        if(!AdConfig.getConfig().isHide_all_ad()){
            int adPoll = PrefsStore.getInt("sp_ad_answer_poll");
            ArrayList<String> pic3AdList = AdConfig.getConfig().getNative_ad();
            LogUtils.log(logTag, "---->" + gson.toJson(pic3AdList));
            if (pic3AdList != null && pic3AdList.size() > 0) {
                String channel=pic3AdList.get(adPoll % pic3AdList.size());
                LogUtils.log(logTag, "ad index:" + adPoll + "------channel:" +channel);
                if(channel.equals("toutiao")){
                    loadToutiaoNativeAd();
                }else if(channel.equals("tencent")){
                    loadTencentNativeAd();
                }
            }
            adPoll++;
            PrefsStore.put("sp_ad_answer_poll",adPoll);
        }

    }

    private void openRewardBox(final String adSource) {
        HashMap<String, String> basicParams = new HashMap<>();
        basicParams.put("m", "openBox");
        basicParams.put("userId", PrefsStore.getString("userId"));
        basicParams.put("reward_type", adSource);
        ApiConfig.addCommonParams(basicParams);
        String json = JSON.toJSONString(basicParams);
        basicParams.put("data", json);
        String sign = RsaEncryptor.encrypt(json);
        basicParams.put("sign", sign);
        OkHttpUtils.post().url(ApiConfig.OPEN_BOX_URL).params(basicParams).build().execute(new ReportingStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                UiUtils.dismissLoading();
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.show(context, getResources().getString(R.string.hint_no_net));
                    return;
                }
                final OpenBoxBean openBoxBean = JSON.parseObject(response, OpenBoxBean.class);
                if (openBoxBean.isSuccess() && getApplicationContext() != null) {
                    Intent intent = new Intent();
                    intent.setClass(context, BoxActivity.class);
                    intent.putExtra("info", openBoxBean);
                    startActivity(intent);
                    AnswerOptionAdapter.selectedPosition = -1;
                    AnswerOptionAdapter.answerState = 0;
                    page++;
                    loadQuestion(0);
                } else {
                    if (!TextUtils.isEmpty(openBoxBean.getFailDesc()))
                        ToastUtils.show(context, openBoxBean.getFailDesc());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                UiUtils.showRequestError(context);
                UiUtils.dismissLoading();
            }
        });
    }

    private void loadQuestion(final int i) {
        HashMap<String, String> map = new HashMap<>();
        //(每5题一页,例如1-5题page=1;6-10题page=2;)
        map.put("page", page + "");
        ApiConfig.addCommonParams(map);
        OkHttpUtils.post().url(ApiConfig.BONUS_ANSWER_LIST_URL).params(map).build().execute(new ReportingStringCallback() {

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                LogUtils.log(logTag, response);
                PrefsStore.put("page1", page);
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.show(context, getResources().getString(R.string.hint_no_net));
                    return;
                }
                final AnswerBean answerBean = JSON.parseObject(response, AnswerBean.class);
                if (answerBean.isSuccess() && i < answerBean.getResult().size()) {
                    AnswerOptionAdapter.selectedPosition = -1;
                    questionText.setText(answerBean.getResult().get(i).getQuestion());
                    List<String> optionList = answerBean.getResult().get(i).getOptions();
                    answerOptionAdapter.setOptions(optionList);
                    correctAnswer = answerBean.getResult().get(i).getAnswer();
                    PrefsStore.put("answer", answerBean.getResult().get(i).getAnswer());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                UiUtils.showRequestError(context);
            }
        });
    }

    private void loadTencentRewardAd() {
        tencentRewardAd = new RewardVideoAD(context, AdConfig.getConfig().getTencent_reward_ad_id(), new RewardVideoADListener() {

            @Override
            public void onADClick() {
                AdStatistics.report(context,"tencent",13);
            }

            @Override
            public void onADExpose() {
                AdStatistics.report(context,"tencent",14);
            }

            @Override
            public void onADClose() {
                AnswerOptionAdapter.answerState = 0;
                AnswerOptionAdapter.selectedPosition = -1;
            }

            @Override
            public void onADLoad() {
                PrefsStore.put("sp_total_gm_count", PrefsStore.getLong("sp_total_gm_count") + 1);
                AdStatistics.report(context,"tencent",11);
                if (tencentRewardAd != null && !tencentRewardAd.hasShown()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            tencentRewardAd.showAD();
                        }
                    });
                } else {
                    loadTencentRewardAd();
                }

            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onADShow() {
                if (tencentRewardAd != null && tencentRewardAd.getECPM() > 0) {
                    String total_gm_incomes = PrefsStore.getString("sp_total_gm_incomes");
                    if (TextUtils.isEmpty(total_gm_incomes)) {
                        total_gm_incomes = "0";
                    }
                    Double incomes = Double.valueOf(total_gm_incomes);
                    PrefsStore.put("sp_total_gm_incomes", String.valueOf(incomes + Double.valueOf(tencentRewardAd.getECPM())));
                    PrefsStore.put("sp_total_gm_count", PrefsStore.getLong("sp_total_gm_count") + 1);
                    AdReporter.reportAd("腾讯", "激励广告", tencentRewardAd.getECPM());
                }
            }

            @Override
            public void onError(AdError adError) {
                LogUtils.log(logTag, "tencent_reward_ad_id:" + adError.getErrorMsg());
                AdStatistics.report(context,"tencent",12);
                loadToutiaoRewardAd();
            }

            @Override
            public void onVideoComplete() {
                openRewardBox("百万答题");
            }

            @Override
            public void onReward(Map<String, Object> map) {
            }
        }, false);
        tencentRewardAd.loadAD();
        AdStatistics.report(context,"tencent",10);
    }


    private void loadToutiaoRewardAdWithRetry(final boolean retry) {
        if (AdSdkManager.getAdManager() == null) {
            return;
        }
        TTAdNative adNative = AdSdkManager.getAdManager().createAdNative(context);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getConfig().getToutiao_reward_ad_id())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setUserID(PrefsStore.getString("userId"))
                .setOrientation(1)
                .build();
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                AdStatistics.report(context,"toutiao",12);
                loadToutiaoRewardAdWithRetry(true);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                AdStatistics.report(context,"toutiao",11);
                ttRewardVideoAd.setDownloadListener(new AdDownloadListener("激励视频"));
                ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        PrefsStore.put("sp_total_gm_count", PrefsStore.getLong("sp_total_gm_count") + 1);
                        AdStatistics.report(context,"toutiao",14);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        AdConfig.reportEvent(context,"toutiao","激励视频");
                        AdStatistics.report(context,"toutiao",13);
                    }

                    @Override
                    public void onAdClose() {
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onVideoError() {
                    }

                    @Override
                    public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {
                    }

                    @Override
                    public void onSkippedVideo() {
                    }

                    @Override
                    public void onRewardArrived(boolean b, int i, Bundle bundle) {
                    }
                });
                ttRewardVideoAd.showRewardVideoAd(AnswerActivity.this);
            }

            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
            }
        });
        AdStatistics.report(context,"toutiao",10);
    }

    private void loadToutiaoRewardAd() {
        if (AdSdkManager.getAdManager() == null) {
            return;
        }
        TTAdNative adNative = AdSdkManager.getAdManager().createAdNative(context);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getConfig().getToutiao_reward_ad_id())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setUserID(PrefsStore.getString("userId"))
                .setOrientation(1)
                .build();
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                LogUtils.log("tencent_reward_ad_id", s);
                openRewardBox("百万答题");
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                ttRewardVideoAd.setDownloadListener(new AdDownloadListener("激励视频"));
                ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        AdConfig.reportEvent(context,"toutiao","激励视频");
                    }

                    @Override
                    public void onAdClose() {
                        AnswerOptionAdapter.answerState = 0;
                        AnswerOptionAdapter.selectedPosition = -1;
                    }

                    @Override
                    public void onVideoComplete() {
                        openRewardBox("百万答题");
                    }

                    @Override
                    public void onVideoError() {
                    }

                    @Override
                    public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {
                    }

                    @Override
                    public void onSkippedVideo() {
                    }

                    @Override
                    public void onRewardArrived(boolean b, int i, Bundle bundle) {
                    }
                });
                ttRewardVideoAd.showRewardVideoAd(AnswerActivity.this);
            }

            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
            }
        });
    }

    public void loadToutiaoNativeAd() {
        if (AdSdkManager.getAdManager() == null) {
            return;
        }
        TTAdNative adNative = AdSdkManager.getAdManager().createAdNative(getApplicationContext());
        int widthDp = UiUtils.px2dp(UiUtils.getScreenWidth((AnswerActivity) context),context);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getConfig().getToutiao_pic_3_ad_id()) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(widthDp, 0) //期望模板广告view的size
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();

        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                LogUtils.log(logTag, "load tt ad error:" + s);
                loadTencentNativeAd();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (list == null || list.size() == 0) {
                    return;
                }
                toutiaoExpressAd = list.get(0);

                toutiaoExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                    }

                    @Override
                    public void onRenderFail(View view, String s, int i) {

                    }

                    @Override
                    public void onRenderSuccess(View view, float v, float v1) {
                        adContainer.removeAllViews();
                        adContainer.addView(view);
                    }
                });
                toutiaoExpressAd.setDislikeCallback(AnswerActivity.this, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onSelected(int i, String s, boolean b) {
                        adContainer.removeAllViews();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                toutiaoExpressAd.render();
            }
        });
    }

    public void loadTencentNativeAd() {
        NativeExpressAD nativeExpressAD = new NativeExpressAD(this, new ADSize(UiUtils.px2dp(UiUtils.getScreenWidth((AnswerActivity) context),context),
                ADSize.AUTO_HEIGHT)
                , AdConfig.getConfig().getTencent_pic_3_ad_id(), new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                LogUtils.log("fdfdf", list.toString());
                if (list.size() == 0) {
                    return;
                }
                if (adContainer.getVisibility() != View.VISIBLE) {
                    adContainer.setVisibility(View.VISIBLE);
                }
                if (adContainer.getChildCount() > 0) {
                    adContainer.removeAllViews();
                }
                NativeExpressADView nativeExpressADView = list.get(0);
                nativeExpressADView.render();
                adContainer.addView(nativeExpressADView);
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                if (nativeExpressADView.getBoundData() != null) {
                    String total_gm_incomes = PrefsStore.getString("sp_total_gm_incomes");
                    if (TextUtils.isEmpty(total_gm_incomes)) {
                        total_gm_incomes = "0";
                    }
                    Double incomes = Double.valueOf(total_gm_incomes);
                    PrefsStore.put("sp_total_gm_incomes", String.valueOf(incomes + Double.valueOf(nativeExpressADView.getBoundData().getECPM())));
                    PrefsStore.put("sp_total_gm_count", PrefsStore.getLong("sp_total_gm_count") + 1);
                    AdReporter.reportAd("腾讯", "信息流广告", nativeExpressADView.getBoundData().getECPM());
                }
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtils.log(logTag, "load gdt error:" + adError.getErrorMsg());
            }
        });

        nativeExpressAD.loadAD(2);
    }
}
