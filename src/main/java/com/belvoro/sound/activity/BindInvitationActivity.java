/*
 * Lets the user enter an inviter's code and bind it through the bindCode request, or only shows a
 * code already bound. onCreate picks the mode from the "upCode" extra and in both modes loads the
 * reward text. Only the editable mode wires onClick, which validates the code, sends it and on
 * success posts MyCenterEvent and closes. The reward request and the bind request are independent,
 * so either may finish first.
 */
package com.belvoro.sound.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvoro.sound.R;
import com.belvoro.sound.api.ApiConfig;
import com.belvoro.sound.api.ReportingStringCallback;
import com.belvoro.sound.bean.MyCenterEvent;
import com.belvoro.sound.util.LogUtils;
import com.belvoro.sound.util.ToastUtils;
import com.belvoro.sound.util.UiUtils;

import java.util.HashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Binds the invitation code of the user who invited this one. Extra "upCode" is the code already
 * bound; with one the screen only shows it. The reward for binding comes from getBindRewardInfo.
 */
public class BindInvitationActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = BindInvitationActivity.class.getSimpleName();
    private TextView rewardText, confirmButton;
    private EditText codeEdit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_invitation;
    }

    @Override
    public String getPageTitle() {
        return "填写邀请码";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rewardText = findViewById(R.id.tv_bind_reward);
        codeEdit = findViewById(R.id.et_invitation_code);
        confirmButton = findViewById(R.id.tv_bind_code_confirm);
        String upCode = getIntent().getStringExtra("upCode");
        // With a bound code, the field and the button are disabled and no click listener is set,
        // so onClick never runs in this mode.
        if (!TextUtils.isEmpty(upCode)) {
            codeEdit.setText(upCode);
            codeEdit.setEnabled(false);
            confirmButton.setEnabled(false);
            confirmButton.setText("已绑定");
        } else {
            confirmButton.setOnClickListener(this);
        }
        loadRewardInfo();
    }

    private void loadRewardInfo() {
        // Sends empty parameters; the method name is the only input. An empty reply, or a failed
        // or empty result, leaves rewardText as the layout set it. No onError override is here, so
        // a network failure adds nothing beyond the base callback.
        ApiConfig.postSigned(ApiConfig.BIND_REWARD_INFO_URL, "getBindRewardInfo", new HashMap<String, String>(), new ReportingStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                LogUtils.debug(TAG, "onResponse: " + response);
                JSONObject result = JSON.parseObject(response);
                // Needs both success and a non-empty result string; for example, {success:true,
                // result:""} changes nothing.
                if (result.getBooleanValue("success") && !TextUtils.isEmpty(result.getString("result"))) {
                    rewardText.setText(result.getString("result"));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so a code of only spaces counts as empty and stops before the loading dialog
        // opens.
        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showToast("请输入邀请码");
            return;
        }
        UiUtils.showLoading(this);
        HashMap<String, String> extra = new HashMap<>();
        extra.put("code", code);
        ApiConfig.postSigned(ApiConfig.BIND_CODE_API_URL, "bindCode", extra, new ReportingStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                UiUtils.dismissLoading();
                if (TextUtils.isEmpty(response)) {
                    showToast(getResources().getString(R.string.hint_no_net));
                    return;
                }
                LogUtils.debug(TAG, "onResponse: " + response);
                JSONObject result = JSON.parseObject(response);
                if (result.getBooleanValue("success")) {
                    EventBus.getDefault().post(new MyCenterEvent());
                    // When present, the server's result text replaces the default success toast.
                    String msg = result.getString("result");
                    ToastUtils.show(context, TextUtils.isEmpty(msg) ? "绑定成功" : msg);
                    finish();
                } else {
                    String desc = result.getString("failDesc");
                    // On failure the screen stays open and shows the server's failDesc or a
                    // generic text.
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
