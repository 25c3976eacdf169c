/*
 * Shows the user's uploaded videos in a RecyclerView, one card per DataBean with its cover, title
 * and like count. setData swaps in a whole new list and redraws. onCreateViewHolder inflates a
 * card, and VideoViewHolder looks up its three views once, so onBindViewHolder only has to fill
 * them.
 */
package com.belvoro.sound.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvoro.sound.R;
import com.belvoro.sound.dto.HomeVideoBeanNew;
import com.belvoro.sound.utils.Glide.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Cards of the user's uploaded videos: cover, title and like count.
 */
public class MyUploadVideosAdapter extends RecyclerView.Adapter<MyUploadVideosAdapter.VideoViewHolder> {

    private final Context context;
    private List<HomeVideoBeanNew.DataBean> data = new ArrayList<>();

    public MyUploadVideosAdapter(Context context) {
        this.context = context;
    }

    public List<HomeVideoBeanNew.DataBean> getData() {
        return data;
    }

    public void setData(ArrayList<HomeVideoBeanNew.DataBean> data) {
        // A null list becomes an empty one, so getItemCount and getData never meet null after this
        // call.
        this.data = data != null ? data : new ArrayList<HomeVideoBeanNew.DataBean>();
        notifyDataSetChanged();
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_upload_video, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        HomeVideoBeanNew.DataBean item = data.get(position);
        // Cards are recycled, so a card without a cover clears its image; otherwise it would keep
        // the previous video's picture.
        if (!TextUtils.isEmpty(item.getVideo_cover())) {
            ImageLoader.loadImage(context, item.getVideo_cover(), holder.cover);
        } else {
            holder.cover.setImageDrawable(null);
        }
        holder.title.setText(item.getTitle());
        // The like count is appended as returned, after a one-character label and a space.
        holder.count.setText("赞 " + item.getDigg_count());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds a card's three views, found once per inflated card; the item layout must have the
     * cover, title and count ids.
     */
    static class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView title;
        TextView count;

        VideoViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.cover);
            title = itemView.findViewById(R.id.title);
            count = itemView.findViewById(R.id.count);
        }
    }
}
