/*
 * Shows a grid of withdraw amounts with one cell activated as the current choice. setData picks
 * the starting choice from the beans' selected flags. getView renders each amount and sets a click
 * handler that moves the choice. getSelectedPosition lets the screen read the choice. The choice
 * is kept twice, in selectedPosition and in the beans' selected flags, and the click handler
 * updates both.
 */
package com.belvoro.sound.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvoro.sound.R;
import com.belvoro.sound.dto.MoneyWithdrawBean;
import com.belvoro.sound.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of withdraw amounts on the withdraw screen. One amount is selected at a time; a tap selects
 * it and tells the listener.
 */
public class MoneySelectAdapter extends BaseAdapter {

    public interface OnSelectListener {
        void onSelect(int position);
    }

    private final Context context;
    private List<MoneyWithdrawBean> data = new ArrayList<>();
    /**
     * Index into data of the activated cell; it stays 0 when no bean is flagged and also when the
     * list is empty.
     */
    private int selectedPosition = 0;
    private OnSelectListener onSelectListener;

    public MoneySelectAdapter(Context context) {
        this.context = context;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /** The selection starts on the bean marked selected, or on the first amount. */
    public void setData(ArrayList<MoneyWithdrawBean> data) {
        // The caller's list is kept as is, not copied, and getData hands back this same list.
        this.data = data;
        selectedPosition = 0;
        // The first flagged bean wins: with flags false, true, true the choice becomes 1 and the
        // loop stops there.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isSelected()) {
                selectedPosition = i;
                break;
            }
        }
        notifyDataSetChanged();
    }

    public List<MoneyWithdrawBean> getData() {
        return data;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public MoneyWithdrawBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused; the item layout's root must be a TextView or the cast fails.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_money_select, parent, false));
        view.setText(UiUtils.moneyFormat.format(data.get(position).getMoney()) + "元");
        // Set on every bind because a recycled view may still carry the activated state of the
        // cell it showed before.
        view.setActivated(position == selectedPosition);
        // A fresh listener on every bind captures this cell's position instead of the one the
        // recycled view had.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old bean's flag is cleared before the new one is set, so the flags follow
                // the choice just made.
                data.get(selectedPosition).setSelected(false);
                data.get(position).setSelected(true);
                selectedPosition = position;
                // Redraws so the old cell loses and the new one gains the activated state before
                // the listener is told.
                notifyDataSetChanged();
                if (onSelectListener != null) {
                    onSelectListener.onSelect(position);
                }
            }
        });
        return view;
    }
}
