// Stand-in for dueeeke videoplayer's IjkVideoView. A video decoder/renderer is a device part and is
// not rebuilt: start() takes the URL and reports onPrepared then onVideoStarted to the listener
// (later, on the main thread), or onError when no URL is set; release() stops further reports.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.listener.VideoListener;
import com.dueeeke.videoplayer.util.L;

public class IjkVideoView extends FrameLayout {
    private static final int MEDIA_ERROR_UNKNOWN = 1;
    private String url;
    private VideoListener videoListener;
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (videoListener == null) return;
            if (TextUtils.isEmpty(url)) {
                L.d("no url to play");
                videoListener.onError(null, MEDIA_ERROR_UNKNOWN, 0);
                return;
            }
            L.d("playing " + url);
            videoListener.onPrepared();
            videoListener.onVideoStarted();
        }
    };

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoListener(VideoListener listener) {
        this.videoListener = listener;
    }

    public void start() {
        removeCallbacks(report);
        post(report);
    }

    public void release() {
        removeCallbacks(report);
        videoListener = null;
    }
}
