/*
 * Plays one video chosen by the "id" extra. onCreate wires the back button and finds the player
 * and its thumbnail, then loadVideo posts a signed getVideoById request. On success the result
 * object is mapped to a video bean, and play sets the cover, URL and listener and starts playback.
 * The thumbnail covers the player until playback starts, and a finished video starts again, so it
 * loops until onDestroy releases the player.
 */
package com.belvoro.sound.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvoro.sound.R;
import com.belvoro.sound.api.ApiConfig;
import com.belvoro.sound.api.ReportingStringCallback;
import com.belvoro.sound.dto.HomeVideoBeanNew;
import com.belvoro.sound.util.PrefsStore;
import com.belvoro.sound.util.UiUtils;
import com.belvoro.sound.widget.ad.CoverImageView;
import com.bumptech.glide.Glide;
import com.dueeeke.videoplayer.listener.VideoListener;
import com.dueeeke.videoplayer.player.IjkVideoView;

import java.util.HashMap;

import okhttp3.Call;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * A pushed video (extra "id" from MainActivity): loads it by id and plays it.
 */
public class VideoShortV2Activity extends BaseActivity {
    private IjkVideoView videoPlayer;
    private CoverImageView thumbView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.back_img).setOnClickListener(v -> finish());
        videoPlayer = findViewById(R.id.player);
        thumbView = findViewById(R.id.thumb);
        loadVideo(getIntent().getStringExtra("id"));
    }

    private void loadVideo(String videoId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("m", "getVideoById");
        params.put("userId", PrefsStore.getString("userId"));
        params.put("videoId", videoId);
        ApiConfig.postSigned(ApiConfig.VIDEO_BY_ID_URL, params, new ReportingStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // isFinishing stops the reply from touching views after the user has already left
                // while the request was pending.
                if (TextUtils.isEmpty(response) || isFinishing()) {
                    return;
                }
                JSONObject result = JSON.parseObject(response);
                // On failure only a non-empty failDesc is shown; otherwise the screen stays
                // without playback or feedback.
                if (result.getBooleanValue("success")) {
                    play(result.getObject("result", HomeVideoBeanNew.DataBean.class));
                } else if (!TextUtils.isEmpty(result.getString("failDesc"))) {
                    showToast(result.getString("failDesc"));
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                UiUtils.showNetError(context);
            }
        });
    }

    private void play(HomeVideoBeanNew.DataBean bean) {
        // Without a cover, the thumbnail keeps its layout image but still hides once playback
        // starts.
        if (!TextUtils.isEmpty(bean.getVideo_cover())) {
            Glide.with(context).load(bean.getVideo_cover()).into(thumbView);
        }
        videoPlayer.setUrl(bean.getVideo_url());
        videoPlayer.setVideoListener(new VideoListener() {
            @Override
            public void onVideoStarted() {
                // The cover stays over the player until playback actually starts, then stays
                // hidden for the rest of this activity.
                thumbView.setVisibility(View.GONE);
            }

            @Override
            public void onPrepared() {
            }

            @Override
            public void onError(IMediaPlayer mp, int what, int extra) {
                // Every player error shows the no-network hint, whatever the what and extra codes
                // are.
                showToast(getString(R.string.hint_no_net));
            }

            @Override
            public void onInfo(int what, int extra) {
            }

            @Override
            public void onComplete() {
                // Starting again on completion makes the video loop until the activity closes.
                videoPlayer.start();
            }

            @Override
            public void onVideoPaused() {
            }
        });
        videoPlayer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player view exists from onCreate, so release runs even if no URL was ever set, for
        // example after a failed request.
        videoPlayer.release();
    }
}
