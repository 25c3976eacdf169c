/*
 * Carries a video's cover and stream URL between screens as a Parcelable. writeToParcel writes
 * thumb and then videoUrl, and the Parcel constructor, which CREATOR calls when the extra is
 * unpacked, reads them back in that same order.
 */
package com.belvoro.sound.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A collected video: its cover and stream URL. Handed to VideoPlayActivity as the Parcelable
 * extra "collect".
 */
public class CollectBean implements Parcelable {

    private String thumb;
    private String videoUrl;

    public CollectBean(String thumb, String videoUrl) {
        this.thumb = thumb;
        this.videoUrl = videoUrl;
    }

    /**
     * Reads in the order writeToParcel writes; swapping either side would put the URL into thumb.
     */
    protected CollectBean(Parcel in) {
        thumb = in.readString();
        videoUrl = in.readString();
    }

    public static final Creator<CollectBean> CREATOR = new Creator<CollectBean>() {
        @Override
        public CollectBean createFromParcel(Parcel in) {
            return new CollectBean(in);
        }

        @Override
        public CollectBean[] newArray(int size) {
            return new CollectBean[size];
        }
    };

    public String getThumb() {
        return thumb;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(thumb);
        dest.writeString(videoUrl);
    }
}
