/*
 * Builds the app's main screen: a bottom tab bar whose taps swap seven retained fragments in one
 * container, with per-tab status-bar styling and a one-time ad for some tabs. On creation it binds
 * views, registers with EventBus, checks for a new version, handles launch extras, fetches the
 * user's gold total and runs a start-up ad chosen round-robin from remote config. If that ad fails
 * or closes, the chain falls back to a full-screen video and then the first-open red-packet
 * dialog. That dialog can lead to login or a reward video. Login events and MainEvent posts come
 * back through EventBus to refresh the user or the tab.
 */
package com.belvoro.sound.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.belvoro.sound.MyApplication;
import com.belvoro.sound.R;
import com.belvoro.sound.ad.AdConfig;
import com.belvoro.sound.ad.AdDownloadListener;
import com.belvoro.sound.ad.AdStatistics;
import com.belvoro.sound.ad.KuaishouAdManager;
import com.belvoro.sound.ad.MultiAdManager;
import com.belvoro.sound.api.ApiConfig;
import com.belvoro.sound.api.ReportingStringCallback;
import com.belvoro.sound.bean.HomeVideoPauseEvent;
import com.belvoro.sound.bean.LoginSuccessEvent;
import com.belvoro.sound.bean.MainEvent;
import com.belvoro.sound.bean.MyCenterBean;
import com.belvoro.sound.bean.MyCenterEvent;
import com.belvoro.sound.bean.VideoPauseEvent;
import com.belvoro.sound.dialog.FirstOpenRedpacketDialog;
import com.belvoro.sound.dialog.StoreGoodCommentDialog;
import com.belvoro.sound.dialog.UpdateDialog;
import com.belvoro.sound.dto.UpdateInfoBean;
import com.belvoro.sound.fragment.CollectFragment;
import com.belvoro.sound.fragment.HomeV4Fragment;
import com.belvoro.sound.fragment.JokeHomeFragment;
import com.belvoro.sound.fragment.MineFragment;
import com.belvoro.sound.fragment.TaskV2Fragment;
import com.belvoro.sound.fragment.VideoFragment;
import com.belvoro.sound.fragment.WifiFragment;
import com.belvoro.sound.util.AdReporter;
import com.belvoro.sound.util.AdSdkManager;
import com.belvoro.sound.util.LogUtils;
import com.belvoro.sound.util.PrefsStore;
import com.belvoro.sound.util.RsaEncryptor;
import com.belvoro.sound.util.UiUtils;
import com.belvoro.sound.widget.RoundProgressBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Tab selection state is held in two places that must be kept in step: the fragment shown by
 * switchTab and the highlighted label/underline set by hand after resetTabs. Every tab entry point
 * below does both.
 */
public class MainActivity extends BaseActivity {
    private static final String TAG = MainActivity.class.getSimpleName();
    @BindView(R.id.line1)
    View mLine1;
    @BindView(R.id.line2)
    View mLine2;

    @BindView(R.id.line3)
    View mLine3;

    @BindView(R.id.line5)
    View mLine5;

    @BindView(R.id.line6)
    View mLine6;

    /**
     * Indexed by tab slot: 0 home, 1 video, 2 task, 3 mine, 4 joke, 5 collect, 6 wifi. The first
     * tab (ly1) shows slot 6, not slot 0.
     */
    private Fragment[] fragments;
    HomeV4Fragment homeFragment;
    VideoFragment videoFragment;
    TaskV2Fragment taskFragment;
    MineFragment mineFragment;
    JokeHomeFragment jokeHomeFragment;

    private TextView tab1Text, tab2Text, tab3Text, tab5Text, tab6Text;

    @BindView(R.id.ly1)
    LinearLayout tab1;
    @BindView(R.id.ly2)
    LinearLayout tabLongVideo;
    @BindView(R.id.ly3)
    LinearLayout tab3;
    @BindView(R.id.ly5)
    LinearLayout tab5;
    @BindView(R.id.ly6)
    LinearLayout tab6;
    @BindView(R.id.progress)
    RoundProgressBar reward;
    @BindView(R.id.activity_main)
    RelativeLayout activityMain;
    @BindView(R.id.collect_tab_ll)
    LinearLayout tabCollect;
    @BindView(R.id.collect_tab_tv)
    TextView collectTv;
    @BindView(R.id.collect_tab_line)
    View collectLine;
    @BindView(R.id.main_layout)
    FrameLayout mainLayout;
    /**
     * -1 means nothing is shown yet, so the first switchTab call has no fragment to hide.
     */
    private int currentTab = -1;
    Context context;
    /**
     * Starts at 0, so the first back press is always far more than 2000 ms after it and only shows
     * the toast.
     */
    private long lastBackPressTime = 0;
    /**
     * Kept as a field because onRenderSuccess reads it back after the asynchronous load finishes.
     */
    private UnifiedInterstitialAD interstitialAd;
    /**
     * Each flag lets MultiAdManager.showTabAd run once per activity instance for its tab, on the
     * first tap.
     */
    private boolean homeLoaded, taskLoaded, mineLoaded;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public String getPageTitle() {
        return null;
    }

    /**
     * 切换到指定标签页并设置对应的状态栏颜色
     */
    private void switchTab(int index) {
        // Reselecting the visible tab does nothing, so the status bar and fragment transaction are
        // not redone.
        if (index == currentTab) {
            return;
        }
        // Slots 4 and 6 have no case and keep whatever status bar the previous tab set.
        switch (index) {
            case 0:
                setTransparentStatusBar();
                break;
            case 1:
                setColoredStatusBar(ContextCompat.getColor(this, R.color.white));
                break;
            case 2:
                setColoredStatusBar(ContextCompat.getColor(this, R.color.black));
                break;
            case 3:
                setColoredStatusBar(0xFF221D29);
                break;
            case 5:
                setColoredStatusBar(ContextCompat.getColor(this, R.color.white));
                break;
            default:
                break;
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Fragments are hidden rather than removed, so each one keeps its views and state between
        // visits.
        if (currentTab != -1) {
            fragmentTransaction.hide(fragments[currentTab]);
        }
        Fragment currentFragment = fragments[index];
        // Fragments are added lazily on their first visit; later visits only show them again.
        if (currentFragment.isAdded()) {
            fragmentTransaction.show(currentFragment);
        } else {
            fragmentTransaction.add(R.id.main_layout, currentFragment).show(currentFragment);
        }

        // Commits synchronously so isAdded() is already true on the next call. It also tolerates
        // being called after state is saved, such as from an EventBus or intent callback.
        fragmentTransaction.commitNowAllowingStateLoss();
        currentTab = index;
    }

    /**
     * 确保切换页面时回到竖屏状态
     */
    private void setPortraitOrientation() {
        // Only an exact landscape request is reset; other orientation values are left alone.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Restores the normal top inset that setTransparentStatusBar zeroes, so content sits below a
     * status bar painted the given color. Below API 21 nothing changes.
     */
    private void setColoredStatusBar(@ColorInt int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                        // Insets pass through with their default values, which undoes the zero top
                        // inset installed by setTransparentStatusBar.
                        WindowInsets defaultInsets = v.onApplyWindowInsets(insets);
                        return defaultInsets.replaceSystemWindowInsets(
                                defaultInsets.getSystemWindowInsetLeft(),
                                defaultInsets.getSystemWindowInsetTop(),
                                defaultInsets.getSystemWindowInsetRight(),
                                defaultInsets.getSystemWindowInsetBottom()
                        );
                    } else {
                        return null;
                    }
                }
            });
            // Asks the window to re-dispatch insets now, so the new listener takes effect without
            // waiting for a layout change.
            ViewCompat.requestApplyInsets(decorView);
            getWindow().setStatusBarColor(color);
        }
    }

    /**
     * Called from onCreate and onNewIntent. A videoId extra opens the short-video screen, and an
     * index extra selects the task tab. If both extras are present, only videoId is acted on.
     */
    private void handleIntent(Intent intent) {
        if (intent.hasExtra("videoId")) {
            Intent videoIntent = new Intent();
            videoIntent.setClass(this, VideoShortV2Activity.class);
            videoIntent.putExtra("id", intent.getStringExtra("videoId"));
            startActivity(videoIntent);
        } else if (intent.hasExtra("index")) {
            // The task tab is hidden when show_reward is false, so it is not selected then.
            if (AdConfig.getFeedAdConfig().isShow_reward()) {
                selectTaskTab();
            }
        }
    }

    /**
     * 获取用户信息，更新用户金币总数
     */
    private void fetchUserInfo() {
        // Logged-out users have no userId, and no request is made.
        if (!TextUtils.isEmpty(PrefsStore.getString("userId"))) {
            LogUtils.d(TAG, "m=getUserById---id:" + PrefsStore.getString("userId"));
            HashMap<String, String> params = new HashMap<>();
            params.put("m", "getUserById");
            params.put("user_id", PrefsStore.getString("userId"));
            LogUtils.d(TAG, "uid:" + PrefsStore.getString("userId"));
            // Common params are added before serializing, so they are part of the signed JSON. The
            // data and sign entries are put afterwards, so the JSON does not contain them.
            ApiConfig.addCommonParams(params);
            String json = JSON.toJSONString(params);
            params.put("data", json);
            params.put("sign", RsaEncryptor.encrypt(json));
            OkHttpUtils.post()
                    .url(ApiConfig.GET_USER_BY_ID_URL)
                    .params(params)
                    .build()
                    .execute(new ReportingStringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            super.onResponse(response, id);
                            UiUtils.dismissLoading();
                            // An empty body is treated like a network failure and shows the
                            // no-network hint.
                            if (TextUtils.isEmpty(response)) {
                                showToast(getResources().getString(R.string.hint_no_net));
                                return;
                            }

                            LogUtils.i(TAG, "onResponse: " + response);
                            MyCenterBean myCenterBean = JSON.parseObject(response, MyCenterBean.class);
                            // A null or unsuccessful reply, or a missing result, returns silently
                            // and leaves the cached gold total unchanged.
                            if (myCenterBean == null || !myCenterBean.isSuccess()) {
                                return;
                            }
                            MyCenterBean.ResultBean resultBean = myCenterBean.getResult();
                            if (resultBean == null) {
                                return;
                            }
                            // Gold is kept both in the application object and in prefs.
                            MyApplication.getInstance().setTotalGold(resultBean.getM_total_gold());
                            PrefsStore.putValue("m_total_gold", resultBean.getM_total_gold());
                            // An empty code does not clear a previously stored investCode.
                            if (!TextUtils.isEmpty(resultBean.getM_code())) {
                                PrefsStore.putValue("investCode", resultBean.getM_code());
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            super.onError(call, e, id);
                            // Any transport error shows the generic network-error UI and dismisses
                            // a loading indicator, if one was shown.
                            UiUtils.showNetError(mContext);
                            UiUtils.dismissLoading();
                        }
                    });
        }
    }

    /**
     * Used only for slot 0. The top system inset is zeroed so that fragment draws under a
     * transparent status bar.
     */
    private void setTransparentStatusBar() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                        WindowInsets defaultInsets = v.onApplyWindowInsets(insets);
                        // A zero top inset lets content extend behind the status bar. The other
                        // three edges keep their defaults.
                        return defaultInsets.replaceSystemWindowInsets(
                                defaultInsets.getSystemWindowInsetLeft(),
                                0,
                                defaultInsets.getSystemWindowInsetRight(),
                                defaultInsets.getSystemWindowInsetBottom()
                        );
                    } else {
                        return null;
                    }
                }
            });
            ViewCompat.requestApplyInsets(decorView);
            getWindow().setStatusBarColor(ContextCompat.getColor(mContext, android.R.color.transparent));
        }
    }

    /**
     * Needs context and the ButterKnife-bound views, so onCreate must assign and bind them before
     * calling this.
     */
    private void initViews() {
        tab1Text = findViewById(R.id.tv1);
        tab2Text = findViewById(R.id.tv2);
        tab3Text = findViewById(R.id.tv3);

        tab5Text = findViewById(R.id.tv5);
        tab6Text = findViewById(R.id.tv6);

        // All seven fragments are created up front, but none is attached to the layout until
        // switchTab first shows it.
        fragments = new Fragment[7];
        homeFragment = new HomeV4Fragment();
        fragments[0] = homeFragment;
        videoFragment = new VideoFragment();
        fragments[1] = videoFragment;
        taskFragment = new TaskV2Fragment();
        mineFragment = new MineFragment();
        jokeHomeFragment = new JokeHomeFragment();
        fragments[2] = taskFragment;
        fragments[3] = mineFragment;
        fragments[4] = jokeHomeFragment;
        fragments[5] = new CollectFragment();
        fragments[6] = new WifiFragment();

        // Starts on the first tab: label highlighted, underline visible, and slot 6 shown.
        resetTabs();
        mLine1.setVisibility(View.VISIBLE);
        tab1Text.setTextColor(ContextCompat.getColor(context, R.color.white));
        switchTab(6);
        // The long-video and collect tabs are shown or hidden from remote config at start-up only.
        tabLongVideo.setVisibility(AdConfig.getFeedAdConfig().isHide_long_video() ? View.GONE : View.VISIBLE);
        tabCollect.setVisibility(AdConfig.getFeedAdConfig().isHide_collect() ? View.GONE : View.VISIBLE);
    }

    /**
     * Greys out every label and hides every underline. Each caller then highlights exactly one
     * tab.
     */
    private void resetTabs() {
        tab1Text.setTextColor(ContextCompat.getColor(context, R.color.color_ccc));
        tab2Text.setTextColor(ContextCompat.getColor(context, R.color.color_ccc));
        tab3Text.setTextColor(ContextCompat.getColor(context, R.color.color_ccc));

        tab5Text.setTextColor(ContextCompat.getColor(context, R.color.color_ccc));
        tab6Text.setTextColor(ContextCompat.getColor(context, R.color.color_ccc));
        collectTv.setTextColor(ContextCompat.getColor(context, R.color.color_ccc));

        mLine1.setVisibility(View.INVISIBLE);
        mLine2.setVisibility(View.INVISIBLE);
        mLine3.setVisibility(View.INVISIBLE);

        mLine5.setVisibility(View.INVISIBLE);
        mLine6.setVisibility(View.INVISIBLE);
        collectLine.setVisibility(View.INVISIBLE);
    }

    /**
     * Each tab pauses the video playback of the other screens via EventBus before switching, then
     * highlights its own label.
     */
    @OnClick({R.id.ly1, R.id.ly2, R.id.ly3, R.id.ly5, R.id.ly6, R.id.collect_tab_ll})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.ly1:
                resetTabs();
                // ly1 pauses VideoPauseEvent listeners but not HomeVideoPauseEvent listeners.
                EventBus.getDefault().post(new VideoPauseEvent());
                setPortraitOrientation();
                mLine1.setVisibility(View.VISIBLE);
                tab1Text.setTextColor(ContextCompat.getColor(context, R.color.white));
                switchTab(6);
                break;
            case R.id.ly2:
                resetTabs();
                // The ly2 tab shows the home fragment in slot 0, so only home-video playback is
                // paused.
                EventBus.getDefault().post(new HomeVideoPauseEvent());
                mLine2.setVisibility(View.VISIBLE);
                tab2Text.setTextColor(ContextCompat.getColor(context, R.color.white));
                switchTab(0);
                // The tab ad is shown only the first time this tab is tapped in this activity
                // instance.
                if (!homeLoaded) {
                    MultiAdManager multiAdManager = new MultiAdManager(this);
                    multiAdManager.showTabAd();
                    homeLoaded = true;
                }
                break;
            case R.id.ly3:
                // The task tab needs a logged-in user; without one it opens login instead of
                // switching.
                if (TextUtils.isEmpty(PrefsStore.getString("userId"))) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    EventBus.getDefault().post(new VideoPauseEvent());
                    EventBus.getDefault().post(new HomeVideoPauseEvent());
                    resetTabs();
                    setPortraitOrientation();
                    mLine3.setVisibility(View.VISIBLE);
                    tab3Text.setTextColor(ContextCompat.getColor(context, R.color.white));
                    switchTab(2);
                    if (taskFragment != null) {
                        taskFragment.loadTaskList();
                    }
                }
                // This ad check sits outside the login branch, so the first tap runs the tab ad
                // even when it only opened the login screen.
                if (!taskLoaded) {
                    MultiAdManager multiAdManager = new MultiAdManager(this);
                    multiAdManager.showTabAd();
                    taskLoaded = true;
                }
                break;
            case R.id.ly5:
                if (TextUtils.isEmpty(PrefsStore.getString("userId"))) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    EventBus.getDefault().post(new VideoPauseEvent());
                    EventBus.getDefault().post(new HomeVideoPauseEvent());
                    resetTabs();
                    setPortraitOrientation();
                    mLine5.setVisibility(View.VISIBLE);
                    tab5Text.setTextColor(ContextCompat.getColor(context, R.color.white));
                    switchTab(3);
                    // Asks the mine screen, through EventBus, to refresh its data each time it is
                    // shown.
                    EventBus.getDefault().post(new MyCenterEvent());
                }
                if (!mineLoaded) {
                    MultiAdManager multiAdManager = new MultiAdManager(this);
                    multiAdManager.showTabAd();
                    mineLoaded = true;
                }
                break;
            case R.id.ly6:
                resetTabs();
                EventBus.getDefault().post(new HomeVideoPauseEvent());
                mLine6.setVisibility(View.VISIBLE);
                tab6Text.setTextColor(ContextCompat.getColor(context, R.color.white));
                // The ly6 tab maps to slot 4, the joke fragment.
                switchTab(4);
                break;
            case R.id.collect_tab_ll:
                resetTabs();
                EventBus.getDefault().post(new HomeVideoPauseEvent());
                collectLine.setVisibility(View.VISIBLE);
                collectTv.setTextColor(ContextCompat.getColor(context, R.color.white));
                switchTab(5);
                break;
        }
    }

    /**
     * Public entry used by handleIntent and callable from other code. Unlike the ly3 tap, it does
     * not check login, pause video or run the tab ad.
     */
    public void selectTaskTab() {
        resetTabs();
        setPortraitOrientation();
        mLine3.setVisibility(View.VISIBLE);
        tab3Text.setTextColor(ContextCompat.getColor(context, R.color.white));
        switchTab(2);
        if (taskFragment != null) {
            taskFragment.loadTaskList();
        }
    }

    /**
     * Does the same switch as tapping ly1, for callers outside the tab bar.
     */
    public void selectHomeTab() {
        resetTabs();
        EventBus.getDefault().post(new VideoPauseEvent());
        setPortraitOrientation();
        mLine1.setVisibility(View.VISIBLE);
        tab1Text.setTextColor(ContextCompat.getColor(context, R.color.white));
        switchTab(6);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so its share or login callbacks complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.d(TAG, "onConfigurationChanged: ");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Binding must come before initViews, which reads the bound underline views and layouts.
        ButterKnife.bind(this);
        // Registration is paired with the unregister in onDestroy, so subscribers stop receiving
        // events after the activity is destroyed.
        EventBus.getDefault().register(this);
        initBase();
        // initViews runs before handleIntent because selectTaskTab needs the fragment array and
        // tab views.
        initViews();
        boolean isDebug = false;
        com.androidquery.util.AQUtility.setDebug(isDebug);
        checkVersion();
        handleIntent(getIntent());
        // The task tab is hidden when rewards are off. The login-gated tap handlers also rely on
        // show_reward elsewhere.
        if (!AdConfig.getFeedAdConfig().isShow_reward()) {
            tab3.setVisibility(View.GONE);
        }
        // A start-up ad runs only if ads are not globally hidden and the start advert is enabled.
        // Otherwise the red-packet dialog is offered straight away.
        if (!AdConfig.getFeedAdConfig().isHide_all_ad() && AdConfig.getFeedAdConfig().isShow_start_advert()) {
            if (AdConfig.getFeedAdConfig().getStart_ad() != null && AdConfig.getFeedAdConfig().getStart_ad().size() > 0) {
                // The start_poll pref rotates through the configured start_ad list. For example,
                // with three entries and a stored 2, entry 2 is used and 3 is stored. On the next
                // launch, 3 is at least the size, so it wraps to 0 and stores 1.
                int poll = PrefsStore.getInt("start_poll");
                if (poll >= AdConfig.getFeedAdConfig().getStart_ad().size()) {
                    poll = 0;
                }
                String adType = AdConfig.getFeedAdConfig().getStart_ad().get(poll);
                // An empty entry resets the rotation to 0 and falls back to the full-screen video
                // ad.
                if (!TextUtils.isEmpty(adType)) {
                    PrefsStore.putValue("start_poll", poll + 1);
                    // The values tencent and kuaishou select their SDKs; any other non-empty value
                    // falls through to the full-screen video ad.
                    if (adType.equals("tencent")) {
                        loadGdtInterstitialAd();
                    } else if (adType.equals("kuaishou")) {
                        KuaishouAdManager kuaishouAdManager = new KuaishouAdManager(this);
                        kuaishouAdManager.loadInterstitialAd();
                        // The callback is set after loadInterstitialAd is called. A close opens
                        // the red-packet dialog, and a failure falls back to the full-screen video
                        // ad.
                        kuaishouAdManager.setCallback(new KuaishouAdManager.AdCallback() {
                            @Override
                            public void onAdClosed() {
                                showFirstOpenRedpacket();
                            }

                            @Override
                            public void onAdFinished() {

                            }

                            @Override
                            public void onAdFailed() {
                                loadToutiaoFullScreenAd();
                            }
                        });
                    } else {
                        loadToutiaoFullScreenAd();
                    }
                } else {
                    PrefsStore.putValue("start_poll", 0);
                    loadToutiaoFullScreenAd();
                }
            } else {
                // A missing or empty start_ad list also resets the rotation and uses the
                // full-screen video ad.
                PrefsStore.putValue("start_poll", 0);
                loadToutiaoFullScreenAd();
            }
        } else {
            showFirstOpenRedpacket();
        }
        // The store-review dialog is decided independently of the ad chain and can be shown in the
        // same launch.
        if (UiUtils.shouldShowGoodComment()) {
            new StoreGoodCommentDialog().showDialog(this);
        }
        // Runs on every creation, so the gold total is refreshed even without a login event.
        fetchUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and never reaches the default finish. Two presses within
        // 2000 ms are needed: the first shows a toast and stores the time, and the second
        // finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 点击返回键
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                showToast("再按一次退出程序");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                // Tells the analytics SDK the process is ending before the activity finishes.
                MobclickAgent.onKillProcess(this);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Covers extras delivered to an already-running instance, which onCreate would not see.
        handleIntent(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(LoginSuccessEvent event) {
        // After login the gold total and invest code are fetched for the new userId.
        fetchUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(MainEvent event) {
        // Only type 1 is handled; it returns to the first tab without pausing any video. Other
        // event types are ignored.
        if (event.getType() == 1) {
            resetTabs();
            mLine1.setVisibility(View.VISIBLE);
            tab1Text.setTextColor(ContextCompat.getColor(context, R.color.white));
            switchTab(6);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded to every attached fragment, skipping null entries, so
        // each fragment can react to its own request code.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList == null) {
            return;
        }
        for (Fragment child : fragmentList) {
            if (child != null) {
                child.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * The end point of the start-up ad chain. It shows the dialog only for logged-out users when
     * rewards are enabled, and otherwise does nothing.
     */
    private void showFirstOpenRedpacket() {
        if (TextUtils.isEmpty(PrefsStore.getString("userId")) && AdConfig.getFeedAdConfig().isShow_reward()) {
            FirstOpenRedpacketDialog firstOpenRedpacket = new FirstOpenRedpacketDialog();
            firstOpenRedpacket.setOnSelectListener(new FirstOpenRedpacketDialog.OnRedpacketSelectListener() {
                @Override
                public void onSelect(int type) {
                    // Type 0 does nothing, type 1 opens login, and type 2 plays a reward video
                    // first when show_login_ad is on. The reward video then leads to login.
                    switch (type) {
                        case 0:
                            break;
                        case 1:
                            goToLogin();
                            break;
                        case 2:
                            if (AdConfig.getFeedAdConfig().isShow_login_ad()) {
                                loadRewardVideoAd();
                            }
                            break;
                    }
                }
            });
            firstOpenRedpacket.showDialog(this);
        }
    }

    /**
     * 加载激励视频
     */
    private void loadRewardVideoAd() {
        // Returns early when the config is absent or all ads are hidden. In that case a type 2
        // choice leads nowhere.
        if (AdConfig.getFeedAdConfig() == null || AdConfig.getFeedAdConfig().hide_all_ad) {
            return;
        }
        TTAdNative ttAdNative = AdSdkManager.get().createAdNative(mContext);
        // The reward ad is requested for the current userId in portrait, at a 1080x1920 image
        // size.
        String adId = AdConfig.getFeedAdConfig().getToutiao_reward_ad_id();
        ttAdNative.loadRewardVideoAd(
                new AdSlot.Builder()
                        .setCodeId(adId)
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(1080, 1920)
                        .setUserID(PrefsStore.getString("userId"))
                        .setOrientation(TTAdConstant.VERTICAL)
                        .build(), new TTAdNative.RewardVideoAdListener() {
                    // A load failure still sends the user to login, so the dialog's login goal is
                    // not lost.
                    @Override
                    public void onError(int code, String message) {
                        LogUtils.d(TAG, "tt reward error:" + code + "---" + message);
                        AdStatistics.report(mContext, "toutiao", 12);
                        goToLogin();
                    }

                    // Listeners are attached before showRewardVideoAd so the show, click and close
                    // callbacks are caught.
                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                        AdStatistics.report(mContext, "toutiao", 11);
                        ad.setDownloadListener(new AdDownloadListener("激励视频"));
                        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                            @Override
                            public void onAdShow() {
                                LogUtils.d(TAG, "reward show!");
                                AdStatistics.report(mContext, "toutiao", 14);
                            }

                            @Override
                            public void onAdVideoBarClick() {
                                LogUtils.d(TAG, "reward clicked!");
                                AdConfig.reportEvent(mContext, "toutiao", "激励视频");
                                AdStatistics.report(mContext, "toutiao", 13);
                            }

                            // Closing the video, whether watched or skipped, opens login.
                            @Override
                            public void onAdClose() {
                                LogUtils.d(TAG, "reward closed!");
                                goToLogin();
                            }

                            @Override
                            public void onVideoComplete() {
                                LogUtils.d(TAG, "tt reward complete!");
                            }

                            @Override
                            public void onVideoError() {
                                LogUtils.d(TAG, "tt  reward error!");
                            }

                            @Override
                            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                                LogUtils.d(TAG, "tt reward:" + rewardVerify + "---" + rewardAmount + "---" + rewardName);
                            }

                            @Override
                            public void onSkippedVideo() {
                                LogUtils.d(TAG, "tt  reward skipped!");

                            }

                            @Override
                            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {

                            }
                        });
                        // Casts mContext to this activity so the SDK has an activity to show the
                        // video on.
                        ad.showRewardVideoAd((MainActivity) mContext);
                    }

                    @Override
                    public void onRewardVideoCached() {
                        LogUtils.d(TAG, "tt reward video cached!");
                    }

                    @Override
                    public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

                    }
                });
        // Reported right after the load call is made, independently of the listener outcomes.
        AdStatistics.report(mContext, "toutiao", 10);
    }

    /**
     * Starts a new login screen on each call. Both the red-packet choice and the reward-video
     * outcomes route here.
     */
    private void goToLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * Sends a signed version check, built the same way as in fetchUserInfo. A successful reply
     * with update set shows UpdateDialog; a failed reply shows its failDesc if it is non-empty.
     */
    private void checkVersion() {
        LogUtils.d(TAG, "m=checkVersion");
        HashMap<String, String> params = new HashMap<>();
        params.put("m", "checkVersion");
        params.put("userId", PrefsStore.getString("userId"));
        ApiConfig.addCommonParams(params);
        // The JSON covers the common params and userId; data and sign are added after it is built.
        String json = JSON.toJSONString(params);
        params.put("data", json);
        params.put("sign", RsaEncryptor.encrypt(json));
        OkHttpUtils.post()
                .url(ApiConfig.CHECK_VERSION_URL)
                .params(params)
                .build()
                .execute(new ReportingStringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        UiUtils.dismissLoading();
                        if (TextUtils.isEmpty(response)) {
                            showToast(getResources().getString(R.string.hint_no_net));
                            return;
                        }

                        LogUtils.d(TAG, response);
                        UpdateInfoBean result = JSON.parseObject(response, UpdateInfoBean.class);
                        if (result.isSuccess()) {
                            if (result.getResult() != null) {
                                // No dialog is shown when the result is missing or update is
                                // false.
                                if (result.getResult().isUpdate()) {
                                    Bundle args = new Bundle();
                                    args.putSerializable("info", result.getResult());
                                    // The result is passed to the dialog as a Serializable under
                                    // the key info.
                                    UpdateDialog.newInstance(args).showDialog(MainActivity.this);
                                    LogUtils.d(TAG, "show");
                                }
                            }
                        } else {
                            if (!TextUtils.isEmpty(result.getFailDesc())) {
                                showToast(result.getFailDesc());
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        UiUtils.showNetError(mContext);
                        UiUtils.dismissLoading();
                    }
                });
    }

    /**
     * Loads an interstitial for the configured start-ad id. The ad is shown from onRenderSuccess,
     * not right after loadAD.
     */
    private void loadGdtInterstitialAd() {
        interstitialAd = new UnifiedInterstitialAD(this, AdConfig.getFeedAdConfig().getTencent_start_ad_id(),
                new UnifiedInterstitialADListener() {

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
                        // With no fill, the chain falls back to the full-screen video ad.
                        loadToutiaoFullScreenAd();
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
                        // Closing the interstitial continues to the red-packet dialog.
                        showFirstOpenRedpacket();
                    }

                    @Override
                    public void onRenderSuccess() {
                        // The interstitial is shown only once rendering has succeeded.
                        if (interstitialAd != null) {
                            interstitialAd.show();
                        }
                        // A positive eCPM is added to a running total stored as a string, and a
                        // counter is incremented. For example, a stored 12.5 plus an eCPM of 3
                        // gives 15.5, and a missing value counts as 0.
                        if (interstitialAd != null && (interstitialAd.getECPM() > 0)) {
                            String incomes = PrefsStore.getString("sp_total_gm_incomes");
                            double total = Double.valueOf(TextUtils.isEmpty(incomes) ? "0" : incomes) + interstitialAd.getECPM();
                            PrefsStore.putValue("sp_total_gm_incomes", String.valueOf(total));
                            PrefsStore.putValue("sp_total_gm_count", PrefsStore.getLong("sp_total_gm_count") + 1L);
                            AdReporter.reportAd("腾讯", "插屏广告", interstitialAd.getECPM());
                        }
                    }

                    @Override
                    public void onRenderFail() {

                    }
                });
        // Video creatives are set to autoplay in all network conditions before loading starts.
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS)
                .build();
        interstitialAd.setVideoOption(videoOption);
        interstitialAd.loadAD();
    }

    /**
     * The final fallback in the start-up ad chain; both its error and close paths end at the
     * red-packet dialog.
     */
    private void loadToutiaoFullScreenAd() {
        String adId = AdConfig.getFeedAdConfig().getToutiao_start_ad_id();
        LogUtils.d(TAG, "load tt inter ad id:" + adId);
        TTAdNative adNative = AdSdkManager.get().createAdNative(this);
        // Requests one portrait ad with a 300x450 express size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(300, 450)
                .setSupportDeepLink(true)
                .setOrientation(TTAdConstant.VERTICAL)
                .build();
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // A load error skips the ad and goes straight to the red-packet dialog.
                LogUtils.d(TAG, "load tt interactionexpress error:" + message);
                showFirstOpenRedpacket();
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // The interaction listener is set before showing, so the close callback is caught.
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onSkippedVideo() {
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onAdClose() {
                        showFirstOpenRedpacket();
                    }
                });
                //展示广告
                ad.showFullScreenVideoAd(MainActivity.this);
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

            }
        });
    }
}
