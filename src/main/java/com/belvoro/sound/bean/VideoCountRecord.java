package com.belvoro.sound.bean;

/**
 * Videos watched today (videoIndex) and when the count last changed, kept as JSON in prefs.
 */
public class VideoCountRecord {

    private long timestamp;
    private int videoIndex;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getVideoIndex() {
        return videoIndex;
    }

    public void setVideoIndex(int videoIndex) {
        this.videoIndex = videoIndex;
    }
}
