// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout.SmartRefreshLayout): keeps the
// default header/footer creators; a layout built from XML adds the header at its top and the
// footer at its bottom, hidden while no refresh or load-more runs.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreator headerCreator;
    private static DefaultRefreshFooterCreator footerCreator;

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (headerCreator != null) addHidden((View) headerCreator.createRefreshHeader(context, this), Gravity.TOP);
        if (footerCreator != null) addHidden((View) footerCreator.createRefreshFooter(context, this), Gravity.BOTTOM);
    }

    private void addHidden(View part, int gravity) {
        ViewGroup.LayoutParams p = part.getLayoutParams();
        int w = p == null ? LayoutParams.WRAP_CONTENT : p.width, h = p == null ? LayoutParams.WRAP_CONTENT : p.height;
        // Header and footer stay GONE: this stub has no pull gesture and never refreshes or loads
        // more, unlike SmartRefreshLayout, which reveals the header on a downward pull.
        part.setVisibility(GONE);
        addView(part, new LayoutParams(w, h, gravity | Gravity.CENTER_HORIZONTAL));
    }
}
