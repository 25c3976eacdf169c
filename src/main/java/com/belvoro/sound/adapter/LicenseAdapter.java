/*
 * Lists license entries in a RecyclerView, showing each entry's title and content. Tapping a row
 * opens LicenseDetailActivity with that row's LicenseInfo as the "info" extra. addLicenses appends
 * to the entries already held, so repeated calls grow the list instead of replacing it.
 */
package com.belvoro.sound.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvoro.sound.R;
import com.belvoro.sound.activity.LicenseActivity;
import com.belvoro.sound.activity.LicenseDetailActivity;
import com.belvoro.sound.bean.LicenseBean;

import java.util.ArrayList;
import java.util.List;

public class LicenseAdapter extends RecyclerView.Adapter<LicenseAdapter.LicenseViewHolder>{
    private static String TAG = LicenseActivity.class.getSimpleName();


    private ArrayList<LicenseBean.LicenseInfo> licenses;

    public LicenseAdapter() {
        licenses = new ArrayList<>();


    }
    /**
     * The new entries are appended to the end of the existing list, and all rows are then rebound.
     */
    public void addLicenses(List<LicenseBean.LicenseInfo> licenses){

        this.licenses.addAll(licenses);
        notifyDataSetChanged();

    }

    @Override
    public void onBindViewHolder(final LicenseViewHolder holder, final int position) {

        holder.titleView.setText(licenses.get(position).getTitle());
        holder.contentView.setText(licenses.get(position).getContent());
        // A new listener is set on every bind and replaces the one from the row's previous item.
        // It uses the position captured at this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent();
                intent.setClass(holder.itemView.getContext(), LicenseDetailActivity.class);
                // For this putExtra overload to compile, LicenseInfo must be Serializable or
                // Parcelable.
                intent.putExtra("info", licenses.get(position));
                holder.itemView.getContext().startActivity(intent);

            }
        });

    }

    @Override
    public LicenseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so the root's layout_width and layout_height
        // attributes are not turned into layout params. The RecyclerView supplies default params
        // instead.
        return new LicenseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_license_layout,null));
    }



    @Override
    public int getItemCount() {
        return licenses.size();
    }

    public static class LicenseViewHolder extends RecyclerView.ViewHolder{

        private TextView titleView;

        private TextView contentView;



        public LicenseViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.title);
            contentView = itemView.findViewById(R.id.content);

        }
    }
}
