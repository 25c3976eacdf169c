/*
 * Plays a vertically snapping list of videos and ad pages, one shown page at a time. When a scroll
 * settles, selectPage calls stopPage for the old page, then either starts the player for a video
 * or starts an ad-load chain for an ad page; it also fetches the next list page when the end is
 * near. The ring is a ValueAnimator that pauses and resumes with the player, and its uncancelled
 * end requests the watch gold. The ad listeners call back into the package-visible methods, which
 * only act while their bean is still adBean. Shared page state is currentPosition, currentHolder,
 * ringAnimator and paused.
 */
package com.belvoro.sound.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvoro.sound.MyApplication;
import com.belvoro.sound.R;
import com.belvoro.sound.activity.LoginActivity;
import com.belvoro.sound.activity.WithdrawActivity;
import com.belvoro.sound.ad.AdConfig;
import com.belvoro.sound.ad.AdStatistics;
import com.belvoro.sound.api.ApiConfig;
import com.belvoro.sound.api.ReportingStringCallback;
import com.belvoro.sound.bean.AdPositionCfg;
import com.belvoro.sound.bean.HomeVideoPauseEvent;
import com.belvoro.sound.bean.MyCenterEvent;
import com.belvoro.sound.dialog.ShareDialog;
import com.belvoro.sound.dto.HomeVideoBeanNew;
import com.belvoro.sound.dto.NewTakeGoldBean;
import com.belvoro.sound.util.AdReporter;
import com.belvoro.sound.util.AdSdkManager;
import com.belvoro.sound.util.LogUtils;
import com.belvoro.sound.util.PrefsStore;
import com.belvoro.sound.util.ToastUtils;
import com.belvoro.sound.util.UiUtils;
import com.belvoro.sound.utils.Glide.ImageLoader;
import com.belvoro.sound.widget.NoNetHintView;
import com.belvoro.sound.widget.RoundProgressBar;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.dueeeke.videoplayer.listener.VideoListener;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.google.gson.Gson;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import okhttp3.Call;
import pl.droidsonroids.gif.GifImageView;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Home tab (MainActivity ly2): a vertical pager of short videos. The shown video plays and fills
 * the red-packet ring over its timelong; a full ring pays the watch gold. After each page of
 * videos comes an ad page, filled by this package's ad listeners, which call back into the
 * methods below.
 */
public class HomeV4Fragment extends BaseFragment {
    static final String TAG = HomeV4Fragment.class.getSimpleName();
    /**
     * Item type that marks an ad page; every other type is treated as a video.
     */
    private static final int TYPE_AD = 1;
    /**
     * Kinds stored in pendingAd, so handleAdResult knows which load ran last; an empty result
     * after AD_REWARD drops the page instead of trying again.
     */
    private static final int AD_FEED = 1, AD_EXPRESS = 2, AD_DRAW = 3, AD_REWARD = 4;
    /** Ad loads one ad page may start before it is dropped. */
    private static final int MAX_AD_LOADS = 4;

    RecyclerView mVerticalViewPager;
    TextView mHomeNicknameTv;
    TextView mHomeTitleTv;
    ImageView mHomeRedTicketIv;
    LinearLayout mHomeRedTicketLl;
    ImageView mHomeHeadIv;
    TextView mHomeGoodBtn;
    TextView mHomeShareBtn;
    ImageView mHomeMoreBtn;
    RoundProgressBar mHomeProgress;
    LinearLayout mainRightLl;
    RelativeLayout ringLayout;
    GifImageView videoRed;
    LinearLayout mGoodCountLayout;
    ImageView mGoodCountIcon;
    TextView mGoodCountTxt;
    TextView collectTv;
    LinearLayout mShareCountLayout;
    ImageView mShareCountIcon;
    TextView mShareCountTxt;
    NoNetHintView noNetHintView;
    ImageView mainRedImg;
    ImageView mainRewardImg;
    View withdrawalLayout;
    TextView balanceTv;
    ImageView withdrawalBtn;

    Context context;
    /**
     * Main-thread handler; onDestroyView removes every pending callback and message on it.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    Gson mGson = new Gson();

    private Unbinder unbinder;
    /**
     * Its items list holds videos and ad pages in display order, and every position in this class
     * indexes into it.
     */
    private final PageAdapter adapter = new PageAdapter();
    private LinearLayoutManager layoutManager;
    /**
     * -1 means no page is shown; loadVideos then selects the first page it adds, and removeAdPage
     * resets it to -1 when it drops the shown page.
     */
    private int currentPosition = -1;
    /**
     * The holder whose player is running; null between pages, and onViewAttachedToWindow starts a
     * player only while it is null.
     */
    private PageHolder currentHolder;
    /**
     * Null until the shown video first starts; stopPage cancels it and sets it back to null, so
     * each video gets a new ring.
     */
    private ValueAnimator ringAnimator;
    /**
     * Stops a second list request from starting while one is running.
     */
    private boolean loading;
    /**
     * Set by pauseVideo and cleared by resumeVideo; startPlayer and startRing check it so a page
     * selected while paused stays still.
     */
    private boolean paused;
    /**
     * Last balance read from the server; passed to WithdrawActivity, and 0 until the first reply.
     */
    private double balance;
    /** The shown ad page while its ad is still being loaded; null otherwise. */
    private HomeVideoBeanNew.DataBean adBean;
    /**
     * Loads started for the current ad page; selectPage resets it to 0 and startAdLoad caps it at
     * MAX_AD_LOADS.
     */
    private int adLoads;
    /**
     * Kind of the most recent load started by startAdLoad.
     */
    private int pendingAd;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_v4_layout, container, false);
        // Views must be bound before any of the setup below touches them.
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mVerticalViewPager.setLayoutManager(layoutManager);
        mVerticalViewPager.setAdapter(adapter);
        // The snap helper settles each fling on a single page, so one page fills the screen when
        // scrolling stops.
        new PagerSnapHelper().attachToRecyclerView(mVerticalViewPager);
        mVerticalViewPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Returns -1 while no page is fully visible, and selectPage ignores that value
                    // as well as the page already shown.
                    selectPage(layoutManager.findFirstCompletelyVisibleItemPosition());
                }
            }
        });
        mHomeRedTicketLl.setOnClickListener(v -> startActivity(new Intent(context, LoginActivity.class)));
        withdrawalLayout.setOnClickListener(v -> openWithdraw());
        // Video controls stay hidden until a video page is selected.
        showControls(false);
        refreshLoginViews();
        loadVideos();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must run before unbind, while the views it resets are still set; its null check on
        // mHomeProgress covers later calls.
        stopPage();
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden tab stays paused; onHiddenChanged resumes it when the tab is shown.
        if (!isHidden()) {
            refreshLoginViews();
            resumeVideo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseVideo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            pauseVideo();
        } else {
            refreshLoginViews();
            resumeVideo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeVideoPause(HomeVideoPauseEvent event) {
        // Only pauses; playback comes back through resumeVideo on the next resume or show.
        pauseVideo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(MyCenterEvent event) {
        // takeVideoGold posts this event itself, so the balance is reloaded after each paid ring.
        loadBalance();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share library so share results from other apps reach the
        // UMShareListener in openShare.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }

    public void onViewClicked(View view) {
        // The no-net hint is handled first because no video may be loaded yet.
        if (view.getId() == R.id.hint_not_net) {
            noNetHintView.setVisibility(View.GONE);
            loadVideos();
            return;
        }
        HomeVideoBeanNew.DataBean bean = currentVideo();
        // Ad pages and invalid positions have no current video, so the actions below do nothing
        // there.
        if (bean == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.home_good_btn:
            case R.id.good_count_layout:
                toggleDigg(bean);
                break;
            case R.id.home_share_btn:
            case R.id.share_count_layout:
            case R.id.home_more_btn:
                openShare(bean);
                break;
            case R.id.collect_tv:
                CollectFragment.toggleCollect(bean);
                // Rebinding redraws the collect label from storage after the toggle.
                bindControls(bean);
                break;
        }
    }

    private HomeVideoBeanNew.DataBean currentVideo() {
        if (currentPosition < 0 || currentPosition >= adapter.items.size()) {
            return null;
        }
        HomeVideoBeanNew.DataBean bean = adapter.items.get(currentPosition);
        return bean.getType() == TYPE_AD ? null : bean;
    }

    private boolean isLoggedIn() {
        // Login is judged only by a stored, non-empty userId.
        return !TextUtils.isEmpty(PrefsStore.getString("userId"));
    }

    private void refreshLoginViews() {
        mHomeRedTicketLl.setVisibility(isLoggedIn() ? View.GONE : View.VISIBLE);
        withdrawalLayout.setVisibility(isLoggedIn() ? View.VISIBLE : View.GONE);
        loadBalance();
    }

    // ---- pager ----

    private void selectPage(int position) {
        // Rejects -1 from the scroll listener, stale positions and the page already shown, so
        // reselecting does not restart playback.
        if (position < 0 || position >= adapter.items.size() || position == currentPosition) {
            return;
        }
        stopPage();
        currentPosition = position;
        HomeVideoBeanNew.DataBean bean = adapter.items.get(position);
        if (bean.getType() == TYPE_AD) {
            showControls(false);
            adBean = bean;
            // Each visit to an ad page gets a fresh allowance of MAX_AD_LOADS loads.
            adLoads = 0;
            loadFirstAd(bean);
        } else {
            adBean = null;
            showControls(true);
            bindControls(bean);
            RecyclerView.ViewHolder holder = mVerticalViewPager.findViewHolderForAdapterPosition(position);
            // A page not laid out yet starts from onViewAttachedToWindow.
            if (holder != null) {
                startPlayer((PageHolder) holder);
            }
            // Sent on every selection, including a return to a video seen before.
            reportRead(bean);
        }
        // Prefetches when within the last two pages. Example: with 11 items (10 videos and one ad
        // page), selecting position 9 or 10 calls loadVideos; the loading flag prevents duplicate
        // requests.
        if (position >= adapter.items.size() - 2) {
            loadVideos();
        }
    }

    /** Stops the current page's player and ring, and empties the ring. */
    private void stopPage() {
        if (currentHolder != null) {
            // Releases the player rather than pausing it; the cover shows again so the page is not
            // blank when next seen.
            currentHolder.player.release();
            currentHolder.cover.setVisibility(View.VISIBLE);
            currentHolder = null;
        }
        if (ringAnimator != null) {
            // ValueAnimator.cancel calls onAnimationCancel before onAnimationEnd, so the canceled
            // flag in startRing stops a cut-short ring from paying gold.
            ringAnimator.cancel();
            ringAnimator = null;
        }
        // Null after unbind; the reward text and image are reset so the next video starts from an
        // empty ring.
        if (mHomeProgress != null) {
            mHomeProgress.setProgress(0);
            mHomeProgress.setTextIsDisplayable(false);
            videoRed.setVisibility(View.VISIBLE);
            mainRewardImg.setVisibility(View.GONE);
        }
    }

    private void startPlayer(final PageHolder holder) {
        // The video comes from currentPosition, not from the holder, so callers must pass the
        // holder of the shown page; for an ad page nothing starts and currentHolder stays null.
        final HomeVideoBeanNew.DataBean bean = currentVideo();
        if (bean == null) {
            return;
        }
        currentHolder = holder;
        holder.player.setUrl(bean.getVideo_url());
        holder.player.setVideoListener(new VideoListener() {
            @Override
            public void onVideoStarted() {
                holder.cover.setVisibility(View.GONE);
                // The first start creates the ring; a later start, after looping or resuming,
                // resumes the paused ring, so its progress carries on instead of starting over.
                if (ringAnimator == null) {
                    startRing(bean);
                } else if (ringAnimator.isPaused()) {
                    ringAnimator.resume();
                }
            }

            @Override
            public void onPrepared() {
            }

            @Override
            public void onError(IMediaPlayer mp, int what, int extra) {
                LogUtils.log(TAG, "play error:" + what + "---" + extra);
            }

            @Override
            public void onInfo(int what, int extra) {
            }

            @Override
            public void onComplete() {
                // Short videos loop.
                holder.player.start();
            }

            @Override
            public void onVideoPaused() {
                if (ringAnimator != null) {
                    ringAnimator.pause();
                }
            }
        });
        // While paused the player gets its url and listener but does not start; resumeVideo calls
        // startPlayer again later.
        if (!paused) {
            holder.player.start();
        }
    }

    private void pauseVideo() {
        paused = true;
        if (currentHolder != null) {
            // currentHolder is kept, so resumeVideo can set up the same page again.
            currentHolder.player.release();
        }
        if (ringAnimator != null) {
            ringAnimator.pause();
        }
    }

    private void resumeVideo() {
        // Does nothing unless pauseVideo ran first, so the first onResume after creation leaves
        // playback to selectPage.
        if (!paused) {
            return;
        }
        paused = false;
        if (currentHolder != null) {
            startPlayer(currentHolder);
        }
    }

    private void showControls(boolean video) {
        mainRightLl.setVisibility(video ? View.VISIBLE : View.GONE);
        ((View) mHomeTitleTv.getParent()).setVisibility(video ? View.VISIBLE : View.GONE);
    }

    private void bindControls(HomeVideoBeanNew.DataBean bean) {
        mHomeNicknameTv.setText(TextUtils.isEmpty(bean.getAuthor_name()) ? "" : "@" + bean.getAuthor_name());
        mHomeTitleTv.setText(TextUtils.isEmpty(bean.getTitle()) ? "" : bean.getTitle());
        if (!TextUtils.isEmpty(bean.getAuthor_avatar())) {
            ImageLoader.load(context, bean.getAuthor_avatar(), mHomeHeadIv);
        } else {
            mHomeHeadIv.setImageResource(R.mipmap.icon_default_avatar);
        }
        // Any is_digg above 0 counts as liked.
        boolean liked = bean.getIs_digg() > 0;
        mGoodCountIcon.setImageResource(liked ? R.mipmap.icon_taoxin : R.mipmap.icon_taoxinbai);
        mGoodCountTxt.setText(String.valueOf(bean.getDigg_count()));
        mHomeGoodBtn.setText(liked ? R.string.home_liked : R.string.home_like);
        mShareCountTxt.setText(String.valueOf(bean.getTransmit_count()));
        // Read from storage on each bind, so collects changed elsewhere show up.
        boolean collected = CollectFragment.isCollected(bean);
        collectTv.setText(collected ? R.string.home_collected : R.string.home_collect);
        collectTv.setSelected(collected);
    }

    // ---- red-packet ring ----

    private void startRing(final HomeVideoBeanNew.DataBean bean) {
        // Progress runs from 0 to 100 in a straight line over timelong seconds. Example: timelong
        // 15 gives 15000 ms, about one point every 150 ms; timelong 0 gives a zero duration, so
        // the ring fills at once.
        ringAnimator = ValueAnimator.ofInt(0, 100);
        ringAnimator.setInterpolator(new LinearInterpolator());
        ringAnimator.setDuration(bean.getTimelong() * 1000L);
        ringAnimator.addUpdateListener(animation -> {
            if (mHomeProgress != null) {
                mHomeProgress.setProgress((Integer) animation.getAnimatedValue());
            }
        });
        ringAnimator.addListener(new AnimatorListenerAdapter() {
            // Per-animator flag, since onAnimationEnd also runs after a cancel.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled) {
                    takeVideoGold(bean);
                }
            }
        });
        ringAnimator.start();
        // Keeps the ring still if the fragment was already paused when playback started.
        if (paused) {
            ringAnimator.pause();
        }
    }

    /** A full ring pays the watch gold (type 1) once per video; logged-out users see the login ticket instead. */
    private void takeVideoGold(final HomeVideoBeanNew.DataBean bean) {
        // Logged-out users get no gold request; the login ticket is shown to them instead.
        if (!isLoggedIn()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("m", "getGold");
        params.put("userId", PrefsStore.getString("userId"));
        params.put("videoId", String.valueOf(bean.getId()));
        params.put("type", "1");
        ApiConfig.postSigned(ApiConfig.GET_GOLD_API_URL, params, new ReportingStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.show(context, context.getString(R.string.hint_no_net));
                    return;
                }
                NewTakeGoldBean gold = JSON.parseObject(response, NewTakeGoldBean.class);
                if (gold.isSuccess()) {
                    // The user may have swiped on by the time the reply arrives, so the ring shows
                    // the gold only if this video is still shown.
                    if (mHomeProgress != null && bean == currentVideo()) {
                        mHomeProgress.setAddGoldNum(gold.getResult());
                        mHomeProgress.setTextIsDisplayable(true);
                        videoRed.setVisibility(View.GONE);
                        mainRewardImg.setVisibility(View.VISIBLE);
                    }
                    // Reaches onRefresh here, which reloads the balance, and any other subscriber.
                    EventBus.getDefault().post(new MyCenterEvent());
                } else if (!TextUtils.isEmpty(gold.getFailDesc())) {
                    ToastUtils.show(context, gold.getFailDesc());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                UiUtils.showNetError(context);
            }
        });
    }

    // ---- server calls ----

    private void loadVideos() {
        if (loading) {
            return;
        }
        if (UiUtils.getNetworkState() == UiUtils.NetworkState.NO_NET) {
            showNoNet();
            return;
        }
        loading = true;
        // Id of the last video in the list, skipping ad pages, or "0" when there are none.
        // Example: [v5, v9, ad] sends "9".
        String lastId = "0";
        for (HomeVideoBeanNew.DataBean item : adapter.items) {
            if (item.getType() != TYPE_AD) {
                lastId = String.valueOf(item.getId());
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("m", "getVideoList");
        params.put("userId", PrefsStore.getString("userId"));
        params.put("video_id", lastId);
        ApiConfig.postSigned(ApiConfig.VIDEO_LIST_URL, params, new ReportingStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                loading = false;
                HomeVideoBeanNew bean = TextUtils.isEmpty(response) ? null : JSON.parseObject(response, HomeVideoBeanNew.class);
                // Any failure shows the hint only when the list is still empty; the pages already
                // loaded stay as they are.
                if (bean == null || !bean.isSuccess() || bean.getResult() == null || bean.getResult().isEmpty()) {
                    showNoNet();
                    return;
                }
                int start = adapter.items.size();
                adapter.items.addAll(bean.getResult());
                AdPositionCfg cfg = AdConfig.getFeedAdConfig();
                if (cfg != null && !cfg.hide_all_ad) {
                    HomeVideoBeanNew.DataBean adPage = new HomeVideoBeanNew.DataBean();
                    adPage.setType(TYPE_AD);
                    adapter.items.add(adPage);
                }
                // Example: with 8 items and 5 videos returned plus an ad page, the range 8 to 13
                // is inserted, a count of 6.
                adapter.notifyItemRangeInserted(start, adapter.items.size() - start);
                // Nothing shown yet, or the shown last page was dropped: the new page's first video shows.
                if (currentPosition < 0 && mVerticalViewPager != null) {
                    mVerticalViewPager.scrollToPosition(start);
                    selectPage(start);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                loading = false;
                showNoNet();
            }
        });
    }

    /** The hint covers the tab only while there is nothing to show; retrying is a tap on it. */
    private void showNoNet() {
        if (noNetHintView != null && adapter.items.isEmpty()) {
            noNetHintView.setVisibility(View.VISIBLE);
        }
    }

    private void reportRead(HomeVideoBeanNew.DataBean bean) {
        // The app-wide counter is increased before the request and does not depend on its reply;
        // the reply is only logged.
        MyApplication.getInstance().incrementVideoCount();
        HashMap<String, String> params = new HashMap<>();
        params.put("m", "readVideo");
        params.put("userId", PrefsStore.getString("userId"));
        params.put("videoId", String.valueOf(bean.getId()));
        ApiConfig.postSigned(ApiConfig.READ_VIDEO_URL, params, new ReportingStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                LogUtils.log(TAG, "readVideo:" + response);
            }
        });
    }

    private void toggleDigg(final HomeVideoBeanNew.DataBean bean) {
        if (!isLoggedIn()) {
            startActivity(new Intent(context, LoginActivity.class));
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // The method is chosen from the local like state; a successful reply sends back the new
        // count, and the state is then flipped locally.
        params.put("m", bean.getIs_digg() > 0 ? "unDigVideo" : "digVideo");
        params.put("userId", PrefsStore.getString("userId"));
        params.put("videoId", String.valueOf(bean.getId()));
        ApiConfig.postSigned(ApiConfig.VIDEO_DIGG_URL, params, new ReportingStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.show(context, context.getString(R.string.hint_no_net));
                    return;
                }
                JSONObject result = JSON.parseObject(response);
                if (result.getBooleanValue("success")) {
                    bean.setDigg_count(result.getIntValue("result"));
                    bean.setIs_digg(bean.getIs_digg() > 0 ? 0 : 1);
                    // Controls are rebound only if the user has not moved to another page.
                    if (bean == currentVideo()) {
                        bindControls(bean);
                    }
                } else if (!TextUtils.isEmpty(result.getString("failDesc"))) {
                    ToastUtils.show(context, result.getString("failDesc"));
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                UiUtils.showNetError(context);
            }
        });
    }

    private void openShare(final HomeVideoBeanNew.DataBean bean) {
        new ShareDialog(context, v -> {
            SHARE_MEDIA platform;
            // Button ids map to share platforms, and any other id falls back to SINA.
            switch (v.getId()) {
                case R.id.share_wx_btn:
                    platform = SHARE_MEDIA.WEIXIN;
                    break;
                case R.id.share_circle_btn:
                    platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                    break;
                case R.id.share_qq_btn:
                    platform = SHARE_MEDIA.QQ;
                    break;
                case R.id.share_qzone_btn:
                    platform = SHARE_MEDIA.QZONE;
                    break;
                default:
                    platform = SHARE_MEDIA.SINA;
                    break;
            }
            // The shared link carries the user id and video id as query values.
            UMWeb web = new UMWeb(ApiConfig.VIDEO_SHARE_URL + "user_id=" + PrefsStore.getString("userId") + "&video_id=" + bean.getId());
            web.setTitle(context.getString(R.string.home_share_title));
            web.setThumb(new UMImage(context, bean.getVideo_cover()));
            web.setDescription(bean.getTitle());
            new ShareAction(getActivity()).setPlatform(platform).withMedia(web).setCallback(new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA media) {
                }

                @Override
                public void onResult(SHARE_MEDIA media) {
                    // Only a reported success counts as a share; errors are logged and cancels are
                    // ignored.
                    reportTransmit(bean, media);
                }

                @Override
                public void onError(SHARE_MEDIA media, Throwable throwable) {
                    LogUtils.log(TAG, "share error:" + throwable);
                }

                @Override
                public void onCancel(SHARE_MEDIA media) {
                }
            }).share();
        });
    }

    /** Share report: platform codes WEIXIN 1, WEIXIN_CIRCLE 2, QQ 3, QZONE 4, SINA 5. */
    private void reportTransmit(final HomeVideoBeanNew.DataBean bean, SHARE_MEDIA media) {
        // Maps the platform to its report code; any platform not listed gets "5".
        String type = media == SHARE_MEDIA.WEIXIN ? "1" : media == SHARE_MEDIA.WEIXIN_CIRCLE ? "2"
                : media == SHARE_MEDIA.QQ ? "3" : media == SHARE_MEDIA.QZONE ? "4" : "5";
        // The count is raised and the toast shown locally before the server reply, whatever that
        // reply turns out to be.
        bean.setTransmit_count(bean.getTransmit_count() + 1);
        if (bean == currentVideo()) {
            bindControls(bean);
        }
        ToastUtils.show(context, context.getString(R.string.home_share_success));
        HashMap<String, String> params = new HashMap<>();
        params.put("m", "videoTransmit");
        params.put("userId", PrefsStore.getString("userId"));
        params.put("videoId", String.valueOf(bean.getId()));
        params.put("type", type);
        ApiConfig.postSigned(ApiConfig.VIDEO_TRANSMIT_API_URL, params, new ReportingStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                LogUtils.log(TAG, "videoTransmit:" + response);
            }
        });
    }

    private void loadBalance() {
        if (!isLoggedIn()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("m", "myGold");
        params.put("userId", PrefsStore.getString("userId"));
        ApiConfig.postSigned(ApiConfig.MY_GOLD_API_URL, params, new ReportingStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                JSONObject result = TextUtils.isEmpty(response) ? null : JSON.parseObject(response);
                // balanceTv is null once the views are unbound, so late replies are dropped.
                if (result != null && result.getBooleanValue("success") && balanceTv != null) {
                    balance = result.getDoubleValue("balance");
                    balanceTv.setText(context.getString(R.string.home_balance, UiUtils.moneyFormat.format(balance)));
                }
            }
        });
    }

    private void openWithdraw() {
        if (!isLoggedIn()) {
            startActivity(new Intent(context, LoginActivity.class));
        } else {
            // Passes the last loaded balance, which is 0 if no reply has arrived yet.
            startActivity(new Intent(context, WithdrawActivity.class).putExtra("money", balance));
        }
    }

    // ---- ad pages; the listeners call these ----

    private void loadFirstAd(HomeVideoBeanNew.DataBean bean) {
        AdPositionCfg cfg = AdConfig.getFeedAdConfig();
        List<String> networks = cfg == null ? null : cfg.getNative_ad();
        String first = "toutiao";
        if (networks != null && !networks.isEmpty()) {
            // A stored counter rotates the first network across visits. Example: networks
            // [toutiao, tencent] and poll 3 pick index 1, tencent, then store 4.
            int poll = PrefsStore.getInt("native_poll");
            first = networks.get(poll % networks.size());
            PrefsStore.putValue("native_poll", poll + 1);
        }
        // Only "tencent" starts with the express ad; any other value, and the default, use the
        // feed ad.
        if ("tencent".equals(first)) {
            loadExpressAd(bean, false);
        } else {
            loadFeedAd(bean, false);
        }
    }

    /** Counts one more load for the shown ad page; past the limit the page is dropped instead. */
    private boolean startAdLoad(HomeVideoBeanNew.DataBean bean, int kind, String platform) {
        // A bean that is no longer adBean means the user left the page or it was already dropped,
        // so its late callbacks start nothing.
        if (bean != adBean || isActivityDestroyed(getActivity()) || AdConfig.getFeedAdConfig() == null) {
            return false;
        }
        // Example: loads 1 to 4 pass, and a fifth attempt drops the page instead.
        if (adLoads >= MAX_AD_LOADS) {
            removeAdPage(bean);
            return false;
        }
        adLoads++;
        pendingAd = kind;
        AdStatistics.record(context, platform, 10);
        return true;
    }

    private void loadFeedAd(HomeVideoBeanNew.DataBean bean, boolean fallback) {
        if (startAdLoad(bean, AD_FEED, "toutiao")) {
            AdSlot slot = new AdSlot.Builder().setCodeId(AdConfig.getFeedAdConfig().getToutiao_pic_3_ad_id())
                    .setSupportDeepLink(true).setImageAcceptedSize(1080, 1920).setAdCount(1).build();
            // fallback is true when this load follows a failure on the other network.
            AdSdkManager.getAdManager().createAdNative(context).loadFeedAd(slot, new FeedAdLoadListener(this, 0, fallback, bean));
        }
    }

    private void loadExpressAd(HomeVideoBeanNew.DataBean bean, boolean fallback) {
        if (startAdLoad(bean, AD_EXPRESS, "tencent")) {
            new NativeExpressAD(context, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT),
                    AdConfig.getFeedAdConfig().getTencent_pic_3_ad_id(), new GdtExpressAdListener(this, 0, bean, fallback)).loadAD(1);
        }
    }

    private void loadDrawAd(HomeVideoBeanNew.DataBean bean) {
        if (startAdLoad(bean, AD_DRAW, "tencent")) {
            // Passes the count after the increment and whether more loads remain. Example: the
            // third load passes 3 and true, the fourth passes 4 and false.
            new NativeUnifiedAD(context, AdConfig.getFeedAdConfig().getTencent_pic_3_ad_id(),
                    new GdtDrawAdListener(this, bean, adLoads, adLoads < MAX_AD_LOADS)).loadData(1);
        }
    }

    private void loadRewardAd(HomeVideoBeanNew.DataBean bean) {
        if (startAdLoad(bean, AD_REWARD, "toutiao")) {
            AdSlot slot = new AdSlot.Builder().setCodeId(AdConfig.getFeedAdConfig().getToutiao_reward_ad_id())
                    .setSupportDeepLink(true).setImageAcceptedSize(1080, 1920)
                    .setUserID(PrefsStore.getString("userId")).setOrientation(TTAdConstant.VERTICAL).build();
            AdSdkManager.getAdManager().createAdNative(context).loadRewardVideoAd(slot, new TtRewardVideoListener(this, bean));
        }
    }

    /** Removes earlier ad views from the attached pages before a new ad is added. */
    void clearAdViews() {
        // Null after unbind; only attached pages are cleared, and bound pages already start empty.
        if (mVerticalViewPager == null) {
            return;
        }
        for (int i = 0; i < mVerticalViewPager.getChildCount(); i++) {
            ViewGroup container = mVerticalViewPager.getChildAt(i).findViewById(R.id.container);
            if (container != null) {
                container.removeAllViews();
            }
        }
    }

    /** One network failed (1 toutiao, 2 tencent): the page tries the other one. */
    void loadNextAd(HomeVideoBeanNew.DataBean bean, int failed, boolean flag) {
        LogUtils.log(TAG, "next ad after:" + failed + "---" + flag);
        // A toutiao failure moves to the express ad, and anything else to the feed ad, both marked
        // as fallbacks; flag is only logged.
        if (failed == 1) {
            loadExpressAd(bean, true);
        } else {
            loadFeedAd(bean, true);
        }
    }

    /** Both feed networks failed: a reward video takes the page's turn. */
    void loadAlternateAd(HomeVideoBeanNew.DataBean bean, int failed, boolean flag) {
        LogUtils.log(TAG, "alternate ad after:" + failed + "---" + flag);
        // Goes through startAdLoad like the others, so it also counts against the limit.
        loadRewardAd(bean);
    }

    /**
     * An ad step for the page ended. An ad in the page ends its loading; a finished reward video
     * moves on to the next video; an empty page tries a draw video ad, and is dropped past the limit.
     */
    void handleAdResult(HomeVideoBeanNew.DataBean bean, String code, boolean clicked, boolean rewarded) {
        // Results for a page that is no longer the shown ad page are ignored.
        if (bean != adBean) {
            return;
        }
        LogUtils.log(TAG, "ad result:" + code + "---" + pendingAd);
        // Finds the first R.id.container among attached pages; video pages keep theirs empty, so
        // children there mean an ad view was added.
        View container = mVerticalViewPager == null ? null : mVerticalViewPager.findViewById(R.id.container);
        if (container instanceof ViewGroup && ((ViewGroup) container).getChildCount() > 0) {
            // Clearing adBean ends the chain, so later callbacks for this page do nothing.
            adBean = null;
        } else if (pendingAd == AD_REWARD) {
            removeAdPage(bean);
        } else {
            // Also counts against the limit. Example: after 4 loads an empty result calls
            // loadDrawAd, startAdLoad sees 4 and removes the page.
            loadDrawAd(bean);
        }
    }

    /** Exposure with its ECPM; the draw ad is reported here (express ads report on load). */
    void handleAdResultWithEcpm(int ecpm, HomeVideoBeanNew.DataBean bean, String code, boolean clicked, boolean rewarded) {
        LogUtils.log(TAG, "ad exposure ecpm:" + ecpm);
        // Reports only a draw ad on the page still shown; other exposures go straight to
        // handleAdResult.
        if (bean == adBean && pendingAd == AD_DRAW) {
            AdReporter.reportAd(AdReporter.AD_PLATFORM_TENCENT, AdReporter.AD_TYPE_DRAW, ecpm);
        }
        handleAdResult(bean, code, clicked, rewarded);
    }

    /** Takes an ad page out of the pager; when it was shown, the next video takes its place. */
    void removeAdPage(HomeVideoBeanNew.DataBean bean) {
        if (bean == adBean) {
            adBean = null;
        }
        int index = adapter.items.indexOf(bean);
        if (index < 0) {
            return;
        }
        adapter.items.remove(index);
        adapter.notifyItemRemoved(index);
        // Example: items [v0..v9, ad, v11] with the ad shown at 10; after removal the size is 11,
        // so index 10, now v11, is selected. The -1 lets selectPage accept that index.
        if (index == currentPosition) {
            // The next video takes its place; a dropped last page waits for the next list page.
            currentPosition = -1;
            if (index < adapter.items.size()) {
                selectPage(index);
            } else {
                // A dropped last page leaves nothing at its index, so the next list page is
                // fetched and its first video selected.
                loadVideos();
            }
        } else if (index < currentPosition) {
            // Keeps currentPosition on the same item after an earlier row is removed.
            currentPosition--;
        }
    }

    /**
     * One layout serves both page kinds; binding shows either the player and cover or the ad
     * container.
     */
    static class PageHolder extends RecyclerView.ViewHolder {
        final IjkVideoView player;
        final ImageView cover;
        final RelativeLayout container;

        PageHolder(View v) {
            super(v);
            player = v.findViewById(R.id.player);
            cover = v.findViewById(R.id.cover);
            container = v.findViewById(R.id.container);
        }
    }

    private class PageAdapter extends RecyclerView.Adapter<PageHolder> {
        final ArrayList<HomeVideoBeanNew.DataBean> items = new ArrayList<>();

        @Override
        public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_video_page, parent, false));
        }

        @Override
        public void onBindViewHolder(PageHolder holder, int position) {
            HomeVideoBeanNew.DataBean bean = items.get(position);
            boolean ad = bean.getType() == TYPE_AD;
            // Emptying the container keeps a recycled holder from showing an earlier ad.
            holder.container.removeAllViews();
            holder.container.setVisibility(ad ? View.VISIBLE : View.GONE);
            holder.player.setVisibility(ad ? View.GONE : View.VISIBLE);
            holder.cover.setVisibility(ad ? View.GONE : View.VISIBLE);
            if (!ad && !TextUtils.isEmpty(bean.getVideo_cover())) {
                ImageLoader.load(context, bean.getVideo_cover(), holder.cover);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onViewAttachedToWindow(PageHolder holder) {
            // Starts the shown page when selectPage ran before its holder was laid out;
            // getAdapterPosition is -1 for a holder that is not bound, so it does not match.
            if (holder.getAdapterPosition() == currentPosition && currentHolder == null) {
                startPlayer(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(PageHolder holder) {
            // A playing page scrolled out of the window stops, and its ring is emptied.
            if (holder == currentHolder) {
                stopPage();
            }
        }
    }
}
