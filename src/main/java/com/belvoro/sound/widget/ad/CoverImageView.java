package com.belvoro.sound.widget.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The cover picture laid over a video until it plays: it always fills its bounds, cropping.
 */
public class CoverImageView extends ImageView {

    public CoverImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }
}
