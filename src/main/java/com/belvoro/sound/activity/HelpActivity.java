/*
 * Fills a list of help entries from one getHelpContent request in onCreate, and sends the typed
 * feedback with sendMessage from the send button. Each entry becomes a title-and-content row in
 * helpContainer. The two requests are independent, and only sending opens and closes the loading
 * dialog.
 */
package com.belvoro.sound.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvoro.sound.R;
import com.belvoro.sound.api.ApiConfig;
import com.belvoro.sound.api.ReportingStringCallback;
import com.belvoro.sound.util.LogUtils;
import com.belvoro.sound.util.UiUtils;

import java.util.HashMap;

import okhttp3.Call;

/**
 * Help and feedback: the questions and answers from getHelpContent, and a message box sent with
 * sendMessage.
 */
public class HelpActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = HelpActivity.class.getSimpleName();
    /**
     * Holds one row per help entry and is refilled from scratch on each successful load.
     */
    private LinearLayout helpContainer;
    private EditText messageEdit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    public String getPageTitle() {
        return "帮助与反馈";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helpContainer = findViewById(R.id.help_container);
        messageEdit = findViewById(R.id.et_feedback);
        findViewById(R.id.tv_feedback_send).setOnClickListener(this);
        loadHelpContent();
    }

    private void loadHelpContent() {
        ApiConfig.postSigned(ApiConfig.HELP_CONTENT_URL, "getHelpContent", new HashMap<String, String>(), new ReportingStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // Loading help content opens no dialog, so neither this callback nor onError
                // dismisses one.
                if (TextUtils.isEmpty(response)) {
                    showToast(getResources().getString(R.string.hint_no_net));
                    return;
                }
                LogUtils.debug(TAG, "onResponse: " + response);
                JSONObject result = JSON.parseObject(response);
                JSONArray items = result.getJSONArray("result");
                // On failure, or without a result array, the container keeps what it showed
                // before; a success with an empty array clears it.
                if (!result.getBooleanValue("success") || items == null) {
                    return;
                }
                // Cleared first so a second load replaces the rows instead of appending to them; a
                // result of three objects yields three rows, in array order.
                helpContainer.removeAllViews();
                for (int i = 0; i < items.size(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    // Inflated with the container as parent but without attaching, so the row gets
                    // the container's layout params and is added explicitly a few lines below.
                    View itemView = LayoutInflater.from(HelpActivity.this).inflate(R.layout.item_license_layout, helpContainer, false);
                    ((TextView) itemView.findViewById(R.id.title)).setText(item.getString("title"));
                    ((TextView) itemView.findViewById(R.id.content)).setText(item.getString("content"));
                    helpContainer.addView(itemView);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                UiUtils.showNetError(mContext);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Trimmed; an empty message stops before the loading dialog and the request.
        String message = messageEdit.getText().toString().trim();
        if (TextUtils.isEmpty(message)) {
            showToast("请输入反馈内容");
            return;
        }
        UiUtils.showLoading(this);
        HashMap<String, String> extra = new HashMap<>();
        extra.put("content", message);
        ApiConfig.postSigned(ApiConfig.SEND_MESSAGE_URL, "sendMessage", extra, new ReportingStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                UiUtils.dismissLoading();
                if (TextUtils.isEmpty(response)) {
                    showToast(getResources().getString(R.string.hint_no_net));
                    return;
                }
                JSONObject result = JSON.parseObject(response);
                if (result.getBooleanValue("success")) {
                    // The box is cleared only on success, so a failed send keeps the text for
                    // another try.
                    messageEdit.setText("");
                    showToast("提交成功，感谢您的反馈");
                } else {
                    String desc = result.getString("failDesc");
                    showToast(TextUtils.isEmpty(desc) ? "提交失败" : desc);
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
