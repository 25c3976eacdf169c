// Stand-in for SmartRefreshLayout's ClassicsFooter: a progress spinner as load-more footer;
// setDrawableSize(int) sets the spinner's size in dp.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class ClassicsFooter extends ProgressBar implements RefreshFooter {
    public ClassicsFooter(Context context) {
        super(context);
    }

    public ClassicsFooter setDrawableSize(int sizeDp) {
        int px = Math.round(sizeDp * getResources().getDisplayMetrics().density);
        setLayoutParams(new ViewGroup.LayoutParams(px, px));
        return this;
    }
}
