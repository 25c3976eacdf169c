/*
 * Feeds a grid of image URLs to an AdapterView and loads each cell through Glide. Each cell's
 * width is chosen once in the constructor from the photo count. getView builds a new ImageView on
 * each call without reusing convertView. Every cell opens PhotoPreviewActivity with the full
 * previewUrls list as "info" when tapped.
 */
package com.belvoro.sound.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belvoro.sound.R;
import com.belvoro.sound.activity.PhotoPreviewActivity;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {
    private static final String TAG = PhotoGridAdapter.class.getSimpleName();
    private Context context;
    private ArrayList<String> photoUrls;
    private int itemWidth;
    private ArrayList<String> previewUrls;

    public PhotoGridAdapter(Context context, List<String> photoUrls, int screenWidth, int spacing,ArrayList<String> previewUrls) {
        this.context = context;

        // The cast needs the caller to pass an ArrayList; any other List implementation throws
        // ClassCastException here.
        this.photoUrls = (ArrayList<String>) photoUrls;

        // Example with screenWidth 720 and spacing 8: one photo gives 360, two to four photos give
        // (720-8)/2 = 356, and five or more give (720-16)/3 = 234. Zero photos take the last
        // branch.
        if (photoUrls.size() == 1) {
            itemWidth = screenWidth / 2;
        } else if (photoUrls.size() >= 2 && photoUrls.size() <= 4) {
            itemWidth = (screenWidth - spacing) / 2;
        } else {
            itemWidth = (screenWidth - spacing * 2) / 3;
        }
        this.previewUrls = previewUrls;

    }

    @Override
    public int getCount() {
        return photoUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return photoUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ImageView imageView = new ImageView(context);
        // Several photos are cropped to fill their square cells. A single photo keeps the
        // ImageView default scale type.
        if (photoUrls.size()  > 1) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }


        // With one photo, the height wraps the loaded bitmap. Otherwise the cell is a square of
        // itemWidth.
        if (photoUrls.size() == 1) {
            imageView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {

            imageView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));  //控制图片的宽高
        }

        Glide.with(context).load(photoUrls.get(position))
                .asBitmap()
                .placeholder(R.mipmap.icon_pic_loading)
                .dontAnimate()
                .error(R.drawable.banner_gray)
                .into(imageView);

        // Every cell gets this listener, and the tapped position is not passed to the preview.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context,PhotoPreviewActivity.class);

                intent.putExtra("info", previewUrls);

                context.startActivity(intent);
            }
        });

        return imageView;
    }
}
