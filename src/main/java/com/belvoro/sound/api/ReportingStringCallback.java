/*
 * Abstract base callback for requests such as those posted by ApiConfig, reporting outcomes to
 * Umeng analytics. onResponse parses the body as JSON and logs an event when success is false.
 * onError logs a timeout or a generic error event, and adds a further event naming the method when
 * the request URL carries an m query parameter.
 */
package com.belvoro.sound.api;

import android.text.TextUtils;

import com.belvoro.sound.MyApplication;
import com.belvoro.sound.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ReportingStringCallback extends StringCallback {

    private static final String TAG = "b";

    @Override
    public void onResponse(String response, int id) {
        LogUtils.log(TAG, "onResponse");
        // Empty bodies are skipped; a body that is not a JSON object, or a success value that is
        // not boolean, throws JSONException, which is only printed, so such responses are never
        // reported.
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject object = new JSONObject(response);
                // A missing success key or a true value produces no event; a false value sends
                // event 6010 with failDesc, or an empty string when failDesc is missing.
                if (object.has("success")) {
                    if (!object.getBoolean("success")) {
                        MobclickAgent.onEvent(MyApplication.getInstance(), String.valueOf(6010), object.optString("failDesc", ""));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        LogUtils.log(TAG, "onError");
        if (e instanceof SocketTimeoutException) {
            // 超时
            MobclickAgent.onEvent(MyApplication.getInstance(), String.valueOf(6011));
        } else {
            // 其他异常
            MobclickAgent.onEvent(MyApplication.getInstance(), String.valueOf(6012));
        }
        // The m read here is the URL query parameter, so URLs built on VIDEO_BASE_URL carry it,
        // while requests that pass m only among their post params, as the second postSigned
        // overload does, skip this event.
        if (
                call != null
                        && call.request() != null
                        && call.request().url() != null
                        && !TextUtils.isEmpty(call.request().url().queryParameter("m"))

        ) {
            LogUtils.log(TAG, "onError：" + "url:" + call.request().method() + "----msg:" + e.getMessage() + "---m:" + call.request().url().queryParameter("m") );
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("m", call.request().url().queryParameter("m"));
            // The error key is omitted when the exception has no message.
            if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                hashMap.put("error", e.getMessage());
            }
            MobclickAgent.onEvent(MyApplication.getInstance(), String.valueOf(6013), hashMap);
        }
    }
}
