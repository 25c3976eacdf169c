/*
 * Plays the video of a CollectBean passed in by start. Its thumbnail is loaded into a cover view
 * that stays visible until playback actually begins, and then the cover is hidden. A back button
 * finishes the activity, and onDestroy releases the player. Only the video-started callback does
 * any work; errors, completion and pauses are ignored.
 */
package com.belvoro.sound.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.dueeeke.videoplayer.listener.VideoListener;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.belvoro.sound.R;
import com.belvoro.sound.bean.CollectBean;
import com.belvoro.sound.widget.ad.CoverImageView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoPlayActivity extends BaseActivity {
    private IjkVideoView videoPlayer;
    private CoverImageView thumbView;
    private CollectBean collect;

    private void closeActivity(View view) {
        this.finish();
    }

    /**
     * The CollectBean is stored under "collect" and read back with getParcelableExtra, so it must
     * be a non-null Parcelable; onCreate dereferences it without a null check.
     */
    public static void start(Context context, CollectBean collect) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("collect", collect);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    public String getPageTitle() {
        // No page title is supplied; the layout's back_img button provides the way out.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.back_img).setOnClickListener(view -> {
            closeActivity(view);
        });
        // Without the "collect" extra this is null, and the following calls throw
        // NullPointerException.
        collect = getIntent().getParcelableExtra("collect");
        videoPlayer = findViewById(R.id.player);
        thumbView = findViewById(R.id.thumb);
        // The thumbnail load is requested before playback starts, so it can cover the player until
        // onVideoStarted hides it.
        Glide.with(context).load(collect.getThumb()).into(thumbView);
        videoPlayer.setUrl(collect.getVideoUrl());
        videoPlayer.start();
        videoPlayer.setVideoListener(new VideoListener() {
            @Override
            public void onVideoStarted() {
                thumbView.setVisibility(View.GONE);
            }

            @Override
            public void onPrepared() {
            }

            @Override
            public void onError(IMediaPlayer mediaPlayer, int what, int extra) {
            }

            @Override
            public void onInfo(int what, int extra) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onVideoPaused() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player's resources when the activity is destroyed.
        videoPlayer.release();
    }
}
