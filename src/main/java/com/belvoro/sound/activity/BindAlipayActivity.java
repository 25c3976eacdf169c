/*
 * Sends the typed Alipay account to the bindAlipay endpoint with the stored userId; on success it
 * records the account locally and closes. The "account" extra only pre-fills the field, so
 * rebinding goes through the same request. A successful bind also posts MyCenterEvent on the
 * default EventBus so its subscribers can reload.
 */
package com.belvoro.sound.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvoro.sound.R;
import com.belvoro.sound.api.ApiConfig;
import com.belvoro.sound.api.ReportingStringCallback;
import com.belvoro.sound.bean.MyCenterEvent;
import com.belvoro.sound.util.LogUtils;
import com.belvoro.sound.util.PrefsStore;
import com.belvoro.sound.util.ToastUtils;
import com.belvoro.sound.util.UiUtils;

import java.util.HashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Binds the Alipay account used for withdrawals (extra "account" = the bound one). A bound
 * account is stored under prefs "account", where the withdraw screen reads it.
 */
public class BindAlipayActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = BindAlipayActivity.class.getSimpleName();
    private EditText accountEdit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_alipay;
    }

    @Override
    public String getPageTitle() {
        return "绑定支付宝";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountEdit = findViewById(R.id.et_alipay_account);
        String account = getIntent().getStringExtra("account");
        if (!TextUtils.isEmpty(account)) {
            accountEdit.setText(account);
        }
        findViewById(R.id.tv_bind_alipay_confirm).setOnClickListener(this);
    }

    /**
     * Only the confirm button has this listener, so every click is a submit. The input is trimmed,
     * so a field of spaces is rejected like an empty one and no request is sent.
     */
    @Override
    public void onClick(View v) {
        // Final because the response callback stores exactly this value, not whatever the field
        // holds when the reply arrives.
        final String account = accountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            showToast("请输入支付宝账号");
            return;
        }
        UiUtils.showLoading(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("m", "bindAlipay");
        params.put("userId", PrefsStore.getString("userId"));
        params.put("m_alipay_account", account);
        ApiConfig.postSigned(ApiConfig.BIND_ALIPAY_API_URL, params, new ReportingStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // Closed before any branch, so the dialog opened in onClick goes away whatever the
                // reply; onError closes it as well.
                UiUtils.dismissLoading();
                if (TextUtils.isEmpty(response)) {
                    showToast(getResources().getString(R.string.hint_no_net));
                    return;
                }
                LogUtils.debug(TAG, "onResponse: " + response);
                JSONObject result = JSON.parseObject(response);
                if (result.getBooleanValue("success")) {
                    // Prefs are written only after the server confirms, so a failed bind leaves
                    // the previously stored account as it was.
                    PrefsStore.putValue("account", account);
                    EventBus.getDefault().post(new MyCenterEvent());
                    ToastUtils.show(context, "绑定成功");
                    finish();
                } else {
                    String desc = result.getString("failDesc");
                    // Falls back to a generic failure text when failDesc is empty; the screen
                    // stays open so the user can edit and retry.
                    showToast(TextUtils.isEmpty(desc) ? "绑定失败" : desc);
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
}
