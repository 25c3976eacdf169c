/*
 * Holds a response envelope of error code, failure text and success flag around a list of
 * ResultBean rows. Each row is either a feed entry, with author, content and counter fields, or an
 * ad slot, and its type code tells the two apart. Ad rows carry a NativeExpressADView in gdt or a
 * TTFeedAd in tt. A new row's type is TYPE_FEED, so a caller that inserts an ad row sets both the
 * type and the matching ad field; nothing here keeps the two in step.
 */
package com.belvoro.sound.dto;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.io.Serializable;
import java.util.List;

public class JokeBean {
    /**
     * errorCode and failDesc are public while success and result are private, so only the first
     * two can be changed without a setter.
     */
    public int errorCode;
    public String failDesc;
    private boolean success;
    /**
     * result is declared as a List, so any List implementation can be stored; it is null until
     * set.
     */
    private List<ResultBean> result;

    public int getErrorCode() {
        return errorCode;
    }

    public String getFailDesc() {
        return failDesc;
    }


    public boolean isSuccess() {
        return success;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setFailDesc(String failDesc) {
        this.failDesc = failDesc;
    }


    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * ResultBean is static and serializable, so rows can be created on their own, without an outer
     * JokeBean, and then added to the list passed to setResult.
     */
    public static class ResultBean implements Serializable{
        /**
         * TYPE_FEED and the four ad codes are distinct ints from 0 to 4. getType returns whichever
         * code was last set.
         */
        public static final int TYPE_FEED = 0;
        public static final int TYPE_AD_GDT = 1;
        public static final int TYPE_AD_BD = 2;
        public static final int TYPE_AD_ONEWAY = 3;
        public static final int TYPE_AD_TT = 4;

        /**
         * Starts at TYPE_FEED, so a row filled only with feed data needs no setType call.
         */
        private int type = TYPE_FEED;

        private String avatar;
        private String content;
        /**
         * The counters and the is_digg, is_down, lingqu and member_gender values are ints that
         * read 0 until set, so an unset value cannot be told apart from a real 0.
         */
        private int digg_count;
        private int down_count;
        private int id;
        private int is_digg;
        private int is_down;
        private int lingqu;
        private int member_gender;
        private String nick_name;
        private String plat_id;
        private String plat_name;
        private String play_ad;
        private int share_count;
        private int timelong;
        private int up_count;

        /**
         * gdt and tt stay null until their setters run, and setting either one leaves type
         * unchanged.
         */
        private NativeExpressADView gdt;
        private TTFeedAd tt;

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }

        public int getDigg_count() {
            return digg_count;
        }

        public int getDown_count() {
            return down_count;
        }

        public int getId() {
            return id;
        }

        public int getIs_digg() {
            return is_digg;
        }

        public int getIs_down() {
            return is_down;
        }

        public int getLingqu() {
            return lingqu;
        }

        public int getMember_gender() {
            return member_gender;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getPlat_id() {
            return plat_id;
        }

        public String getPlat_name() {
            return plat_name;
        }

        public String getPlay_ad() {
            return play_ad;
        }

        public int getShare_count() {
            return share_count;
        }

        public int getTimelong() {
            return timelong;
        }

        public int getUp_count() {
            return up_count;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDigg_count(int digg_count) {
            this.digg_count = digg_count;
        }

        public void setDown_count(int down_count) {
            this.down_count = down_count;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIs_digg(int is_digg) {
            this.is_digg = is_digg;
        }

        public void setIs_down(int is_down) {
            this.is_down = is_down;
        }

        public void setLingqu(int lingqu) {
            this.lingqu = lingqu;
        }

        public void setMember_gender(int member_gender) {
            this.member_gender = member_gender;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public void setPlat_id(String plat_id) {
            this.plat_id = plat_id;
        }

        public void setPlat_name(String plat_name) {
            this.plat_name = plat_name;
        }

        public void setPlay_ad(String play_ad) {
            this.play_ad = play_ad;
        }

        public void setShare_count(int share_count) {
            this.share_count = share_count;
        }

        public void setTimelong(int timelong) {
            this.timelong = timelong;
        }

        public void setUp_count(int up_count) {
            this.up_count = up_count;
        }

        /**
         * Reads the kind code alone; it says nothing about whether gdt or tt holds an object.
         */
        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public NativeExpressADView getGdt() {
            return gdt;
        }

        /**
         * Stores the view reference as given, so the row keeps that view reachable for as long as
         * the row itself is held.
         */
        public void setGdt(NativeExpressADView gdt) {
            this.gdt = gdt;
        }

        public TTFeedAd getTt() {
            return tt;
        }

        /**
         * Storing a TTFeedAd here does not switch type to TYPE_AD_TT; a caller does that
         * separately through setType.
         */
        public void setTt(TTFeedAd tt) {
            this.tt = tt;
        }
    }
}
