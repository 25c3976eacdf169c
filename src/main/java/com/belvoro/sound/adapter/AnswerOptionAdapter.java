/*
 * Shows a question's options as tappable rows and reports the first tap per question to an
 * OptionClickListener. setOptions replaces the list and resets the selection state. A tap stores
 * the row as selected, locks further taps and redraws, so the chosen row gets the selected
 * background. The selection state is static, so every instance of the adapter shares it and it
 * outlives the adapter itself.
 */
package com.belvoro.sound.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvoro.sound.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Options of one question. The first tap picks an option (selectedPosition, answerState 1) and
 * further taps are ignored until the next setOptions.
 */
public class AnswerOptionAdapter extends RecyclerView.Adapter<AnswerOptionAdapter.OptionViewHolder> {
    /** Index of the question the last tap answered. */
    public static int questionIndex = 0;
    /** Tapped row, -1 = none. */
    public static int selectedPosition = -1;
    /** 0 = waiting for an answer, 1 = answered. */
    public static int answerState = 0;
    private Context context;
    private OptionClickListener listener;
    private ArrayList<String> options = new ArrayList<>();

    public AnswerOptionAdapter(Context context, OptionClickListener listener, String type) {
        this.context = context;
        this.listener = listener;
    }

    public void setOptions(List<String> list) {
        options.clear();
        if (list != null) {
            options.addAll(list);
        }
        // Resetting here unlocks taps for the new question.
        selectedPosition = -1;
        answerState = 0;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OptionViewHolder(LayoutInflater.from(context).inflate(R.layout.item_answer_option_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(OptionViewHolder holder, int position) {
        holder.optionText.setText(options.get(position));
        // Only the row equal to selectedPosition gets the selected background; with -1, every row
        // uses the normal one.
        holder.optionText.setBackgroundResource(position == selectedPosition
                ? R.drawable.task_bg_option_selected : R.drawable.task_bg_option);
    }

    class OptionViewHolder extends RecyclerView.ViewHolder {
        TextView optionText;

        OptionViewHolder(View itemView) {
            super(itemView);
            optionText = itemView.findViewById(R.id.option);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // NO_POSITION occurs while the row is being removed or rebound, and the tap is
                    // ignored then.
                    if (answerState != 0 || position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The state is set before the listener runs, so any tap arriving during the
                    // callback is already blocked.
                    answerState = 1;
                    selectedPosition = position;
                    notifyDataSetChanged();
                    // The option text and index are taken from the list as it is at the moment of
                    // the tap.
                    listener.onOptionClick(options.get(position), position);
                }
            });
        }
    }

    public interface OptionClickListener {
        void onOptionClick(String option, int position);
    }
}
