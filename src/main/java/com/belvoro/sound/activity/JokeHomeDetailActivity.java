/*
 * Shows one joke post passed in through the launching Intent, with its author, text, image grid,
 * like, dislike and share counts, and a comment list. It lets the user like, dislike, comment on
 * and share that post. On open it fills the header, loads the comments (after which one feed ad is
 * fetched and put at the top of the list) and runs a ring animation for the post's timelong
 * seconds; reaching 100 asks the server for a gold reward, at most once per post. Every server
 * call builds a parameter map, adds the common params, stores its JSON as "data" and an
 * RsaEncryptor result as "sign", then posts it with OkHttpUtils. Each change to the shared
 * jokeBean is sent out as a local "joke_home_bean" broadcast, and onDestroy reports how long the
 * page was open.
 */
package com.belvoro.sound.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.belvoro.sound.R;
import com.belvoro.sound.adapter.JokeHomeCommentAdapter;
import com.belvoro.sound.adapter.ImageGridAdapter;
import com.belvoro.sound.ad.AdConfig;
import com.belvoro.sound.api.ApiConfig;
import com.belvoro.sound.bean.MyCenterEvent;
import com.belvoro.sound.dialog.CommentEditDialog;
import com.belvoro.sound.dialog.ShareDialog;
import com.belvoro.sound.dto.JokeHomeBean;
import com.belvoro.sound.dto.JokeHomeCommentBean;
import com.belvoro.sound.dto.NewBaseBean;
import com.belvoro.sound.dto.NewTakeGoldBean;
import com.belvoro.sound.util.AdSdkManager;
import com.belvoro.sound.util.DeviceUtils;
import com.belvoro.sound.util.LogUtils;
import com.belvoro.sound.util.PrefsStore;
import com.belvoro.sound.util.RsaEncryptor;
import com.belvoro.sound.util.StringUtil;
import com.belvoro.sound.util.UiUtils;
import com.belvoro.sound.utils.Glide.ImageLoader;
import com.belvoro.sound.widget.CustomGridView;
import com.belvoro.sound.widget.RoundProgressBar;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 段子详情
 */

public class JokeHomeDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = JokeHomeDetailActivity.class.getSimpleName();
    private TextView extraTextView;
    /**
     * The post being shown, read from the "info" extra in onCreate; the like, dislike, share and
     * reward handlers change its flags and counts in place and then broadcast the whole object.
     */
    private JokeHomeBean.ResultBean jokeBean;
    private RecyclerView commentList;
    /**
     * loadComments clears and refills this adapter, and loadAd inserts feed ads at its front.
     */
    private JokeHomeCommentAdapter commentAdapter;
    /**
     * Driven from 0 to 100 by progressAnimator; showGold later shows the granted gold on it.
     */
    private RoundProgressBar redPacketProgress;
    private ValueAnimator progressAnimator;
    /**
     * Set to 1 for QQ or 2 for QZone just before shareWithPermission; any value other than 1,
     * including the initial 0, shares to QZone.
     */
    private int shareType;
    private ImageView avatarView;
    private TextView nicknameView;
    private TextView contentView;
    private CustomGridView picsGrid;
    private LinearLayout zanLayout;
    private LinearLayout trampleLayout;
    private LinearLayout commentLayout;
    private LinearLayout shareLayout;
    private ImageView zanIcon;
    private ImageView trampleIcon;
    private TextView zanCount;
    private TextView trampleCount;
    /**
     * Holds the draft comment; the edit dialog mirrors its text here and both send paths read it
     * from here.
     */
    private TextView commentText;
    private TextView sendButton;
    private TextView shareCount;
    /**
     * Wall-clock milliseconds at onCreate; onDestroy subtracts it to get the read duration and
     * reports 0 while it is still 0.
     */
    private long startTime = 0;

    @Override
    public String getPageTitle() {
        return "详情";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_joke_home_detail_layout;
    }

    /**
     * The Intent must carry the post under "info", because bindJokeData, loadComments and
     * startProgress all dereference jokeBean. The adapter is created before loadComments since
     * that call's callbacks clear and fill it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jokeBean = (JokeHomeBean.ResultBean) getIntent().getSerializableExtra("info");
        startTime = System.currentTimeMillis();
        commentList = findViewById(R.id.list);
        //图标
        avatarView = findViewById(R.id.avatar);
        //昵称
        nicknameView = findViewById(R.id.nickname);
        //内容
        contentView = findViewById(R.id.content);
        //图片
        picsGrid = findViewById(R.id.pics_layout);
        //点赞
        zanLayout = findViewById(R.id.zan_layout);
        //踩一下
        trampleLayout = findViewById(R.id.trample_layout);
        //评论
        commentLayout = findViewById(R.id.comment_layout);
        //分享
        shareLayout = findViewById(R.id.share_layout);
        zanIcon = findViewById(R.id.zan);
        trampleIcon = findViewById(R.id.trample);
        zanCount = findViewById(R.id.zan_count);
        trampleCount = findViewById(R.id.trample_count);
        shareCount = findViewById(R.id.share_count);
        redPacketProgress = findViewById(R.id.redpacket);
        commentText = findViewById(R.id.comment);
        sendButton = findViewById(R.id.send);
        // All six click targets route to onClick, which switches on the view id.
        zanLayout.setOnClickListener(this);
        trampleLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        commentText.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        bindJokeData();
        commentList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        commentAdapter = new JokeHomeCommentAdapter(this);
        commentList.setAdapter(commentAdapter);
        // Comments, share reports and read reports key the post by getId, while liking, the reward
        // and the share link use getPlat_id.
        loadComments(String.valueOf(jokeBean.getId()));
        // timelong is in seconds, so 15 gives 15000 ms and the ring fills after 15 s; a timelong
        // of 0 gives a zero-length animation that reaches 100 at once.
        startProgress(jokeBean.getTimelong() * 1000);
    }

    /**
     * Called only after a successful reward response, with the gold amount from that response.
     */
    private void showGold(int gold) {
        redPacketProgress.setAddGoldNum(gold);
        redPacketProgress.setTextIsDisplayable(true);
    }

    /**
     * Any earlier animator is paused and cancelled first, so two animators never drive the ring at
     * the same time.
     */
    private void startProgress(long duration) {
        if (progressAnimator != null) {
            progressAnimator.pause();
            progressAnimator.cancel();
        }
        progressAnimator = new ValueAnimator();
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.setDuration(duration);
        // With a single int value the animator starts from 0 and ends at 100; with a 15000 ms
        // duration and the linear interpolator it reads about 50 at 7.5 s.
        progressAnimator.setIntValues(100);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (redPacketProgress != null) {
                    redPacketProgress.setProgress((Integer) valueAnimator.getAnimatedValue());
                    // full progress claims the reading reward
                    if ((Integer) valueAnimator.getAnimatedValue() == 100) {
                        // requestGold returns early once jokeBean's lingqu flag is above 0, so a
                        // later hit on 100 sends no second claim after a successful one.
                        requestGold();
                    }
                }
            }
        });
        progressAnimator.start();
    }

    /**
     * Sends the whole jokeBean under "info" with action "joke_home_bean" through
     * LocalBroadcastManager, so only receivers in this app's process registered for that action
     * get it.
     */
    private void broadcastJokeUpdate() {
        Intent intent = new Intent();
        intent.setAction("joke_home_bean");
        intent.putExtra("info", jokeBean);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Blank content returns before any request. On success the draft is cleared, send is greyed
     * and the whole comment list is reloaded rather than the new comment being inserted; on
     * failure the server's failDesc is shown if there is one.
     */
    private void postComment(String jokeId, String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        LogUtils.debug(TAG, "m=commentImage");
        HashMap<String, String> params = new HashMap<>();
        params.put("m", "commentImage");
        params.put("userId", PrefsStore.getString("userId"));
        params.put("image_id", jokeId);
        params.put("content", content);
        // Uses getDeviceId when it is non-empty, otherwise getBackupDeviceId(null).
        params.put("device", !StringUtil.isEmpty(DeviceUtils.getDeviceId(this)) ? DeviceUtils.getDeviceId(this) : DeviceUtils.getBackupDeviceId(null));
        ApiConfig.addCommonParams(params);
        // "data" is the JSON of the map as it stands after the common params, so it leaves out
        // "data" and "sign" themselves; the sign is computed from that same string, so any field
        // added after this line is in neither.
        String json = JSON.toJSONString(params);
        params.put("data", json);
        params.put("sign", RsaEncryptor.encrypt(json));

        OkHttpUtils
                .post()
                .url(ApiConfig.COMMENT_IMAGE_URL)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network error keeps the draft in the field, so the user can send it
                        // again.
                        UiUtils.showNetError(JokeHomeDetailActivity.this);
                        UiUtils.hideLoading();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        UiUtils.hideLoading();
                        // An empty body is treated as no network and nothing else changes.
                        if (TextUtils.isEmpty(response)) {
                            showToast(getResources().getString(R.string.hint_no_net));
                            return;
                        }
                        LogUtils.debug(TAG, response);
                        NewBaseBean bean = JSON.parseObject(response, NewBaseBean.class);
                        if (bean.success) {
                            commentText.setText("");
                            // The same grey the dialog callback uses for an empty draft.
                            sendButton.setTextColor(0xffacacac);
                            loadComments(String.valueOf(jokeBean.getId()));
                        } else {
                            if (!TextUtils.isEmpty(bean.failDesc)) {
                                showToast(bean.getFailDesc());
                            }
                        }
                    }
                });
    }

    /**
     * Sends unDigImage when is_digg is above 0, otherwise digImage. Local state flips only after
     * the server reports success; for example is_digg 1 with digg_count 10 becomes is_digg 0 and
     * count 9 with the unselected icon.
     */
    private void toggleDigg(JokeHomeBean.ResultBean bean) {
        HashMap<String, String> params = new HashMap<>();
        if (bean.getIs_digg() > 0) {
            params.put("m", "unDigImage");
            LogUtils.debug(TAG, "unDigImage");
        } else {
            params.put("m", "digImage");
            LogUtils.debug(TAG, "digImage");
        }
        params.put("userId", PrefsStore.getString("userId"));
        params.put("image_id", String.valueOf(bean.getPlat_id()));
        params.put("device", !StringUtil.isEmpty(DeviceUtils.getDeviceId(mContext)) ? DeviceUtils.getDeviceId(mContext) : DeviceUtils.getBackupDeviceId(null));
        ApiConfig.addCommonParams(params);
        String json = JSON.toJSONString(params);
        params.put("data", json);
        params.put("sign", RsaEncryptor.encrypt(json));

        OkHttpUtils
                .post()
                .url(ApiConfig.DIG_IMAGE_URL)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UiUtils.showNetError(mContext);
                        UiUtils.hideLoading();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        UiUtils.hideLoading();
                        if (TextUtils.isEmpty(response)) {
                            showToast(getResources().getString(R.string.hint_no_net));
                            return;
                        }
                        LogUtils.info(TAG, "onResponse: " + response);
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject object = new JSONObject(response);
                                // A reply without a "success" key, or with it false, leaves the
                                // bean and icons unchanged and shows nothing.
                                if (object.has("success") && object.getBoolean("success")) {
                                    if (bean.getIs_digg() > 0) {
                                        bean.setIs_digg(0);
                                        bean.setDigg_count(bean.getDigg_count() - 1);
                                        zanIcon.setImageResource(R.mipmap.icon_zan_unselected);
                                    } else {
                                        bean.setIs_digg(1);
                                        bean.setDigg_count(bean.getDigg_count() + 1);
                                        zanIcon.setImageResource(R.mipmap.icon_zan_selected);
                                    }
                                    zanCount.setText(String.valueOf(bean.getDigg_count()));
                                    broadcastJokeUpdate();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Both the error path and a non-empty reply end in loadAd, so the ad slot is requested after
     * every load, including each reload after a post. An empty reply returns before the clear,
     * keeping the old comments and fetching no ad.
     */
    private void loadComments(String jokeId) {
        LogUtils.debug(TAG, "m=getImageComment");
        HashMap<String, String> params = new HashMap<>();
        params.put("m", "getImageComment");
        params.put("userId", PrefsStore.getString("userId"));
        params.put("image_id", jokeId);
        params.put("device", !StringUtil.isEmpty(DeviceUtils.getDeviceId(this)) ? DeviceUtils.getDeviceId(this) : DeviceUtils.getBackupDeviceId(null));
        ApiConfig.addCommonParams(params);
        String json = JSON.toJSONString(params);
        params.put("data", json);
        params.put("sign", RsaEncryptor.encrypt(json));

        OkHttpUtils
                .post()
                .url(ApiConfig.IMAGE_COMMENT_URL)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UiUtils.showNetError(JokeHomeDetailActivity.this);
                        UiUtils.hideLoading();
                        // On error the list is emptied before the ad is fetched, so at most the ad
                        // row shows.
                        commentAdapter.clear();
                        loadAd();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        UiUtils.hideLoading();
                        if (TextUtils.isEmpty(response)) {
                            showToast(getResources().getString(R.string.hint_no_net));
                            return;
                        }
                        LogUtils.debug(TAG, response);
                        // The list is cleared before parsing so a reload replaces the comments
                        // instead of adding to them.
                        commentAdapter.clear();
                        JokeHomeCommentBean bean = JSON.parseObject(response, JokeHomeCommentBean.class);
                        if (bean.isSuccess()) {
                            LogUtils.debug(TAG, "comment count:" + bean.getResult().size());
                            // Only this response's entries follow the clear; ads arriving later
                            // from loadAd go in front of them.
                            commentAdapter.appendComments((ArrayList) bean.getResult());
                        } else {
                            if (!TextUtils.isEmpty(bean.failDesc)) {
                                showToast(bean.getFailDesc());
                            }
                        }
                        loadAd();
                    }
                });
    }

    /**
     * Returns at once when lingqu is above 0, which also covers a post whose flag was already set
     * when it arrived. The post goes to the server as "videoId" using plat_id.
     */
    private void requestGold() {
        LogUtils.debug(TAG, "m=getGold");
        if (jokeBean.getLingqu() > 0) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("m", "getGold");
        params.put("userId", PrefsStore.getString("userId"));
        params.put("videoId", String.valueOf(jokeBean.getPlat_id()));
        params.put("type", "201");
        params.put("device", !StringUtil.isEmpty(DeviceUtils.getDeviceId(this)) ? DeviceUtils.getDeviceId(this) : DeviceUtils.getBackupDeviceId(null));
        ApiConfig.addCommonParams(params);
        String json = JSON.toJSONString(params);
        params.put("data", json);
        params.put("sign", RsaEncryptor.encrypt(json));

        OkHttpUtils
                .post()
                .url(ApiConfig.GET_GOLD_API_URL)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UiUtils.showNetError(JokeHomeDetailActivity.this);
                        UiUtils.hideLoading();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        UiUtils.hideLoading();
                        if (TextUtils.isEmpty(response)) {
                            showToast(getResources().getString(R.string.hint_no_net));
                            return;
                        }
                        LogUtils.info(TAG, "onResponse: " + response);
                        NewTakeGoldBean bean = JSON.parseObject(response, NewTakeGoldBean.class);
                        if (bean.isSuccess()) {
                            // lingqu is set before anything else, so any later hit on 100 stops at
                            // the guard at the top of this method.
                            jokeBean.setLingqu(1);
                            broadcastJokeUpdate();
                            if (redPacketProgress != null) {
                                showGold(bean.getResult());
                            }
                            // Posted with a fresh, argument-less MyCenterEvent for whatever
                            // EventBus subscribers are registered.
                            EventBus.getDefault().post(new MyCenterEvent());
                        } else {
                            if (!TextUtils.isEmpty(bean.getFailDesc())) {
                                showToast(bean.getFailDesc());
                            }
                        }
                    }
                });
    }

    /**
     * Used only for QQ and QZone. If any of the three permissions is missing, all three are
     * requested and nothing is shared on this tap; the share runs only when a later call finds all
     * three granted.
     */
    private void shareWithPermission(JokeHomeBean.ResultBean jokeHomeBean) {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new
                            String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    0x7b);
        } else {
            if (shareType == 1) {
                shareToPlatform(SHARE_MEDIA.QQ, jokeHomeBean);
            } else {
                shareToPlatform(SHARE_MEDIA.QZONE, jokeHomeBean);
            }
        }
    }

    /**
     * Receives the outcome of every share started by shareToPlatform. A success reports the
     * platform to the server and shows a toast; an error is only logged, and cancel and start do
     * nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // The server's platform code, unlike the 1/2 values of the shareType field; a platform
            // not listed here reports an empty type.
            String type = "";
            // For example WEIXIN_CIRCLE sends "2" and QZONE sends "4".
            if (share_media == SHARE_MEDIA.QQ) {
                type = "3";
            } else if (share_media == SHARE_MEDIA.QZONE) {
                type = "4";
            } else if (share_media == SHARE_MEDIA.WEIXIN) {
                type = "1";
            } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                type = "2";
            } else if (share_media == SHARE_MEDIA.SINA) {
                type = "5";
            }
            // The share count on screen rises only later, when the server accepts this report.
            reportTransmit(type);
            showToast("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            LogUtils.info("分享", "onError: " + throwable.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    };

    /**
     * Forwards every activity result to UMShareAPI so the share SDK can deliver outcomes of flows
     * that return through an activity result to shareListener.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(mContext).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns when there is no feed ad config or it sets hide_all_ad. Otherwise it requests one
     * feed ad with a 640 by 320 image; each ad returned is wrapped in a comment bean and put at
     * the front of the list.
     */
    private void loadAd() {
        if (AdConfig.getFeedAdConfig() == null || AdConfig.getFeedAdConfig().hide_all_ad) {
            return;
        }
        LogUtils.debug(TAG, "tt");
        TTAdNative adNative = AdSdkManager.getAdManager().createAdNative(this);
        AdSlot slot = new AdSlot.Builder().setCodeId("906719293")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(1)
                .build();
        adNative.loadFeedAd(slot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.debug(TAG, "tt-code:" + code + "---:" + message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                LogUtils.debug(TAG, "tt-count:" + list.size());
                if (null != list && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        LogUtils.debug(TAG, "tt-type:" + list.get(i).getImageMode());
                        JokeHomeCommentBean.ResultBean bean = new JokeHomeCommentBean.ResultBean();
                        // Type 4 is the value this code gives ad rows, and setTt carries the ad
                        // object for the adapter to show.
                        bean.setType(4);
                        bean.setTt(list.get(i));
                        commentAdapter.prependComment(bean);
                    }
                }
            }
        });
    }

    /**
     * Fills the header once from jokeBean. An empty nickname leaves the view showing nothing,
     * while empty content hides its view. A null or empty small-image list hides the grid.
     */
    private void bindJokeData() {
        ImageLoader.load(mContext, jokeBean.getAvatar(), avatarView);
        if (!TextUtils.isEmpty(jokeBean.getNick_name())) {
            nicknameView.setText(jokeBean.getNick_name());
        } else {
            nicknameView.setText("");
        }
        if (!TextUtils.isEmpty(jokeBean.getContent())) {
            contentView.setText(jokeBean.getContent());
        } else {
            contentView.setVisibility(View.GONE);
            contentView.setText("");
        }
        if (jokeBean.getImgs_small() != null && jokeBean.getImgs_small().size() > 0) {
            // The grid width is the screen width minus 15 dp on each side; if dp2px(15) gives 45
            // on a 1080 px screen, that is 1080 - 90 = 990 px, with 3 dp between cells. The
            // full-size list and plat_id go along with the thumbnails.
            ImageGridAdapter imageAdapter = new ImageGridAdapter(mContext, jokeBean.getImgs_small(),
                    UiUtils.getScreenWidth(mContext) - UiUtils.dp2px(15.0F, mContext) * 2,
                    UiUtils.dp2px(3.0F, mContext), jokeBean.getImgs(), jokeBean.getPlat_id(), false);
            // One image still uses 2 columns but sets no spacing; 2 to 4 images use 2 columns, so
            // 4 makes a 2 by 2 block; 5 or more use 3 columns, so 6 makes two rows of 3.
            if (jokeBean.getImgs_small().size() == 1) {
                picsGrid.setNumColumns(2);
            } else if (jokeBean.getImgs_small().size() >= 2 && jokeBean.getImgs_small().size() <= 4) {
                picsGrid.setNumColumns(2);
                picsGrid.setVerticalSpacing(UiUtils.dp2px(3.0F, mContext));
                picsGrid.setHorizontalSpacing(UiUtils.dp2px(3.0F, mContext));
            } else {
                picsGrid.setNumColumns(3);
                picsGrid.setVerticalSpacing(UiUtils.dp2px(3.0F, mContext));
                picsGrid.setHorizontalSpacing(UiUtils.dp2px(3.0F, mContext));
            }
            picsGrid.setAdapter(imageAdapter);
        } else {
            picsGrid.setVisibility(View.GONE);
        }
        // The like and dislike icons reflect the flags as they arrived, and the counts are shown
        // as given.
        if (jokeBean.getIs_digg() > 0) {
            zanIcon.setImageResource(R.mipmap.icon_zan_selected);
        } else {
            zanIcon.setImageResource(R.mipmap.icon_zan_unselected);
        }
        zanCount.setText(String.valueOf(jokeBean.getDigg_count()));
        if (jokeBean.getIs_down() > 0) {
            trampleIcon.setImageResource(R.mipmap.icon_trample_selected);
        } else {
            trampleIcon.setImageResource(R.mipmap.icon_trample_unselected);
        }
        trampleCount.setText(String.valueOf(jokeBean.getDown_count()));
        shareCount.setText(String.valueOf(jokeBean.getShare_count()));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.zan_layout:
                toggleDigg(jokeBean);
                break;
            // Dislike makes no server request: it flips is_down and moves the count by one at
            // once, so is_down 0 with down_count 3 becomes 1 and 4, and the change is broadcast.
            case R.id.trample_layout:
                if (jokeBean.getIs_down() > 0) {
                    jokeBean.setIs_down(0);
                    jokeBean.setDown_count(jokeBean.getDown_count() - 1);
                    trampleIcon.setImageResource(R.mipmap.icon_trample_unselected);
                    trampleCount.setText(String.valueOf(jokeBean.getDown_count()));
                } else {
                    jokeBean.setIs_down(1);
                    jokeBean.setDown_count(jokeBean.getDown_count() + 1);
                    trampleIcon.setImageResource(R.mipmap.icon_trample_selected);
                    trampleCount.setText(String.valueOf(jokeBean.getDown_count()));
                }
                broadcastJokeUpdate();
                break;
            case R.id.comment_layout:
            case R.id.comment:
                // The dialog is seeded with the current draft, so reopening it continues the same
                // text.
                Bundle args = new Bundle();
                args.putString("content", commentText.getText().toString());
                final CommentEditDialog dialog = CommentEditDialog.newInstance(args);
                // Code 1 sends what the field holds, not the content argument, so text reaches the
                // server only after a code 2 callback has copied it into the field.
                dialog.setCommentCallback(new CommentEditDialog.CommentCallback() {
                    @Override
                    public void onAction(int code, String content) {
                        // code == 2 mirrors the dialog text back into the field and colours send
                        // red when there is text, grey when empty. code == 1 posts the trimmed
                        // field text.
                        if (code == 2) {
                            commentText.setText(content);
                            if (!TextUtils.isEmpty(content)) {
                                sendButton.setTextColor(0xfff41133);
                            } else {
                                sendButton.setTextColor(0xffacacac);
                            }
                        } else if (code == 1) {
                            postComment(String.valueOf(jokeBean.getId()), commentText.getText().toString().trim());
                        }
                    }
                });
                dialog.showDialog(this);
                break;
            case R.id.share_layout:
                // WeChat, Moments and Weibo share directly; QQ and QZone first set shareType and
                // go through the permission check.
                new ShareDialog(mContext, new ShareDialog.OnShareClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.share_wx_btn:       //微信
                                shareToPlatform(SHARE_MEDIA.WEIXIN, jokeBean);
                                break;
                            case R.id.share_circle_btn:   //朋友圈
                                shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE, jokeBean);
                                break;
                            case R.id.share_qq_btn:       //QQ
                                shareType = 1;
                                shareWithPermission(jokeBean);
                                break;
                            case R.id.share_qzone_btn:    //QQ空间
                                shareType = 2;
                                shareWithPermission(jokeBean);
                                break;
                            case R.id.share_sina_btn:     //新浪微博
                                shareToPlatform(SHARE_MEDIA.SINA, jokeBean);
                                break;
                        }
                    }
                }, false);
                break;
            case R.id.send:
                // Whitespace-only text passes this check but trims to empty, and postComment's own
                // check then returns without a request.
                if (!TextUtils.isEmpty(commentText.getText())) {
                    postComment(String.valueOf(jokeBean.getId()), commentText.getText().toString().trim());
                }
                break;
        }
    }

    /**
     * The shared link carries the stored userId and the post's plat_id. The page uses a fixed
     * title, the app logo as thumbnail and the post text as description, and the result arrives at
     * shareListener.
     */
    private void shareToPlatform(SHARE_MEDIA platform, JokeHomeBean.ResultBean jokeHomeBean) {
        UMWeb web = new UMWeb("https://share.jokes.example/video_share?user_id=" +
                PrefsStore.getString("userId") + "&image_id=" + jokeHomeBean.getPlat_id());
        web.setTitle("您的好友给你分享了一个红包段子");
        web.setThumb(new UMImage(mContext, R.mipmap.logo));
        web.setDescription(jokeHomeBean.getContent());
        new ShareAction(JokeHomeDetailActivity.this)
                .setPlatform(platform)
                .withMedia(web)
                .setCallback(shareListener)
                .share();
    }

    /**
     * type is the server's platform code chosen in shareListener; an unlisted platform sends it
     * empty. On success the local share count rises by one, its text updates and the post is
     * broadcast; a failed reply changes nothing.
     */
    private void reportTransmit(String type) {
        LogUtils.debug(TAG, "m=imageTransmit");
        HashMap<String, String> params = new HashMap<>();
        params.put("m", "imageTransmit");
        params.put("userId", PrefsStore.getString("userId"));
        params.put("image_id", String.valueOf(jokeBean.getId()));
        params.put("type", type);
        params.put("device", !StringUtil.isEmpty(DeviceUtils.getDeviceId(mContext)) ? DeviceUtils.getDeviceId(mContext) : DeviceUtils.getBackupDeviceId(null));
        ApiConfig.addCommonParams(params);
        String json = JSON.toJSONString(params);
        params.put("data", json);
        params.put("sign", RsaEncryptor.encrypt(json));

        OkHttpUtils
                .post()
                .url(ApiConfig.IMAGE_TRANSMIT_URL)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UiUtils.showNetError(mContext);
                        UiUtils.hideLoading();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        UiUtils.hideLoading();

                        if (TextUtils.isEmpty(response)) {
                            showToast(getResources().getString(R.string.hint_no_net));
                            return;
                        }
                        LogUtils.info(TAG, "onResponse: " + response);
                        NewBaseBean baseBean = JSON.parseObject(response, NewBaseBean.class);
                        if (baseBean.success) {
                            jokeBean.setShare_count(jokeBean.getShare_count() + 1);
                            shareCount.setText(String.valueOf(jokeBean.getShare_count()));
                            broadcastJokeUpdate();
                        }
                    }
                });
    }

    /**
     * duration is in milliseconds. Unlike the other requests, the device fallback here passes the
     * activity to getBackupDeviceId. A successful report posts MyCenterEvent.
     */
    private void reportReadDuration(long duration) {
        LogUtils.debug(TAG, "m=readVideo");
        HashMap<String, String> params = new HashMap<>();
        params.put("m", "readVideo");
        params.put("userId", PrefsStore.getString("userId"));
        params.put("image_id", String.valueOf(jokeBean.getId()));
        params.put("read_duration", String.valueOf(duration));
        params.put("device", !StringUtil.isEmpty(DeviceUtils.getDeviceId(this)) ? DeviceUtils.getDeviceId(this) : DeviceUtils.getBackupDeviceId(this));
        ApiConfig.addCommonParams(params);
        String json = JSON.toJSONString(params);
        params.put("data", json);
        params.put("sign", RsaEncryptor.encrypt(json));

        OkHttpUtils
                .post()
                .url(ApiConfig.READ_IMAGE_URL)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UiUtils.showNetError(JokeHomeDetailActivity.this);
                        UiUtils.hideLoading();
                        // The failure is logged as well as shown, since this call runs as the page
                        // closes.
                        LogUtils.info(TAG, "onResponse: " + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        UiUtils.hideLoading();

                        if (TextUtils.isEmpty(response)) {
                            showToast(getResources().getString(R.string.hint_no_net));
                            return;
                        }
                        LogUtils.debug(TAG, "onResponse: " + response);
                        NewBaseBean baseBean = JSON.parseObject(response, NewBaseBean.class);
                        if (baseBean.success) {
                            EventBus.getDefault().post(new MyCenterEvent());
                        }
                    }
                });
    }

    /**
     * Cancelling stops further update callbacks, so no reward request can start after the page is
     * gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling leaves the ring where it is, so leaving before it is full claims nothing.
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        if (startTime == 0) {
            reportReadDuration(0);
        } else {
            // For example a startTime of 1,000,000 and a current time of 1,020,500 report "20500".
            reportReadDuration(System.currentTimeMillis() - startTime);
        }
    }
}
