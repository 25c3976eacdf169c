// Stand-in for youth Banner (com.youth.banner.Banner): shows its images one after another, turning
// every delayTime ms when auto play is on, with a row of dots (style 1, circle indicator) placed
// left/centre/right by indicator gravity 5/6/7.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private int bannerStyle = 1;
    private int indicatorGravity = 6;
    private int delayTime = 2000;
    private boolean autoPlay = true;
    private ImageLoader imageLoader;
    private List<?> images = new ArrayList<>();
    private final List<ImageView> pages = new ArrayList<>();
    private final List<View> dots = new ArrayList<>();
    private int current;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            show((current + 1) % pages.size());
            postDelayed(this, delayTime);
        }
    };

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner setIndicatorGravity(int indicatorGravity) {
        this.indicatorGravity = indicatorGravity;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> images) {
        this.images = images;
        return this;
    }

    public Banner isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    /**
     * Pages are stacked and swapped by visibility, so they can't be swiped; the library's Banner
     * pages through a ViewPager the user can drag.
     */
    public Banner start() {
        removeCallbacks(turn);
        removeAllViews();
        pages.clear();
        dots.clear();
        Context context = getContext();
        int dp = Math.round(getResources().getDisplayMetrics().density);
        LinearLayout indicator = new LinearLayout(context);
        for (Object path : images) {
            ImageView page = new ImageView(context);
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            imageLoader.displayImage(context, path, page);
            pages.add(page);
            View dot = new View(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(6 * dp, 6 * dp);
            lp.setMargins(3 * dp, 0, 3 * dp, 0);
            indicator.addView(dot, lp);
            dots.add(dot);
        }
        int side = indicatorGravity == 5 ? Gravity.LEFT : indicatorGravity == 7 ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        LayoutParams ip = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | side);
        ip.setMargins(10 * dp, 0, 10 * dp, 10 * dp);
        // Any style but 1 hides the dots; the library's Banner shows number or title indicators
        // for its other styles.
        indicator.setVisibility(bannerStyle == 1 ? VISIBLE : GONE);
        addView(indicator, ip);
        if (pages.isEmpty()) return this;
        show(0);
        if (autoPlay && pages.size() > 1) postDelayed(turn, delayTime);
        return this;
    }

    private void show(int index) {
        current = index;
        for (int k = 0; k < pages.size(); k++) {
            pages.get(k).setVisibility(k == index ? VISIBLE : GONE);
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(k == index ? Color.WHITE : 0x88888888);
            dots.get(k).setBackground(d);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
