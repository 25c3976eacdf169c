/*
 * Shows a list of strings in a RecyclerView, one inflated row per string, and passes taps to an
 * OnIdiomClickListener. setItems replaces the whole list. A tap hands the word and its adapter
 * position to the listener. It then records that position in the static selectedPosition, which
 * every instance shares, and rebinds all rows.
 */
package com.belvoro.sound.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvoro.sound.R;

import java.util.ArrayList;
import java.util.List;

public class GuessIdiomAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<String> items;
    private OnIdiomClickListener listener;
    private String type;
    private String label;
    /**
     * Starts at -1 and only changes when a row is tapped. Because it is static, the value carries
     * over between adapter instances until a later tap overwrites it.
     */
    public static int selectedPosition = -1;
    public GuessIdiomAdapter(Context context, OnIdiomClickListener listener,String type) {
        items = new ArrayList<>();
        this.context = context;
        this.listener = listener;
        this.type = type;


    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * This replaces the list rather than appending to it, because clear empties items first.
     * Passing an empty list leaves the adapter with no rows.
     */
    public void setItems(List<String> list) {
        clear();
        items.addAll(list);
        notifyDataSetChanged();



    }



    @Override
    public int getItemCount() {
        return items.size();
    }

    public int getItemViewType(int position) {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof IdiomViewHolder) {
            final IdiomViewHolder idiomViewHolder = (IdiomViewHolder) holder;
            String word = items.get(position);
            idiomViewHolder.contentView.setText(word);

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent with attachToRoot false. Its layout params come
        // from the parent, and the RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_guess_idom_layout, parent, false);
        return new IdiomViewHolder(view);
    }

    public class IdiomViewHolder extends RecyclerView.ViewHolder {

      TextView contentView;
      RelativeLayout background;

        public IdiomViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.content);
            background = itemView.findViewById(R.id.bg);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The listener runs before selectedPosition changes, so during the callback it
                    // still holds the previous selection. A tap before the next layout after a
                    // data change has no position and is dropped.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // getAdapterPosition is the row's current index in items, so the word and the
                    // position passed to the listener refer to the same entry.
                    listener.onItemClick(items.get(getAdapterPosition()), getAdapterPosition());
                    selectedPosition = getAdapterPosition();
                    // notifyDataSetChanged rebinds every visible row, not just the previously and
                    // newly selected ones.
                    notifyDataSetChanged();

                }
            });

        }
    }
    /**
     * Callback that receives the tapped string and its position in the list.
     */
    public interface OnIdiomClickListener{
        void onItemClick(String word, int position);
    }


}
