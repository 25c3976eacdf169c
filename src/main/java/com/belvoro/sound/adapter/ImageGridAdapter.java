/*
 * Feeds a grid of image URLs to an AdapterView, sizes each cell from the photo count and loads
 * each image with Glide. The constructor fixes one cell width from the list size at that moment.
 * getView builds a fresh ImageView on each call without reusing convertView. Unless clickDisabled
 * is true, a tap opens PhotoPreviewActivity with previewUrls under "info" and id under "id".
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

public class ImageGridAdapter extends BaseAdapter {

    private static final String TAG = ImageGridAdapter.class.getSimpleName();
    private Context context;
    private ArrayList<String> photoUrls;
    private int itemWidth;
    private String id;
    private boolean clickDisabled;

    private ArrayList<String> previewUrls;

    public ImageGridAdapter(Context context, ArrayList<String> photoUrls, int screenWidth, int spacing, ArrayList<String> previewUrls,String id,boolean clickDisabled) {


        this.context = context;
        this.photoUrls = photoUrls;
        this.previewUrls = previewUrls;


        // Example with screenWidth 1080 and spacing 10: one photo gives 540, two to four photos
        // give (1080-10)/2 = 535, and five or more give (1080-20)/3 = 353 after integer division.
        // An empty list also falls into the three-column branch.
        if (photoUrls.size() == 1) {
            itemWidth = screenWidth / 2;
        } else if (photoUrls.size() >= 2 && photoUrls.size() <= 4) {
            itemWidth = (screenWidth - spacing) / 2;
        } else {
            itemWidth = (screenWidth - spacing * 2) / 3;
        }

        this.id = id;
        this.clickDisabled = clickDisabled;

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
        if (photoUrls.size()  > 1) {  //只有一张图时不用此模式显示
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }


        // A single photo keeps its width fixed and lets its height wrap the loaded bitmap. Several
        // photos get square cells, itemWidth by itemWidth.
        if (photoUrls.size() == 1) {
            imageView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {

            imageView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));  //控制图片的宽高
        }


        // Glide shows the placeholder while the URL loads, shows banner_gray if loading fails, and
        // skips the fade-in animation.
        Glide.with(context).load(photoUrls.get(position))
                .asBitmap()
                .placeholder(R.mipmap.icon_pic_loading)
                .dontAnimate()
                .error(R.drawable.banner_gray)
                .into(imageView);

        // When clickDisabled is true, no listener is set and the cell does nothing on tap.
        if (!clickDisabled) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, PhotoPreviewActivity.class);

                    // The preview receives the whole previewUrls list and id, but not the index of
                    // the tapped cell.
                    intent.putExtra("info", previewUrls);
                    intent.putExtra("id",id);

                    context.startActivity(intent);
                }
            });
        }

        return imageView;
    }

}
