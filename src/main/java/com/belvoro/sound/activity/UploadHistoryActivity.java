/*
 * Shows the current user's uploaded videos in a two-column staggered grid, fetched once in
 * onCreate with a signed form POST. A local broadcast receiver, registered in onCreate and
 * unregistered in onDestroy, patches the digg and transmit counts of a listed video when another
 * screen sends ACTION_INFO_REFRESH with an "info" extra. A failed or unsuccessful response leaves
 * the list as it is.
 */
package com.belvoro.sound.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.belvoro.sound.R;
import com.belvoro.sound.adapter.MyUploadVideosAdapter;
import com.belvoro.sound.dto.HomeVideoBeanNew;
import com.belvoro.sound.api.ApiConfig;
import com.belvoro.sound.api.ReportingStringCallback;
import com.belvoro.sound.util.RsaEncryptor;
import com.belvoro.sound.util.PrefsStore;
import com.belvoro.sound.util.UiUtils;
import com.belvoro.sound.util.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class UploadHistoryActivity extends BaseActivity {
    private static final String TAG = UploadHistoryActivity.class.getSimpleName();
    private RecyclerView recyclerView;
    private MyUploadVideosAdapter adapter;

    /**
     * Senders use this action with a serializable HomeVideoBeanNew.DataBean under the "info" key.
     */
    public static final String ACTION_INFO_REFRESH = "info_refresh";
    // Updates the matching item's digg and transmit counts
    private BroadcastReceiver infoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without "info" are ignored. Only the first item whose id matches is updated,
            // and only that position is redrawn; if no item matches, nothing changes.
            if (intent.hasExtra("info")) {
                HomeVideoBeanNew.DataBean dataBean = (HomeVideoBeanNew.DataBean) intent.getSerializableExtra("info");
                if (adapter != null && adapter.getData() != null) {
                    for (int j = 0; j < adapter.getData().size(); j++) {
                        if (adapter.getData().get(j).getId() == dataBean.getId()) {
                            adapter.getData().get(j).setIs_digg(dataBean.getIs_digg());
                            adapter.getData().get(j).setDigg_count(dataBean.getDigg_count());
                            adapter.getData().get(j).setTransmit_count(dataBean.getTransmit_count());
                            adapter.notifyItemChanged(j);
                            break;
                        }
                    }
                }
            }
        }
    };

    @Override
    public String getPageTitle() {
        return getResources().getString(R.string.my_upload);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregisterReceiver in onDestroy so the receiver does not outlive the
        // activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(infoReceiver, new IntentFilter(ACTION_INFO_REFRESH));

        recyclerView = findViewById(R.id.list);
        adapter = new MyUploadVideosAdapter(this);
        // Two columns, laid out top to bottom.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);

        loadUploadHistory();
    }

    private void loadUploadHistory() {
        Map<String, String> map = new HashMap<>();
        map.put("m", "getUploadVideoList");
        map.put("userId", PrefsStore.getString("userId"));
        ApiConfig.addCommonParams(map);

        // The JSON is built before "data" and "sign" are added, so it contains only m, userId and
        // the common params, and the sign is the encryption of exactly that string. Serializing
        // after these puts would embed them in the payload.
        String data = JSON.toJSONString(map);
        map.put("data", data);
        map.put("sign", RsaEncryptor.encrypt(data));


        PostFormBuilder builder = OkHttpUtils.post().url(ApiConfig.UPLOAD_VIDEO_LIST_URL);
        builder.params(map).build().execute(new ReportingStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // On failure the user sees the request error, the loading indicator is hidden, and
                // the adapter keeps its current items.
                UiUtils.showRequestError(context);
                UiUtils.hideLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                UiUtils.hideLoading();
                LogUtils.info(TAG, "onResponse: " + response);
                // An empty body or a result that is not successful is logged only. The cast
                // requires getResult to return an ArrayList at runtime; otherwise it throws
                // ClassCastException.
                if (!TextUtils.isEmpty(response)) {
                    HomeVideoBeanNew videos = JSON.parseObject(response, HomeVideoBeanNew.class);
                    if (videos.isSuccess()) {
                        adapter.setData((ArrayList<HomeVideoBeanNew.DataBean>) videos.getResult());
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(infoReceiver);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_upload_history_layout;
    }

}
