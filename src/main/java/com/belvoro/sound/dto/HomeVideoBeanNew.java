/*
 * Carries a feed reply: a success flag and a list of DataBean items, each with video fields,
 * author fields, counters and an optional TTNativeAd from the ad SDK. Fields left unset keep Java
 * defaults, so numbers read 0, flags read false, and strings, lists and the ad read null. DataBean
 * implements Serializable, while the outer reply does not.
 */
package com.belvoro.sound.dto;

import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.io.Serializable;
import java.util.List;

/**
 * Reply carrying a list of short videos (home feed, uploaded videos).
 */
public class HomeVideoBeanNew {

    private boolean success;
    /**
     * Stays null until it is set, so a caller must handle null as well as an empty list.
     */
    private List<DataBean> result;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<DataBean> getResult() {
        return result;
    }

    public void setResult(List<DataBean> result) {
        this.result = result;
    }

    /**
     * One feed item: type 0 is a video, type 4 a Toutiao ad held in tts. weight is the cover's
     * width. ad_clicked marks an ad item the user clicked.
     */
    public static class DataBean implements Serializable {

        private int id;
        /**
         * Held as an int code; the class itself does not limit it to 0 and 4.
         */
        private int type;
        private String title;
        private String video_cover;
        private String video_url;
        /**
         * The length is held as a whole int, and the unit is not stated in this class.
         */
        private int timelong;
        /**
         * Pairs with weight to give the cover's size; both read 0 when the reply omits them.
         */
        private int height;
        private int weight;
        private String author_name;
        private String author_avatar;
        /**
         * Kept as an int rather than a boolean, so callers test it against a number.
         */
        private int is_digg;
        /**
         * The counts are plain ints and can be updated through the setters without a new reply.
         */
        private int digg_count;
        private int transmit_count;
        private boolean ad_clicked;
        /**
         * Null for every item until setTts is called, so code that shows ads must check it first.
         */
        private TTNativeAd tts;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public int getTimelong() {
            return timelong;
        }

        public void setTimelong(int timelong) {
            this.timelong = timelong;
        }

        public String getVideo_cover() {
            return video_cover;
        }

        public void setVideo_cover(String video_cover) {
            this.video_cover = video_cover;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public String getAuthor_name() {
            return author_name;
        }

        public void setAuthor_name(String author_name) {
            this.author_name = author_name;
        }

        public String getAuthor_avatar() {
            return author_avatar;
        }

        public void setAuthor_avatar(String author_avatar) {
            this.author_avatar = author_avatar;
        }

        public int getIs_digg() {
            return is_digg;
        }

        public void setIs_digg(int is_digg) {
            this.is_digg = is_digg;
        }

        public int getDigg_count() {
            return digg_count;
        }

        public void setDigg_count(int digg_count) {
            this.digg_count = digg_count;
        }

        public int getTransmit_count() {
            return transmit_count;
        }

        public void setTransmit_count(int transmit_count) {
            this.transmit_count = transmit_count;
        }

        public void setAd_clicked(boolean ad_clicked) {
            this.ad_clicked = ad_clicked;
        }

        public TTNativeAd getTts() {
            return tts;
        }

        public void setTts(TTNativeAd tts) {
            this.tts = tts;
        }
    }
}
