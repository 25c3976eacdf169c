package com.belvoro.sound.widget.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root view of the GDT draw-video ad layout; the ad's media, title and action views sit in it.
 */
public class AdDrawContainerView extends RelativeLayout {

    public AdDrawContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
