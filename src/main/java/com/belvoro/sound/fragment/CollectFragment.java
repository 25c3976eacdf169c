/*
 * Keeps a list of collected videos as one JSON array string in PrefsStore and shows it in a
 * RecyclerView. The static helpers load, look up and toggle entries by video id; each call reads
 * and parses the stored string afresh, and a toggle writes the whole list back. The fragment
 * copies the stored list into its adapter each time it resumes or is shown again, so changes made
 * from other screens appear then.
 */
package com.belvoro.sound.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvoro.sound.R;
import com.belvoro.sound.activity.VideoPlayActivity;
import com.belvoro.sound.bean.CollectBean;
import com.belvoro.sound.dto.HomeVideoBeanNew;
import com.belvoro.sound.util.PrefsStore;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Collected videos (the collect tab, and CollectActivity). The collection is kept on the device as
 * JSON under "collect_videos", newest first; the home tab's collect button adds and removes.
 * A tap plays the video in VideoPlayActivity.
 */
public class CollectFragment extends BaseFragment {
    /**
     * Preference key for the JSON array; the array is rewritten whole on each toggle.
     */
    private static final String KEY_COLLECT = "collect_videos";

    /**
     * Backing list of the adapter; refresh clears it and refills it from storage.
     */
    private final List<HomeVideoBeanNew.DataBean> items = new ArrayList<>();
    private RecyclerView.Adapter<CollectHolder> adapter;
    private TextView emptyView;

    /**
     * A missing or empty stored string, or a parse that gives null, yields a new empty ArrayList,
     * so callers can always add to and remove from the result.
     */
    static List<HomeVideoBeanNew.DataBean> loadCollects() {
        String json = PrefsStore.getString(KEY_COLLECT);
        List<HomeVideoBeanNew.DataBean> list = TextUtils.isEmpty(json) ? null : JSON.parseArray(json, HomeVideoBeanNew.DataBean.class);
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * Matches by id rather than by object identity, so a bean parsed from storage and a bean from
     * the home list count as the same video. Returns -1 when no entry matches.
     */
    private static int indexOf(List<HomeVideoBeanNew.DataBean> list, HomeVideoBeanNew.DataBean bean) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == bean.getId()) {
                return i;
            }
        }
        return -1;
    }

    static boolean isCollected(HomeVideoBeanNew.DataBean bean) {
        return indexOf(loadCollects(), bean) >= 0;
    }

    /** Adds the video, or removes it when already collected; returns whether it is collected now. */
    static boolean toggleCollect(HomeVideoBeanNew.DataBean bean) {
        List<HomeVideoBeanNew.DataBean> list = loadCollects();
        int index = indexOf(list, bean);
        if (index >= 0) {
            list.remove(index);
        } else {
            // New entries go to index 0, so the list stays newest first. Example: [A, B] toggled
            // with C becomes [C, A, B] and returns true; toggling A then gives [C, B] and returns
            // false.
            list.add(0, bean);
        }
        PrefsStore.putValue(KEY_COLLECT, JSON.toJSONString(list));
        // A negative index means the video was absent before the toggle, so it has just been
        // added.
        return index < 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collect_layout, container, false);
        emptyView = view.findViewById(R.id.collect_empty);
        RecyclerView list = view.findViewById(R.id.collect_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RecyclerView.Adapter<CollectHolder>() {
            @Override
            public CollectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new CollectHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_video, parent, false));
            }

            @Override
            public void onBindViewHolder(CollectHolder holder, int position) {
                final HomeVideoBeanNew.DataBean bean = items.get(position);
                holder.title.setText(bean.getTitle());
                if (!TextUtils.isEmpty(bean.getVideo_cover())) {
                    Glide.with(getActivity()).load(bean.getVideo_cover()).into(holder.cover);
                }
                // Only the cover and url reach the player screen; the title is not passed on.
                holder.itemView.setOnClickListener(v ->
                        VideoPlayActivity.start(getActivity(), new CollectBean(bean.getVideo_cover(), bean.getVideo_url())));
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        };
        list.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up collects toggled on the home tab while this screen
        // was away.
        refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Show and hide do not trigger onResume, so showing the fragment again needs its own
        // reload.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refresh();
        }
    }

    /**
     * Uses adapter and emptyView, so onCreateView must already have run.
     */
    private void refresh() {
        items.clear();
        items.addAll(loadCollects());
        adapter.notifyDataSetChanged();
        // The empty view appears only when the stored list has no entries.
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    static class CollectHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView title;

        CollectHolder(View v) {
            super(v);
            cover = v.findViewById(R.id.collect_cover);
            title = v.findViewById(R.id.collect_title);
        }
    }
}
