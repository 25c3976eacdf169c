// Stand-in for ijkplayer's IMediaPlayer type (tv.danmaku.ijk.media.player); no decoder behind it.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
}
