/*
 * Shows a list of license entries fetched from the server. onCreate binds the RecyclerView,
 * creates the adapter and starts loadLicenseInfo. That method posts a signed request and, when a
 * successful reply arrives while the screen is still alive, appends the returned entries to the
 * adapter. The adapter must exist before the request starts, because the callback writes into it.
 */
package com.belvoro.sound.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belvoro.sound.R;
import com.belvoro.sound.adapter.LicenseAdapter;
import com.belvoro.sound.api.ApiConfig;
import com.belvoro.sound.api.ReportingStringCallback;
import com.belvoro.sound.bean.LicenseBean;
import com.belvoro.sound.util.LogUtils;
import com.belvoro.sound.util.PrefsStore;
import com.belvoro.sound.util.RsaEncryptor;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class LicenseActivity extends BaseActivity {
    private static final String TAG = LicenseActivity.class.getSimpleName();

    @Override
    public String getPageTitle() {
        return "资质文件";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_license_layout;
    }

    @BindView(R.id.list_view)
    RecyclerView listView;
    private LicenseAdapter adapter;

    private void loadLicenseInfo() {
        LogUtils.d(TAG, "m=getCompanyInfo");
        HashMap<String, String> params = new HashMap<>();
        params.put("m", "getCompanyInfo");
        params.put("userId", PrefsStore.getString("userId"));

        // Common params are added before serialization so they become part of the signed JSON.
        // data and sign are added afterwards, so neither appears inside the JSON that is signed.
        ApiConfig.addCommonParams(params);

        String json = JSON.toJSONString(params);
        params.put("data", json);
        params.put("sign", RsaEncryptor.encrypt(json));

        OkHttpUtils
                .post()
                .url(ApiConfig.COMPANY_INFO_URL)
                .params(params)
                .build()
                .execute(new ReportingStringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        // The reply can arrive after the screen is closed; in that case it is
                        // dropped so no view is touched.
                        if (!isDestroyed()) {
                            if (!TextUtils.isEmpty(response)) {
                                Gson gson = new Gson();
                                try {
                                    // Malformed JSON throws JsonSyntaxException, which is caught
                                    // below, so a bad reply leaves the list unchanged.
                                    LicenseBean bean = gson.fromJson(response, LicenseBean.class);
                                    if (bean.isSuccess()) {
                                        // The entries sit two levels down; if either level is
                                        // missing, nothing is added.
                                        if (bean.getResult() != null && bean.getResult().getResult() != null) {
                                            List<LicenseBean.LicenseInfo> licenses = bean.getResult().getResult();
                                            adapter.addLicenses(licenses);
                                        }
                                    }
                                } catch (JsonSyntaxException e) {
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Errors only reach the shared callback; the list keeps whatever it
                        // already had.
                        super.onError(call, e, id);
                    }
                });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before listView is used below.
        ButterKnife.bind(this);
        adapter = new LicenseAdapter();
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
        loadLicenseInfo();
    }
}
