/*
 * Pages a fixed list of guide views in a ViewPager, giving each page a background from a parallel
 * array and reporting taps, with the page position, to a listener set through setListener.
 */
package com.belvoro.sound.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.belvoro.sound.util.GuideClickListener;

import java.util.List;

public class GuideAdapter extends PagerAdapter {

    List<View> views;
    int[] backgrounds;
    GuideClickListener listener;

    public GuideAdapter(List<View> views, int[] backgrounds) {
        this.views = views;
        this.backgrounds = backgrounds;
    }

    //从Pager中删除指定位置的组件
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added, looked up by position.
        container.removeView(this.views.get(position));
    }

    @Override
    public int getCount() {
        return this.views.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // The inherited default treats every page as unchanged, so refreshing the pager does not
        // rebuild pages.
        return super.getItemPosition(object);
    }

    //装载指定位置的组件
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = this.views.get(position);
        int count = getCount();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // position is always below count, so the modulo picks backgrounds[position]; backgrounds
        // needs at least one entry per view, so 3 views need 3 entries.
        view.setBackgroundResource(backgrounds[position % count]);
        view.setLayoutParams(params);
        container.addView(view, 0);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called without a null check, so setListener must run before any
                // page is tapped.
                listener.onGuideClick(view, position);
            }
        });
        return this.views.get(position);
    }

    public void setListener(GuideClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so an identity comparison matches pages.
        return view == object;
    }
}
