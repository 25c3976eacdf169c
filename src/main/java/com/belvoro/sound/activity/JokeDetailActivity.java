/*
 * Shows one joke post passed in through the launching Intent and lets the user like it, mark it
 * down, comment on it and share it. Server calls all build the same signed form-post parameter
 * map, and their callbacks update the shared `joke` object and the views. After each such update,
 * the changed object goes out in a local broadcast. A linear progress animation, sized from the
 * post's timelong, fills a red-packet bar; reaching 100 claims a reading reward once per post.
 * Each comment load is followed by a feed-ad request whose results are added to the comment list.
 * onDestroy reports how long the page was open.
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
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.belvoro.sound.R;
import com.belvoro.sound.adapter.JokeCommentAdapter;
import com.belvoro.sound.api.ApiConfig;
import com.belvoro.sound.bean.MyCenterEvent;
import com.belvoro.sound.dialog.CommentEditDialog;
import com.belvoro.sound.dialog.ShareDialog;
import com.belvoro.sound.dto.JokeBean;
import com.belvoro.sound.dto.JokeCommentBean;
import com.belvoro.sound.dto.NewBaseBean;
import com.belvoro.sound.dto.NewTakeGoldBean;
import com.belvoro.sound.util.AdSdkManager;
import com.belvoro.sound.util.LogUtils;
import com.belvoro.sound.util.PrefsStore;
import com.belvoro.sound.util.RsaEncryptor;
import com.belvoro.sound.util.ToastUtils;
import com.belvoro.sound.util.UiUtils;
import com.belvoro.sound.utils.Glide.ImageLoader;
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

public class JokeDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = JokeDetailActivity.class.getSimpleName();
    private TextView commentInput;
    private TextView sendButton;
    public ImageView avatarView;
    public TextView nicknameView;
    public TextView contentView;
    private RecyclerView commentList;
    private LinearLayout zanLayout;
    private LinearLayout trampleLayout;
    private LinearLayout commentLayout;
    private LinearLayout shareLayout;
    private TextView trampleCountView;
    private TextView shareCountView;
    private TextView zanCountView;
    private ImageView zanIcon;
    private ImageView trampleIcon;
    /**
     * The post being shown, read from the "info" extra in onCreate; every handler reads and
     * mutates this one instance, and sendJokeUpdateBroadcast sends it back out under the same key.
     */
    private JokeBean.ResultBean joke;
    private JokeCommentAdapter commentAdapter;
    private RoundProgressBar redPacketBar;
    /**
     * Holds the current red-packet animation so a restart in startProgressAnimation and onDestroy
     * can cancel it.
     */
    private ValueAnimator progressAnimator;
    private TextView detailTitleView;
    /**
     * Wall-clock milliseconds when onCreate ran; onDestroy subtracts it to get the reading time it
     * reports.
     */
    private long readStartTime = 0;
    private TTAdNative adNative;
    private int shareType;//1 qq 2 qzone

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be present: initViews, loadComments and the animation below all
        // dereference joke without a null check.
        joke = (JokeBean.ResultBean) getIntent().getSerializableExtra("info");
        readStartTime = System.currentTimeMillis();
        // Runs after joke is set because initViews fills the header and counters from it.
        initViews();
        commentList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter is created before loadComments, whose callbacks clear and fill it.
        commentAdapter = new JokeCommentAdapter(this);
        commentList.setAdapter(commentAdapter);
        redPacketBar = findViewById(R.id.redpacket);
        // Comments are keyed by getId, while like, gold and read-time requests send getPlat_id as
        // the post id.
        loadComments(String.valueOf(joke.getId()));
        // timelong is multiplied into milliseconds for setDuration, so a value of 15 gives a 15000
        // ms fill.
        startProgressAnimation(joke.getTimelong() * 1000);

    }

    /**
     * Called only after a successful gold claim, with the amount from the server's result field.
     */
    private void setRedPacketGold(int num) {
        redPacketBar.setAddGoldNum(num);
        redPacketBar.setTextIsDisplayable(true);
    }

    /**
     * Any previous animator is stopped first, so only one run can drive the bar and trigger a
     * claim at a time.
     */
    private void startProgressAnimation(long time) {
        if (progressAnimator != null) {
            // cancel() stops where it is, so an unfinished animator that is replaced claims nothing.
            progressAnimator.pause();
            progressAnimator.cancel();
        }

        progressAnimator = new ValueAnimator();
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.setDuration(time);
        // With a single int value a plain ValueAnimator starts from 0, so the bar climbs linearly
        // from 0 to 100 over the given time.
        progressAnimator.setIntValues(100);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (redPacketBar != null) {
                    redPacketBar.setProgress((Integer) animation.getAnimatedValue());
                    // The int value is truncated, so it equals 100 only on the final frame. The
                    // reward request therefore goes out once per run that reaches its end.
                    if (((Integer) animation.getAnimatedValue()).intValue() == 100) {
                        fetchReadGold();
                    }
                }
            }
        });
        progressAnimator.start();
    }

    /**
     * Sends the mutated joke under action "joke_bean" and extra "info" through
     * LocalBroadcastManager, so only receivers inside this app process can get it.
     */
    private void sendJokeUpdateBroadcast() {
        Intent intent = new Intent();
        intent.setAction("joke_bean");
        intent.putExtra("info", joke);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Empty content sends nothing; the caller passes trimmed text, so input of only spaces trims
     * to "" and is dropped here.
     */
    private void postComment(String postId, String content) {
        if (!TextUtils.isEmpty(content)) {
            LogUtils.d(TAG, "m=commentPost");
            String m = "commentPost";
            HashMap<String, String> requestParams = new HashMap<>();
            requestParams.put("m", m);
            requestParams.put("userId", PrefsStore.getString("userId"));
            requestParams.put("post_id", postId);
            requestParams.put("content", content);
            ApiConfig.addCommonParams(requestParams);
            // data is serialised before the data and sign keys are added, so the signed JSON
            // covers only m, userId, post_id, content and the common parameters.
            String data = JSON.toJSONString(requestParams);
            requestParams.put("data", data);
            requestParams.put("sign", RsaEncryptor.encrypt(data));

            OkHttpUtils.post()
                    .url(ApiConfig.COMMENT_POST_URL)
                    .params(requestParams)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            UiUtils.dismissLoading();
                            if (TextUtils.isEmpty(response)) {
                                ToastUtils.show(JokeDetailActivity.this, getResources().getString(R.string.hint_no_net));
                            } else {
                                LogUtils.d(TAG, response);
                                NewBaseBean baseBean = JSON.parseObject(response, NewBaseBean.class);
                                // On success the input is cleared, the send label goes back to
                                // grey and the whole comment list is reloaded rather than
                                // appending locally.
                                if (baseBean.success) {
                                    commentInput.setText("");
                                    sendButton.setTextColor(0xffacacac);
                                    loadComments(String.valueOf(joke.getId()));
                                } else {
                                    if (!TextUtils.isEmpty(baseBean.failDesc)) {
                                        ToastUtils.show(JokeDetailActivity.this, baseBean.failDesc);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            UiUtils.showError(JokeDetailActivity.this);
                            UiUtils.dismissLoading();
                        }
                    });
        }
    }

    /**
     * Chooses unDigPost when the post is already liked (is_digg > 0) and digPost otherwise, so one
     * tap toggles the state on the server.
     */
    private void toggleDigg(JokeBean.ResultBean joke) {
        String m;
        HashMap<String, String> requestParams = new HashMap<>();
        if (joke.getIs_digg() > 0) {
            m = "unDigPost";
            LogUtils.d(TAG, m);
        } else {
            m = "digPost";
            LogUtils.d(TAG, m);
        }
        requestParams.put("m", m);
        requestParams.put("userId", PrefsStore.getString("userId"));
        requestParams.put("post_id", String.valueOf(joke.getPlat_id()));

        ApiConfig.addCommonParams(requestParams);
        String data = JSON.toJSONString(requestParams);
        requestParams.put("data", data);
        requestParams.put("sign", RsaEncryptor.encrypt(data));

        // The local flag, count and icon change only after the server answers success, so a failed
        // or empty response leaves the like state as it was.
        OkHttpUtils.post()
                .url(ApiConfig.DIG_POST_URL)
                .params(requestParams)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        UiUtils.dismissLoading();
                        if (TextUtils.isEmpty(response)) {
                            ToastUtils.show(context, getResources().getString(R.string.hint_no_net));
                        } else {
                            LogUtils.e(TAG, "onResponse: " + response);
                            if (!TextUtils.isEmpty(response)) {
                                try {
                                    // Parsed with org.json rather than a bean; a response without
                                    // a "success" key, or one that is not valid JSON, changes
                                    // nothing.
                                    JSONObject jsonObject = new JSONObject(response);
                                    if (jsonObject.has("success")) {
                                        boolean success = jsonObject.getBoolean("success");
                                        if (success) {
                                            // Flips the same way as the request choice, e.g.
                                            // is_digg 1 and digg_count 10 become 0 and 9.
                                            if (joke.getIs_digg() > 0) {
                                                joke.setIs_digg(0);
                                                joke.setDigg_count(joke.getDigg_count() - 1);
                                                zanIcon.setImageResource(R.mipmap.icon_zan_unselected);
                                            } else {
                                                joke.setIs_digg(1);
                                                joke.setDigg_count(joke.getDigg_count() + 1);
                                                zanIcon.setImageResource(R.mipmap.icon_zan_selected);
                                            }
                                            zanCountView.setText(String.valueOf(joke.getDigg_count()));
                                            sendJokeUpdateBroadcast();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UiUtils.showError(context);
                        UiUtils.dismissLoading();
                    }
                });
    }

    /**
     * Fetches the full comment list for the post; every outcome, success or error, ends with
     * loadAdFeed so an ad request follows each load.
     */
    private void loadComments(String postId) {
        LogUtils.d(TAG, "m=getPostComment");
        String m = "getPostComment";
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("m", m);
        requestParams.put("userId", PrefsStore.getString("userId"));
        requestParams.put("post_id", postId);
        ApiConfig.addCommonParams(requestParams);
        String data = JSON.toJSONString(requestParams);
        requestParams.put("data", data);
        requestParams.put("sign", RsaEncryptor.encrypt(data));

        OkHttpUtils.post()
                .url(ApiConfig.POST_COMMENT_URL)
                .params(requestParams)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        UiUtils.dismissLoading();
                        if (TextUtils.isEmpty(response)) {
                            ToastUtils.show(JokeDetailActivity.this, getResources().getString(R.string.hint_no_net));
                        } else {
                            LogUtils.d(TAG, response);
                            // The adapter is cleared before parsing, so a reload replaces the old
                            // rows rather than adding to them, even when the server reports
                            // failure.
                            commentAdapter.clearItems();
                            JokeCommentBean baseBean = JSON.parseObject(response, JokeCommentBean.class);
                            if (baseBean.isSuccess()) {
                                LogUtils.d(TAG, "comment count:" + baseBean.getResult().size());
                                // The parsed result list is handed to the adapter through a raw
                                // ArrayList cast.
                                commentAdapter.addItems((ArrayList) baseBean.getResult());
                            } else {
                                if (!TextUtils.isEmpty(baseBean.failDesc)) {
                                    ToastUtils.show(JokeDetailActivity.this, baseBean.failDesc);
                                }
                            }
                            loadAdFeed();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UiUtils.showError(JokeDetailActivity.this);
                        UiUtils.dismissLoading();
                        // On a network error the list is also emptied, so stale comments never
                        // stay beside a failed load.
                        commentAdapter.clearItems();
                        loadAdFeed();
                    }
                });
    }

    /**
     * Claims the reading reward for this post with request type "202"; it runs from the
     * animation's final frame.
     */
    private void fetchReadGold() {
        String m = "getGold";
        LogUtils.d(TAG, "m=" + m);
        // A positive lingqu skips the request entirely; a successful claim sets it.
        if (joke.getLingqu() > 0) {
            return;
        }
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("m", m);
        requestParams.put("userId", PrefsStore.getString("userId"));
        requestParams.put("videoId", String.valueOf(joke.getPlat_id()));
        requestParams.put("type", "202");
        ApiConfig.addCommonParams(requestParams);
        String data = JSON.toJSONString(requestParams);
        requestParams.put("data", data);
        requestParams.put("sign", RsaEncryptor.encrypt(data));

        OkHttpUtils.post()
                .url(ApiConfig.GET_GOLD_API_URL)
                .params(requestParams)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        UiUtils.dismissLoading();
                        if (TextUtils.isEmpty(response)) {
                            ToastUtils.show(JokeDetailActivity.this, getResources().getString(R.string.hint_no_net));
                        } else {
                            LogUtils.e(TAG, "onResponse: " + response);
                            NewTakeGoldBean baseBean = JSON.parseObject(response, NewTakeGoldBean.class);
                            if (baseBean.isSuccess()) {
                                // Setting lingqu to 1 makes any later run of the animation skip
                                // the claim, and the broadcast passes that flag on to receivers.
                                joke.setLingqu(1);
                                sendJokeUpdateBroadcast();
                                if (redPacketBar != null) {
                                    setRedPacketGold(baseBean.getResult());
                                }
                                // MyCenterEvent on the default EventBus tells subscribers that the
                                // user's balance may have changed.
                                EventBus.getDefault().post(new MyCenterEvent());
                            } else {
                                if (!TextUtils.isEmpty(baseBean.getFailDesc())) {
                                    ToastUtils.show(JokeDetailActivity.this, baseBean.getFailDesc());
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UiUtils.showError(JokeDetailActivity.this);
                        UiUtils.dismissLoading();
                    }
                });
    }

    /**
     * Fixed screen title and layout for this activity, supplied to BaseActivity through these
     * overrides.
     */
    @Override
    public String getTitleText() {
        return "详情";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_joke_detail_layout;
    }

    /**
     * Binds the views, routes all six clickable views to onClick, and fills the header and
     * counters from joke.
     */
    private void initViews() {
        commentList = findViewById(R.id.list);
        avatarView = findViewById(R.id.avatar);
        nicknameView = findViewById(R.id.nickname);
        contentView = findViewById(R.id.content);
        zanLayout = findViewById(R.id.zan_layout);
        trampleLayout = findViewById(R.id.trample_layout);
        commentLayout = findViewById(R.id.comment_layout);
        shareLayout = findViewById(R.id.share_layout);
        zanIcon = findViewById(R.id.zan);
        trampleIcon = findViewById(R.id.trample);
        zanCountView = findViewById(R.id.zan_count);
        trampleCountView = findViewById(R.id.trample_count);
        shareCountView = findViewById(R.id.share_count);
        commentInput = findViewById(R.id.comment);
        sendButton = findViewById(R.id.send);

        zanLayout.setOnClickListener(this);
        trampleLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        commentInput.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        ImageLoader.load(context, joke.getAvatar(), avatarView);
        // Empty or null content hides the text view entirely instead of leaving a blank gap.
        if (!TextUtils.isEmpty(joke.getContent())) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(joke.getContent());
        } else {
            contentView.setVisibility(View.GONE);
            contentView.setText("");
        }
        nicknameView.setText(joke.getNick_name());
        // Icons reflect the flags as positive-means-set, the same test toggleDigg and the trample
        // branch use.
        if (joke.getIs_digg() > 0) {
            zanIcon.setImageResource(R.mipmap.icon_zan_selected);
        } else {
            zanIcon.setImageResource(R.mipmap.icon_zan_unselected);
        }
        zanCountView.setText(String.valueOf(joke.getDigg_count()));
        if (joke.getIs_down() > 0) {
            trampleIcon.setImageResource(R.mipmap.icon_trample_selected);
        } else {
            trampleIcon.setImageResource(R.mipmap.icon_trample_unselected);
        }
        trampleCountView.setText(String.valueOf(joke.getDown_count()));
        shareCountView.setText(String.valueOf(joke.getShare_count()));

    }

    /**
     * Dispatches all taps: like, mark down, comment editing, direct send and sharing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.zan_layout:
                toggleDigg(joke);
                break;
            case R.id.trample_layout:
                // Marking down is toggled only in local state and the broadcast; no request is
                // sent, e.g. is_down 0 and down_count 3 become 1 and 4.
                if (joke.getIs_down() > 0) {
                    joke.setIs_down(0);
                    joke.setDown_count(joke.getDown_count() - 1);
                    trampleIcon.setImageResource(R.mipmap.icon_trample_unselected);
                    trampleCountView.setText(String.valueOf(joke.getDown_count()));
                } else {
                    joke.setIs_down(1);
                    joke.setDown_count(joke.getDown_count() + 1);
                    trampleIcon.setImageResource(R.mipmap.icon_trample_selected);
                    trampleCountView.setText(String.valueOf(joke.getDown_count()));
                }
                sendJokeUpdateBroadcast();
                break;
            case R.id.comment_layout:
            case R.id.comment:
                // The dialog starts with the current input text, so an unsent draft survives
                // reopening it.
                Bundle bundle = new Bundle();
                bundle.putString("content", commentInput.getText().toString());

                CommentEditDialog commentEditDialog = CommentEditDialog.newInstance(bundle);
                commentEditDialog.setCommentCallback(new CommentEditDialog.CommentCallback() {
                    @Override
                    public void onResult(int result, String text) {
                        // 2: text edited, 1: send requested
                        if (result == 2) {
                            // The edited text is mirrored into the input view, and the send label
                            // turns red only when there is text to send.
                            commentInput.setText(text);
                            if (!TextUtils.isEmpty(text)) {
                                sendButton.setTextColor(0xfff41133);
                            } else {
                                sendButton.setTextColor(0xffacacac);
                            }
                        } else if (result == 1) {
                            // The text is read back from the input view, which an earlier edit
                            // result has already filled.
                            postComment(String.valueOf(joke.getId()), commentInput.getText().toString().trim());
                        }
                    }
                });
                commentEditDialog.showDialog(this);
                break;
            case R.id.send:
                // This check is on the untrimmed text; postComment repeats it after trimming, so
                // whitespace alone still posts nothing.
                if (!TextUtils.isEmpty(commentInput.getText())) {
                    postComment(String.valueOf(joke.getId()), commentInput.getText().toString().trim());
                }
                break;
            case R.id.share_layout:
                // QQ and Qzone record their choice in shareType and go through the permission
                // check; the other three platforms share at once.
                new ShareDialog(context, new ShareDialog.OnShareClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.share_qq_btn:
                                shareType = 1;
                                shareWithPermissions(joke);
                                break;
                            case R.id.share_wx_btn:
                                shareWebLink(SHARE_MEDIA.WEIXIN, joke);
                                break;
                            case R.id.share_circle_btn:
                                shareWebLink(SHARE_MEDIA.WEIXIN_CIRCLE, joke);
                                break;
                            case R.id.share_qzone_btn:
                                shareType = 2;
                                shareWithPermissions(joke);
                                break;
                            case R.id.share_sina_btn:
                                shareWebLink(SHARE_MEDIA.SINA, joke);
                                break;
                            default:
                                break;
                        }
                    }
                }, false);
                break;
        }
    }

    /**
     * Shares to QQ when shareType is 1 and to Qzone for any other value, but only if all three
     * permissions are already granted.
     */
    private void shareWithPermissions(JokeBean.ResultBean joke) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (shareType == 1) {
                shareWebLink(SHARE_MEDIA.QQ, joke);
            } else {
                shareWebLink(SHARE_MEDIA.QZONE, joke);
            }
        } else {
            // When any permission is missing it only requests them under code 123; this call does
            // not share, so the user must tap the target again.
            ActivityCompat.requestPermissions(JokeDetailActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
        }
    }

    /**
     * Requests one feed ad at 640x320 with deep links allowed; load errors are only logged and
     * leave the list unchanged.
     */
    private void loadAdFeed() {
        LogUtils.d(TAG, "tt");
        AdSdkManager.getAdManager().createAdNative(this).loadFeedAd(new AdSlot.Builder()
                .setCodeId("YOUR_FEED_AD_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(1)
                .build(), new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.d(TAG, "tt-code:" + code + "---:" + message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                LogUtils.d(TAG, "tt-count:" + list.size());
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        LogUtils.d(TAG, "tt-type:" + list.get(i).getImageMode());
                        // Each ad is wrapped in a comment bean of type 4 that carries the ad
                        // object, and passed to commentAdapter.addTopItem.
                        JokeCommentBean.ResultBean resultBean = new JokeCommentBean.ResultBean();
                        resultBean.setType(4);
                        resultBean.setTt(list.get(i));
                        commentAdapter.addTopItem(resultBean);
                    }
                }
            }
        });
    }

    /**
     * Shared by every shareWebLink call; only a completed share reports anything to the server,
     * while errors are logged and cancels ignored.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Maps the platform to the server's transmit type: WEIXIN 1, WEIXIN_CIRCLE 2, QQ 3,
            // QZONE 4, SINA 5; any other platform sends an empty type.
            String type = "";
            if (platform == SHARE_MEDIA.QQ) {
                type = "3";
            } else if (platform == SHARE_MEDIA.QZONE) {
                type = "4";
            } else if (platform == SHARE_MEDIA.WEIXIN) {
                type = "1";
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                type = "2";
            } else if (platform == SHARE_MEDIA.SINA) {
                type = "5";
            }
            postTransmit(type);
            Toast.makeText(context, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            LogUtils.e("分享", "onError: " + t.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    /**
     * Builds a web-link share with a fixed title, the app logo as thumbnail and the joke text as
     * description, then hands it to the share SDK with shareListener.
     */
    private void shareWebLink(SHARE_MEDIA platform, JokeBean.ResultBean joke) {
        // The link carries the stored userId and the post's getId value as query parameters.
        String shareUrl = "https://share.example/video_share?user_id=" + PrefsStore.getString("userId") + "&post_id=" + joke.getId();

        UMWeb web = new UMWeb(shareUrl);
        web.setTitle("您的好友给你分享了一个红包段子");//标题
        UMImage thumb = new UMImage(context, R.mipmap.logo);
        web.setThumb(thumb);//缩略图
        web.setDescription(joke.getContent());//描述

        new ShareAction(this)
                .setPlatform(platform)//传入平台
                .withMedia(web)
                .setCallback(shareListener)//回调监听器
                .share();
    }

    /**
     * Records a completed share for the post with the platform code chosen in shareListener.
     */
    private void postTransmit(String type) {
        LogUtils.d(TAG, "m=postTransmit");
        String m = "postTransmit";
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("m", m);
        requestParams.put("userId", PrefsStore.getString("userId"));
        requestParams.put("post_id", String.valueOf(joke.getId()));
        requestParams.put("type", type);
        ApiConfig.addCommonParams(requestParams);
        String data = JSON.toJSONString(requestParams);
        requestParams.put("data", data);
        requestParams.put("sign", RsaEncryptor.encrypt(data));

        OkHttpUtils.post()
                .url(ApiConfig.POST_TRANSMIT_URL)
                .params(requestParams)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        UiUtils.dismissLoading();
                        if (TextUtils.isEmpty(response)) {
                            ToastUtils.show(context, getResources().getString(R.string.hint_no_net));
                        } else {
                            LogUtils.e(TAG, "onResponse: " + response);
                            NewBaseBean baseBean = JSON.parseObject(response, NewBaseBean.class);
                            if (baseBean.success) {
                                if (baseBean.success) {
                                    // The share counter goes up only after the server accepts the
                                    // record, e.g. 7 becomes 8, then the view and the broadcast
                                    // follow.
                                    joke.setShare_count(joke.getShare_count() + 1);
                                    shareCountView.setText(String.valueOf(joke.getShare_count()));
                                    sendJokeUpdateBroadcast();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UiUtils.showError(context);
                        UiUtils.dismissLoading();
                    }
                });
    }

    /**
     * Cancelling here leaves the bar where it stopped, so no claim is made for a page left early.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel() leaves the bar where it is, so leaving before it is full claims nothing.
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        // readStartTime is set in onCreate, so the elapsed branch is the usual one, e.g. closing
        // 42 seconds after opening reports "42000".
        if (readStartTime == 0) {
            reportReadDuration(0);
        } else {
            reportReadDuration(System.currentTimeMillis() - readStartTime);
        }

    }

    /**
     * Sends the reading time in milliseconds against the post's plat id; the request starts while
     * the activity is being destroyed.
     */
    private void reportReadDuration(long readTime) {
        LogUtils.d(TAG, "m=readVideo");
        String m = "readVideo";
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("m", m);
        requestParams.put("userId", PrefsStore.getString("userId"));
        requestParams.put("post_id", String.valueOf(joke.getPlat_id()));
        requestParams.put("read_duration", String.valueOf(readTime));
        ApiConfig.addCommonParams(requestParams);
        String data = JSON.toJSONString(requestParams);
        requestParams.put("data", data);
        requestParams.put("sign", RsaEncryptor.encrypt(data));

        OkHttpUtils.post()
                .url(ApiConfig.READ_POST_URL)
                .params(requestParams)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        UiUtils.dismissLoading();
                        if (TextUtils.isEmpty(response)) {
                            ToastUtils.show(JokeDetailActivity.this, getResources().getString(R.string.hint_no_net));
                        } else {
                            LogUtils.d(TAG, "onResponse: " + response);
                            NewBaseBean baseBean = JSON.parseObject(response, NewBaseBean.class);
                            if (baseBean.success) {
                                // A successful report posts MyCenterEvent, as a gold claim does,
                                // so subscribers can refresh the user's totals.
                                EventBus.getDefault().post(new MyCenterEvent());
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UiUtils.showError(JokeDetailActivity.this);
                        UiUtils.dismissLoading();
                        LogUtils.e(TAG, "onResponse: " + e.toString());
                    }
                });
    }

    /**
     * Hands every activity result to UMShareAPI so the share SDK can finish shares that return
     * through another app's activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }

}
