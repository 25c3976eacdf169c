/*
 * Runs a WeChat login. A tap on login reaches startWeChatAuth, which asks UMShareAPI for the
 * WeChat profile, and authListener passes the openid and profile fields to loginByWeChat. That
 * method posts a signed request and, on success, stores the user id, posts LoginSuccessEvent and
 * closes the screen, after a reward dialog if the server sends one. authInProgress is shared by
 * these steps and keeps one authorization running at a time. On the chuizi channel the user must
 * first agree to the protocol; elsewhere the protocol row is hidden. initShareConfig runs in
 * onCreate and must come before any tap, since it sets shareAPI.
 */
package com.belvoro.sound.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.belvoro.sound.R;
import com.belvoro.sound.api.ApiConfig;
import com.belvoro.sound.api.ReportingStringCallback;
import com.belvoro.sound.bean.LoginSuccessEvent;
import com.belvoro.sound.manager.ChannelHelper;
import com.belvoro.sound.dialog.CheckProtocolAgreeDialog;
import com.belvoro.sound.dialog.FirstLoginRewardDialog;
import com.belvoro.sound.dto.NewLoginBean;
import com.belvoro.sound.util.AppInfo;
import com.belvoro.sound.util.LogUtils;
import com.belvoro.sound.util.PrefsStore;
import com.belvoro.sound.util.RsaEncryptor;
import com.belvoro.sound.util.RsaUtil;
import com.belvoro.sound.util.UiUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity {
    private static final String TAG = LoginActivity.class.getSimpleName();
    /**
     * Image that mirrors protocolAgreed; every change to the flag also swaps this icon.
     */
    private ImageView protocolIndicator;
    /**
     * Gates login only on the chuizi channel. It starts false on each new screen and nothing shown
     * here stores it.
     */
    private boolean protocolAgreed = false;

    private UMShareAPI shareAPI;

    /**
     * Receives the outcome of getPlatformInfo. Only the WEIXIN branch continues the login; the QQ
     * and SINA branches just log.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtils.d(TAG, "第三方登录" + platform.name());
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            LogUtils.d(TAG, "第三方登录成功" + data.toString());
            if ("QQ".equals(platform.name())) {
                LogUtils.d(TAG, "第三方登录QQ" + data);
            } else if ("WEIXIN".equals(platform.name())) {
                // Province and city are joined with no separator into one address string.
                loginByWeChat(data.get("openid"), data.get("screen_name"), data.get("profile_image_url"), data.get("gender"), data.get("province") + data.get("city"));
                LogUtils.d("TAG", "第三方登录微信" + data);
            } else if ("SINA".equals(platform.name())) {
                LogUtils.d(TAG, "第三方登录微博" + data);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            showToast("取消了");
            // Clearing the flag lets the next tap start a new authorization.
            authInProgress = false;
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            showToast("失败");
            authInProgress = false;
        }
    };

    @Override
    public String getPageTitle() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * Keeps a second authorization from starting while one is pending. It is set back to false
     * when the authorization or the login request ends.
     */
    private boolean authInProgress = false;

    private void startWeChatAuth() {
        // Both checks must pass. If WeChat is installed but not supported, control falls to the
        // else branch and the version message is shown.
        if (shareAPI.isInstall(LoginActivity.this, SHARE_MEDIA.WEIXIN) && shareAPI.isSupport(LoginActivity.this, SHARE_MEDIA.WEIXIN)) {
            String userId = PrefsStore.getString("userId");
            // With a stored user id the tap does nothing.
            if (TextUtils.isEmpty(userId)) {
                // The flag is set before the call so a second tap while the profile request is
                // pending is ignored. It is cleared on cancel, on error, or when the login request
                // ends.
                if(!authInProgress){
                    authInProgress = true;
                    shareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                }
            }
        } else {
            // isInstall is checked first, so a missing app gets the install message, not the
            // version one.
            if (!shareAPI.isInstall(LoginActivity.this, SHARE_MEDIA.WEIXIN)) {
                showToast("请安装微信 !");
            } else if (!shareAPI.isSupport(LoginActivity.this, SHARE_MEDIA.WEIXIN)) {
                showToast("当前版本微信不支持 !");
            }
        }
    }


    private void initShareConfig() {
        // The config is applied to shareAPI, taken from the application rather than the activity,
        // before startWeChatAuth can use it.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(false);
        shareAPI = UMShareAPI.get(getApplication());
        shareAPI.setShareConfig(config);
    }

    // Round-trips the text through a freshly generated RSA key pair and logs each step.
    private void logEncryptionDemo(String content) {
        try {
            // A new key pair is made on every call, so these keys have no link to the sign sent by
            // loginByWeChat, which comes from RsaEncryptor.
            Map<String, Object> keyMap = RsaUtil.generateKeyMap();
            String privateKeyString = RsaUtil.getPrivateKey(keyMap);
            String publicKeyString = RsaUtil.getPublicKey(keyMap);
            LogUtils.d(TAG, "---私钥:" + privateKeyString);
            LogUtils.d(TAG, "---公钥:" + publicKeyString);
            byte[] encryptedData = RsaUtil.encryptBytes(content.getBytes(), publicKeyString);
            String enString = RsaUtil.encodeBase64(encryptedData);
            byte[] decryptedData = RsaUtil.decryptBytes(encryptedData, privateKeyString);
            LogUtils.d(TAG, "---原文字:" + content);
            LogUtils.d(TAG, "---加密后:" + enString);
            LogUtils.d(TAG, "---解密后:" + new String(decryptedData));
        } catch (Exception e) {
            // Any failure only prints the trace; callers continue unaffected.
            e.printStackTrace();
        }
    }

    /**
     * Builds the request in a fixed order: fields first, then common params, then data as the JSON
     * of everything so far, then sign as RsaEncryptor's output for that JSON. Because data and
     * sign are added after serialization, the signed JSON contains neither.
     */
    private void loginByWeChat(String openId, String name, String imgUrl, String sex, String address) {
        HashMap<String, String> params = new HashMap<>();
        params.put("m", "loginByWeChat");
        params.put("wxopenid", openId);
        params.put("name", name);
        params.put("headimg", imgUrl);
        // Only the exact string 男 maps to 1; any other value, including null, maps to 2. Example:
        // a gender of 女 gives 2.
        params.put("sex", "男".equals(sex) ? "1" : "2");
        params.put("address", address);

        ApiConfig.addCommonParams(params);
        String data = JSON.toJSONString(params);
        params.put("data", data);
        params.put("sign", RsaEncryptor.encrypt(data));

        // Only logs; it does not change params or the sign.
        logEncryptionDemo(data);

        OkHttpUtils
                .post()
                .url(ApiConfig.LOGIN_BY_WECHAT_URL)
                .params(params)
                .build()
                .execute(new ReportingStringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        // Cleared first so a further tap can start a new authorization, whatever
                        // the reply holds.
                        authInProgress = false;
                        UiUtils.hideLoading();
                        // An empty body is treated as no network and shows the no-net hint.
                        if (TextUtils.isEmpty(response)) {
                            showToast(getResources().getString(R.string.hint_no_net));
                        } else {
                            LogUtils.i(TAG, "onResponse: " + response);
                            NewLoginBean loginInfo = JSON.parseObject(response, NewLoginBean.class);
                            if (loginInfo.isSuccess()) {
                                // The id is stored before LoginSuccessEvent is posted. A stored id
                                // also makes startWeChatAuth ignore taps and makes onCreate close
                                // this screen.
                                PrefsStore.putValue("userId", String.valueOf(loginInfo.getResult().getUserId()));
                                EventBus.getDefault().post(new LoginSuccessEvent());
                                String rewardMsg = loginInfo.getResult().getReward();
                                // With a non-empty reward message, the openid is also stored and
                                // the screen closes only when the dialog is confirmed. Without
                                // one, it closes at once.
                                if (!TextUtils.isEmpty(rewardMsg)) {
                                    PrefsStore.putValue("wx_openId", openId);
                                    FirstLoginRewardDialog dialog = FirstLoginRewardDialog.newInstance(rewardMsg);
                                    dialog.setOnConfirmListener(new FirstLoginRewardDialog.OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            finish();
                                        }
                                    });
                                    dialog.show(LoginActivity.this);
                                } else {
                                    finish();
                                }
                            } else {
                                if (!TextUtils.isEmpty(loginInfo.getFailDesc())) {
                                    showToast(loginInfo.getFailDesc());
                                } else {
                                    showToast("登录失败");
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // A network failure also clears the flag and the loading indicator, so
                        // login can be retried.
                        authInProgress = false;
                        UiUtils.showNetError(context);
                        UiUtils.hideLoading();
                    }
                });
    }

    @OnClick({R.id.tv_login_confirm, R.id.indicator})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login_confirm:
                // Only the channel named chuizi requires protocol agreement before authorization.
                if (ChannelHelper.getChannel().equals("chuizi")) {
                    if (protocolAgreed) {
                        startWeChatAuth();
                    } else {
                        // Agreeing in this dialog only sets the flag and icon; authorization
                        // starts on the next tap of login.
                        final CheckProtocolAgreeDialog dialog = CheckProtocolAgreeDialog.newInstance();
                        dialog.setListener(new CheckProtocolAgreeDialog.OnAgreeListener() {
                            @Override
                            public void onAgreeResult(int result) {
                                // Any result other than 1 leaves the flag unchanged; the dialog is
                                // dismissed either way.
                                if (result == 1) {
                                    protocolAgreed = true;
                                    protocolIndicator.setImageResource(R.mipmap.icon_protocol_selected);
                                }
                                dialog.dismiss();
                            }
                        });
                        dialog.show(getSupportFragmentManager());
                    }
                } else {
                    startWeChatAuth();
                }
                break;
            case R.id.indicator:
                // The indicator toggles the flag, and the icon follows it.
                if (!protocolAgreed) {
                    protocolAgreed = true;
                    protocolIndicator.setImageResource(R.mipmap.icon_protocol_selected);
                } else {
                    protocolAgreed = false;
                    protocolIndicator.setImageResource(R.mipmap.icon_protocol_unselected);
                }
                break;
        }

    }

    private LinearLayout protocolLayout;
    private TextView contentText;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also handed to UMShareAPI, so the share library can see results of
        // authorizations it started from this activity.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initStatusBar();
        ButterKnife.bind(this);

        protocolLayout = findViewById(R.id.protocol_layout);
        protocolIndicator = findViewById(R.id.indicator);
        contentText = findViewById(R.id.content);


        // With a stored user id the screen closes. finish() only schedules that, so the setup
        // below still runs.
        String userId = PrefsStore.getString("userId");
        if (!TextUtils.isEmpty(userId)) {
            finish();
        }
        initShareConfig();

        // Runs the RSA round trip on a fixed sample and logs it; nothing else uses the result.
        logEncryptionDemo("asdfa");

        // The spans below address character ranges of R.string.protocol with an exclusive end, so
        // the text must be at least 18 characters long or setSpan throws. Example: 7 to 11 covers
        // the characters at indexes 7, 8, 9 and 10.
        SpannableStringBuilder sb = new SpannableStringBuilder(getString(R.string.protocol));
        // Opens CommonWebActivity, passing the service note URL and a title as extras.
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                intent.putExtra("url", AppInfo.getServiceNoteUrl());
                intent.putExtra("title","用户协议");
                intent.setClass(LoginActivity.this,CommonWebActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // super applies the usual link look, and then the shadow layer is removed from
                // that paint.
                ds.clearShadowLayer();
            }
        }, 7, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new UnderlineSpan(), 7, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(0xff1bc550), 7, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        sb.setSpan(new UnderlineSpan(), 14, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Same pattern for the second range, opening the URL from AppInfo.getWifiNoteUrl().
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                intent.putExtra("url", AppInfo.getWifiNoteUrl());
                intent.putExtra("title","隐私政策");
                intent.setClass(LoginActivity.this,CommonWebActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.clearShadowLayer();
            }
        }, 14, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new UnderlineSpan(), 14, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(0xff1bc550), 14, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A transparent highlight hides the background flash when a link is tapped.
        contentText.setHighlightColor(Color.TRANSPARENT);
        contentText.setText(sb);
        // LinkMovementMethod is what delivers taps to the ClickableSpans; without it the links do
        // nothing.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());


        // The protocol row is shown only on the channel where OnClick enforces agreement.
        if (ChannelHelper.getChannel().equals("chuizi")) {
            protocolLayout.setVisibility(View.VISIBLE);
        } else {
            protocolLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        authListener = null;
    }
}
