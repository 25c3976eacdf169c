/*
 * Reads two device identifiers from DeviceConfig and displays them as a JSON string in the info
 * field. An empty value leaves its field null, and Gson's default serialization omits null fields,
 * so a missing identifier drops its key; with both missing the text is "{}".
 */
package com.belvoro.sound.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.google.gson.Gson;
import com.belvoro.sound.R;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

public class TestInfoActivity extends BaseActivity {
    private static final String TAG = TestInfoActivity.class.getSimpleName();
    private EditText infoText;

    @Override
    public String getPageTitle() {
        return getString(R.string.main_me_test);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        infoText = findViewById(R.id.info);
        String oaid = DeviceConfig.getDeviceIdForGeneral(this);
        String mac = DeviceConfig.getMac(this);
        DeviceInfo deviceInfo = new DeviceInfo();
        if (!TextUtils.isEmpty(oaid)) {
            deviceInfo.a = oaid;
        }
        if (!TextUtils.isEmpty(mac)) {
            deviceInfo.b = mac;
        }
        Gson gson = new Gson();
        infoText.setText(gson.toJson(deviceInfo));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_test_info_layout;
    }

    // Field names are the JSON keys written by Gson
    private static class DeviceInfo {
        String a;
        String b;
    }
}
