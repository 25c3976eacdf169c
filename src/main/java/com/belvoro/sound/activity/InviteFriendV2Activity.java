/*
 * Shows the user's invitation page. On creation it builds a download hint and a QR code of the
 * configured share link, then requests the invite summary from the server. A successful response
 * is parsed into investDetail and drawn into the text and avatar views, and it then triggers a
 * second request for the balance. Either recommend view opens a share dialog that snapshots the
 * container through its drawing cache into shareBitmap and hands it to the share SDK. A completed
 * share is reported back with a numeric platform code, and every request builds its params, a JSON
 * "data" copy and an encrypted "sign" the same way.
 */
package com.belvoro.sound.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvoro.sound.R;
import com.belvoro.sound.ad.AdConfig;
import com.belvoro.sound.api.ApiConfig;
import com.belvoro.sound.api.ReportingStringCallback;
import com.belvoro.sound.dialog.ShareDialog;
import com.belvoro.sound.dto.InvestDetailV2;
import com.belvoro.sound.dto.NewMyBalanceBean;
import com.belvoro.sound.util.PrefsStore;
import com.belvoro.sound.util.QrCodeUtils;
import com.belvoro.sound.util.LogUtils;
import com.belvoro.sound.util.RsaEncryptor;
import com.belvoro.sound.util.UiUtils;
import com.belvoro.sound.utils.Glide.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;

import okhttp3.Call;

/**
 * The fields context and noNetView, and the method showToast, are not declared here and come from
 * BaseActivity.
 */
public class InviteFriendV2Activity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = InviteFriendV2Activity.class.getSimpleName();
    private TextView earnText, codeText, copyButton, lookButton , recommendButton1;
    private ImageView avatarView, recommendButton;
    private TextView rewardContentText, ruleText, content2Text, firstMoneyText, secondMoneyText, thirdMoneyText;
    /**
     * Last parsed invite response. It stays null until the first non-empty response, which is why
     * updateInviteViews checks it before use.
     */
    private InvestDetailV2 investDetail;
    private ImageView qrcodeImage;
    private TextView qrcodeHint, appDownHint;

    private RelativeLayout container;
    /**
     * Replaced from the container's drawing cache on every share dialog button press, then read by
     * share to build the image payload.
     */
    private Bitmap shareBitmap ;
    private TextView rewardText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        earnText = findViewById(R.id.earn);
        codeText = findViewById(R.id.codex);
        copyButton = findViewById(R.id.copy);
        recommendButton = findViewById(R.id.recommend);
        lookButton = findViewById(R.id.look);
        recommendButton1 = findViewById(R.id.recommend1);
        rewardContentText = findViewById(R.id.content0);
        avatarView = findViewById(R.id.avatar);
        ruleText = findViewById(R.id.content1);
        content2Text = findViewById(R.id.content2);
        firstMoneyText = findViewById(R.id.money0);
        secondMoneyText = findViewById(R.id.money1);
        thirdMoneyText = findViewById(R.id.money2);
        container = findViewById(R.id.container);
        rewardText = findViewById(R.id.reward);
        qrcodeImage = findViewById(R.id.qrcode);
        qrcodeHint = findViewById(R.id.qrcode_hint);
        appDownHint = findViewById(R.id.app_down_hint);

        // The hint is two string resources joined around a literal whose whole length gets an
        // opaque ARGB color span. EXCLUSIVE_EXCLUSIVE keeps that color from spreading to text
        // added at either edge.
        SpannableStringBuilder appDownHintSS = new SpannableStringBuilder();
        SpannableString appDownHintSS0 = new SpannableString(getString(R.string.hint_app_down_top_0));
        SpannableString appDownHintSS1 = new SpannableString(" 红包视频 ");
        appDownHintSS1.setSpan(new ForegroundColorSpan(0xfffce910), 0, appDownHintSS1.length(),
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString appDownHintSS2 = new SpannableString(getString(R.string.hint_app_down_top_1));
        appDownHintSS.append(appDownHintSS0).append(appDownHintSS1).append(appDownHintSS2);
        appDownHint.setText(appDownHintSS);

        // The QR code is drawn only when the share link is non-empty, at a side of 80 dp converted
        // to pixels. Otherwise the image keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(AdConfig.getFeedAdConfig().getShare_link()))
            qrcodeImage.setImageBitmap(QrCodeUtils.createQrBitmap(AdConfig.getFeedAdConfig().getShare_link(), UiUtils.dp2px(80.0F, this)));

        // This must be enabled before any share. Otherwise getDrawingCache in showShareDialog has
        // no cache to return, and the share is skipped with a "bmp null" log.
        container.setDrawingCacheEnabled(true);

        copyButton.setOnClickListener(this);
        recommendButton.setOnClickListener(this);
        recommendButton1.setOnClickListener(this);
        lookButton.setOnClickListener(this);

        // This is the first load. onRefresh repeats it, and each successful detail response then
        // also refreshes the balance.
        loadInviteDetail();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        loadInviteDetail();
    }

    @Override
    public String getPageTitle() {
        return "邀请好友";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_invest_friend_v2_layout;
    }

    /**
     * Called only from the invite detail success path. It sends "userId", while loadInviteDetail
     * sends "user_id". "data" is the JSON of the params before "data" and "sign" are added, so
     * every field travels twice: as a plain form field and inside the signed JSON.
     */
    private void loadMyGold() {
        LogUtils.debug(TAG, "m=" + "myGold");
        HashMap<String, String> params = new HashMap<>();
        params.put("m", "myGold");
        params.put("userId", PrefsStore.getString("userId"));
        ApiConfig.addCommonParams(params);
        String data = JSON.toJSONString(params);
        params.put("data", data);
        params.put("sign", RsaEncryptor.encrypt(data));
        OkHttpUtils.post().url(ApiConfig.MY_GOLD_API_URL).params(params).build().execute(new ReportingStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                UiUtils.dismissLoading();
                // An empty body is treated as a network problem. The toast is shown and the
                // balance text keeps its previous value.
                if (TextUtils.isEmpty(response)) {
                    showToast(getResources().getString(R.string.hint_no_net));
                    return;
                }
                LogUtils.debug(TAG, "onResponse: " + response);
                NewMyBalanceBean resultBean = JSON.parseObject(response, NewMyBalanceBean.class);
                // Only a successful result changes the view. The balance is formatted through
                // UiUtils.MONEY_FORMAT before display.
                if (resultBean.isSuccess()) {
                    rewardText.setText(UiUtils.MONEY_FORMAT.format(resultBean.getBalance()));
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                UiUtils.handleNetError(context);
                UiUtils.dismissLoading();
            }
        });
    }

    /**
     * Requests the invite summary with the same params, data and sign steps as loadMyGold, then
     * renders it and chains the balance request.
     */
    private void loadInviteDetail() {
        LogUtils.debug(TAG, "m=" + "getInviteDetail");
        HashMap<String, String> params = new HashMap<>();
        params.put("m", "getInviteDetail");
        params.put("user_id", PrefsStore.getString("userId"));
        ApiConfig.addCommonParams(params);
        String data = JSON.toJSONString(params);
        params.put("data", data);
        params.put("sign", RsaEncryptor.encrypt(data));
        OkHttpUtils.post().url(ApiConfig.INVITE_DETAIL_URL).params(params).build().execute(new ReportingStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                UiUtils.dismissLoading();
                // The no-net view is shown only when the device reports no network. With a
                // connection but an empty body, the user sees the toast alone.
                if (TextUtils.isEmpty(response)) {
                    showToast(getResources().getString(R.string.hint_no_net));
                    if (UiUtils.getNetworkState() == UiUtils.NetworkState.NO_NET) {
                        noNetView.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                LogUtils.info(TAG, "onResponse-InviteDetail: " + response);
                // Any non-empty body hides the no-net view, even one whose success flag is false,
                // because updateInviteViews does the success check itself.
                noNetView.setVisibility(View.GONE);
                investDetail = JSON.parseObject(response, InvestDetailV2.class);
                updateInviteViews();
                // The balance is fetched only after a non-empty detail response. An empty body or
                // a failed call skips it, so rewardText keeps its old value.
                loadMyGold();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                UiUtils.handleNetError(context);
                UiUtils.dismissLoading();
                // Same network check as the empty-body case, so a server error on a live
                // connection shows no no-net view.
                if (UiUtils.getNetworkState() == UiUtils.NetworkState.NO_NET) {
                    noNetView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Does nothing when investDetail is null or not successful, so every view keeps what it showed
     * before.
     */
    private void updateInviteViews() {
        if (investDetail != null && investDetail.isSuccess()) {
            earnText.setText("秒赚" + investDetail.getValues());

            SpannableStringBuilder codeSS = new SpannableStringBuilder();
            SpannableString codeTextSS = new SpannableString("我的邀请码： ");
            // The invite code comes from stored preferences, not from the response, and the copy
            // button reads the same key. When it is empty only the label is shown.
            String code = PrefsStore.getString("investCode");
            if (!TextUtils.isEmpty(code)) {
                SpannableString codeSS0 = new SpannableString(code);
                codeSS0.setSpan(new ForegroundColorSpan(0xfff5aa3c), 0, codeSS0.length(),
                        SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                codeSS.append(codeTextSS).append(codeSS0);
            } else {
                codeSS.append(codeTextSS);
            }
            codeText.setText(codeSS);

            // With invite_count 2 and received_reward "5", the line reads "2人共获得奖励5元", and the
            // count and amount get the same color span. An empty received_reward shows "0元".
            String countText = investDetail.getInvite_count() + "人";
            String rewardAmount;
            if (!TextUtils.isEmpty(investDetail.getReceived_reward())) {
                rewardAmount = investDetail.getReceived_reward() + "元";
            } else {
                rewardAmount = "0元";
            }
            // The avatar shows the first friend in list order that has a non-empty head image, and
            // break stops after that one load. If friends exist but none has an image, the view is
            // visible with no image loaded.
            if (investDetail.getFriends().size() > 0) {
                avatarView.setVisibility(View.VISIBLE);
                for (int i = 0; i < investDetail.getFriends().size(); i++) {
                    if (!TextUtils.isEmpty(investDetail.getFriends().get(i).getM_headimg())) {
                        //载入图片
                        ImageLoader.loadImage(context, investDetail.getFriends().get(i).getM_headimg(), avatarView);
                        break;
                    }
                }
            } else {
                avatarView.setVisibility(View.GONE);
            }
            SpannableStringBuilder rewardTextSS = new SpannableStringBuilder();
            SpannableString countSS = new SpannableString(countText);
            countSS.setSpan(new ForegroundColorSpan(0xffff364f), 0, countSS.length(),
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString rewardSS = new SpannableString(rewardAmount);
            rewardSS.setSpan(new ForegroundColorSpan(0xffff364f), 0, rewardSS.length(),
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString reward2TextSS = new SpannableString("共获得奖励");
            rewardTextSS.append(countSS).append(reward2TextSS).append(rewardSS);
            rewardContentText.setText(rewardTextSS);

            ruleText.setText("每成功邀请一名好友，且好友完成相应任务，您 可获得" + investDetail.getValues() + "元。");
            // Exactly three tier values are needed. A null list or any other size sets all three
            // money views to "0元" rather than showing a partial set.
            if (investDetail.getValue() != null && investDetail.getValue().size() == 3) {
                firstMoneyText.setText(investDetail.getValue().get(0) + "元");
                secondMoneyText.setText(investDetail.getValue().get(1) + "元");
                thirdMoneyText.setText(investDetail.getValue().get(2) + "元");
            } else {
                firstMoneyText.setText("0元");
                secondMoneyText.setText("0元");
                thirdMoneyText.setText("0元");
            }
        }
    }

    /**
     * The payload is only the captured page bitmap, sent with QUALITY compression. The share link
     * itself reaches friends only through the QR code drawn inside that bitmap.
     */
    private void share(SHARE_MEDIA platform) {
        UMImage image = new UMImage(this, shareBitmap);
        image.compressStyle = UMImage.CompressStyle.QUALITY;
        new ShareAction(this).withMedia(image).setPlatform(platform).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                LogUtils.debug(TAG, "share onStart " + share_media.getName());
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                LogUtils.debug(TAG, "onResult " + share_media.getName());
                String shareType;
                if (share_media == SHARE_MEDIA.QQ) {
                    shareType = "3";
                } else if (share_media == SHARE_MEDIA.QZONE) {
                    shareType = "4";
                } else if (share_media == SHARE_MEDIA.WEIXIN) {
                    shareType = "1";
                } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    shareType = "2";
                } else if (share_media == SHARE_MEDIA.SINA) {
                    shareType = "5";
                } else {
                    shareType = "";
                }
                reportVideoTransmit(shareType);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                LogUtils.debug(TAG, "onError:" + share_media.getName() + "---" + throwable.toString());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                LogUtils.debug(TAG, "onCancel: " + share_media.getName());

            }
        }).share();
    }


    /**
     * 上报转发/分享记录
     *
     * @param type 转发类型: 1微信 2朋友圈 3qq 4qq空间 5微博
     */
    private void reportVideoTransmit(String type) {
        LogUtils.debug(TAG, "m=" + "videoTransmit");
        HashMap<String, String> params = new HashMap<>();
        params.put("m", "videoTransmit");
        params.put("userId", PrefsStore.getString("userId"));
        // videoId is always "0" from this page; only type changes between calls.
        params.put("videoId", "0");
        params.put("type", type);
        ApiConfig.addCommonParams(params);
        String data = JSON.toJSONString(params);
        params.put("data", data);
        params.put("sign", RsaEncryptor.encrypt(data));
        OkHttpUtils.post().url(ApiConfig.VIDEO_TRANSMIT_API_URL).params(params).build().execute(new ReportingStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                UiUtils.dismissLoading();
                LogUtils.info(TAG, "onResponse: " + response);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                UiUtils.handleNetError(context);
                UiUtils.dismissLoading();
            }
        });
    }

    /**
     * Without a share link no dialog opens and a toast is shown instead. With one, the link is
     * logged and the dialog buttons decide the platform.
     */
    private void showShareDialog() {
        if (TextUtils.isEmpty(AdConfig.getFeedAdConfig().getShare_link())) {
            LogUtils.debug(TAG, "---null");
            showToast(getString(R.string.invalid_links));
            return;
        }
        LogUtils.debug(TAG, AdConfig.getFeedAdConfig().getShare_link());
        new ShareDialog(InviteFriendV2Activity.this, new ShareDialog.OnShareClickListener() {
            @Override
            public void onClick(View view) {
                // The bitmap is recaptured on every button press, so it reflects the views as they
                // are at that moment. A null capture is only logged and nothing is shared.
                shareBitmap = container.getDrawingCache();
                if (shareBitmap != null) {
                    switch (view.getId()) {
                        case R.id.share_wx_btn:
                            if (UMShareAPI.get(InviteFriendV2Activity.this).isInstall(InviteFriendV2Activity.this, SHARE_MEDIA.WEIXIN)) {
                                share(SHARE_MEDIA.WEIXIN);
                            } else {
                                showToast("请先安装应用！");
                            }
                            break;
                        case R.id.share_qq_btn:
                            if (UMShareAPI.get(InviteFriendV2Activity.this).isInstall(InviteFriendV2Activity.this, SHARE_MEDIA.QQ)) {
                                share(SHARE_MEDIA.QQ);
                            } else {
                                showToast("请先安装应用！");
                            }
                            break;
                        // The moments button checks the WEIXIN install, the same app that carries
                        // WEIXIN_CIRCLE, and then shares to WEIXIN_CIRCLE.
                        case R.id.share_circle_btn:
                            if (UMShareAPI.get(InviteFriendV2Activity.this).isInstall(InviteFriendV2Activity.this, SHARE_MEDIA.WEIXIN)) {
                                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                            } else {
                                showToast("请先安装应用！");
                            }
                            break;
                        case R.id.share_qzone_btn:
                            if (UMShareAPI.get(InviteFriendV2Activity.this).isInstall(InviteFriendV2Activity.this, SHARE_MEDIA.QZONE)) {
                                share(SHARE_MEDIA.QZONE);
                            } else {
                                showToast("请先安装应用！");
                            }
                            break;
                    }
                } else {
                    LogUtils.debug(TAG, "bmp null");

                }

            }
        }, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the share SDK so it can finish platform flows that return
        // through an activity result and call the listener set in share.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // When no code is stored, the copy button does nothing, not even a toast.
        if (v.getId() == R.id.copy) {
            String invitationCodeText = PrefsStore.getString("investCode");
            if (!TextUtils.isEmpty(invitationCodeText)) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("Label", invitationCodeText));
                showToast("复制成功");
            }
        } else if (v.getId() == R.id.recommend) {
            showShareDialog();
        }else if (v.getId() == R.id.recommend1) {
            showShareDialog();
        } else if (v.getId() == R.id.look) {
            // Opens the friends list with an empty "upCode" extra.
            startActivity(new Intent(context, MyFriendsListActivity.class).putExtra("upCode", ""));
        }
    }

}
