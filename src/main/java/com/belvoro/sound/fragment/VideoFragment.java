/*
 * Shows HomeVideoV1Adapter in a two-column staggered grid and fills it from one signed POST to
 * VIDEO_LIST_URL with method getVideoList, the stored userId and video_id "0". Taps build a
 * CollectBean from the item's cover and URL and pass it to VideoPlayActivity.
 */
package com.belvoro.sound.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.belvoro.sound.R;
import com.belvoro.sound.activity.VideoPlayActivity;
import com.belvoro.sound.adapter.HomeVideoV1Adapter;
import com.belvoro.sound.api.ApiConfig;
import com.belvoro.sound.api.ReportingStringCallback;
import com.belvoro.sound.bean.CollectBean;
import com.belvoro.sound.dto.HomeVideoBeanNew;
import com.belvoro.sound.util.PrefsStore;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Video list (MainActivity slot 1): the first page of videos in two columns; a tap plays it.
 */
public class VideoFragment extends BaseFragment {
    private HomeVideoV1Adapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_video_layout, container, false);
        list.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // The adapter must exist before loadVideos runs, since the response callback adds items to
        // this field.
        adapter = new HomeVideoV1Adapter(getActivity());
        adapter.setListener(info -> VideoPlayActivity.start(getActivity(), new CollectBean(info.getVideo_cover(), info.getVideo_url())));
        list.setAdapter(adapter);
        loadVideos();
        return list;
    }

    private void loadVideos() {
        HashMap<String, String> params = new HashMap<>();
        params.put("m", "getVideoList");
        params.put("userId", PrefsStore.getString("userId"));
        params.put("video_id", "0");
        // The callback fills the list only on success; any other reply leaves it as it was.
        ApiConfig.postSigned(ApiConfig.VIDEO_LIST_URL, params, new ReportingStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // An empty or null response gives a null bean instead of a parse, so no items are
                // added.
                HomeVideoBeanNew bean = TextUtils.isEmpty(response) ? null : JSON.parseObject(response, HomeVideoBeanNew.class);
                if (bean != null && bean.isSuccess() && bean.getResult() != null) {
                    // The adapter is given a new ArrayList holding the result's items, and the
                    // grid is then redrawn in full.
                    adapter.addItemList(new ArrayList<>(bean.getResult()));
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
