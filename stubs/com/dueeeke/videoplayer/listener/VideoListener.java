// Stand-in for dueeeke videoplayer's VideoListener: the player's state reports.
package com.dueeeke.videoplayer.listener;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface VideoListener {
    void onVideoStarted();

    void onPrepared();

    void onError(IMediaPlayer mp, int what, int extra);

    void onInfo(int what, int extra);

    void onComplete();

    void onVideoPaused();
}
