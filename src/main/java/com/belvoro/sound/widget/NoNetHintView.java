package com.belvoro.sound.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvoro.sound.R;

/**
 * Full-area hint shown when a page could not load for lack of network. The whole view is the
 * retry button: its owner sets the click listener.
 */
public class NoNetHintView extends LinearLayout {

    public NoNetHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setBackgroundColor(getResources().getColor(R.color.baseui_page_bg));
        TextView hint = new TextView(context);
        hint.setText(R.string.baseui_no_net_retry);
        hint.setTextColor(getResources().getColor(R.color.baseui_text_sub));
        hint.setTextSize(15);
        addView(hint, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
