package com.belvoro.sound.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Close button of a Toutiao feed ad on a home ad page: takes the ad out and drops the ad page, so
 * the next video shows. The large and image layouts close the same way.
 */
class VideoAdCloseListener implements View.OnClickListener {
    final FeedAdLoadListener feedListener;
    final RelativeLayout adLayout;

    VideoAdCloseListener(FeedAdLoadListener feedAdLoadListener, RelativeLayout layout) {
        this.feedListener = feedAdLoadListener;
        this.adLayout = layout;
    }

    @Override
    public void onClick(View v) {
        if (adLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) adLayout.getParent()).removeView(adLayout);
        }
        feedListener.fragment.removeAdPage(feedListener.bean);
    }
}

class LargeAdCloseListener extends VideoAdCloseListener {
    LargeAdCloseListener(FeedAdLoadListener feedAdLoadListener, RelativeLayout layout) {
        super(feedAdLoadListener, layout);
    }
}

class ImageAdCloseListener extends VideoAdCloseListener {
    ImageAdCloseListener(FeedAdLoadListener feedAdLoadListener, RelativeLayout layout) {
        super(feedAdLoadListener, layout);
    }
}
