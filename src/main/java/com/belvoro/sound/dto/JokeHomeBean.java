/*
 * Holds a parsed feed response: a success flag, an error code, a failure text and a list of rows.
 * Each ResultBean row is either a content item or an ad slot, told apart only by its int type,
 * with tt and gdt holding the ad SDK objects for ad rows. No member runs any logic: every getter
 * returns its field and every setter overwrites it, so the bean is only as consistent as whoever
 * fills it.
 */
package com.belvoro.sound.dto;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JokeHomeBean implements Serializable {

    /**
     * Defaults to false, so a response that never sets it reads as a failure through isSuccess.
     */
    private boolean success;
    /**
     * Public as well as wrapped by getters and setters, so direct writes and setErrorCode change
     * the same value.
     */
    public int errorCode;
    public String failDesc;
    /**
     * Null until setResult is called; getResult returns this same list, so a caller that adds or
     * removes rows changes the bean itself.
     */
    private List<ResultBean> result;


    public int getErrorCode() {
        return errorCode;
    }

    public String getFailDesc() {
        return failDesc;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setFailDesc(String failDesc) {
        this.failDesc = failDesc;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * One feed row; which fields matter depends on type, but nothing here clears or checks the
     * fields that don't apply.
     */
    public static class ResultBean implements Serializable {

        private String avatar;
        /**
         * Plain int codes with no validation: setType stores any value, so 7 would be kept and
         * returned unchanged.
         */
        public static final int TYPE_FEED = 0;
        public static final int TYPE_AD_GDT = 1;
        public static final int TYPE_AD_BD = 2;
        public static final int TYPE_AD_ONEWAY = 3;
        public static final int TYPE_AD_TT = 4;
        /**
         * Starts as TYPE_FEED (0), so a row built without calling setType counts as a content row.
         */
        private int type = TYPE_FEED;
        /**
         * Nothing links tt or gdt to type: storing an ad object leaves type as it was, and
         * changing type leaves the ad object in place.
         */
        private TTFeedAd tt;
        private NativeExpressADView gdt;
        private String content;
        /**
         * Counters are int and default to 0 when absent; no setter rejects negative values.
         */
        private int digg_count;
        private int down_count;
        private int timelong;
        private int id;
        private int is_digg;
        private int is_down;
        private int member_gender;
        private String nick_name;
        private int transmit_count;

        /**
         * Declared above its field, which Java allows because fields are in scope across the whole
         * class body.
         */
        public int getShare_count() {
            return share_count;
        }

        public void setShare_count(int share_count) {
            this.share_count = share_count;
        }

        private int share_count;
        private int up_count;
        /**
         * Both lists are null until set and are returned as the same instances; nothing keeps imgs
         * and imgs_small the same length.
         */
        private ArrayList<String> imgs;
        private ArrayList<String> imgs_small;

        public String getPlay_ad() {
            return play_ad;
        }

        public void setPlay_ad(String play_ad) {
            this.play_ad = play_ad;
        }

        private String play_ad;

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

        public int getMember_gender() {
            return member_gender;
        }

        public String getNick_name() {
            return nick_name;
        }

        public int getTransmit_count() {
            return transmit_count;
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

        public void setMember_gender(int member_gender) {
            this.member_gender = member_gender;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public void setTransmit_count(int transmit_count) {
            this.transmit_count = transmit_count;
        }

        public void setUp_count(int up_count) {
            this.up_count = up_count;
        }

        public ArrayList<String> getImgs() {
            return imgs;
        }

        public void setImgs(ArrayList<String> imgs) {
            this.imgs = imgs;
        }

        public ArrayList<String> getImgs_small() {
            return imgs_small;
        }

        public void setImgs_small(ArrayList<String> imgs_small) {
            this.imgs_small = imgs_small;
        }

        public int getTimelong() {
            return timelong;
        }

        public void setTimelong(int timelong) {
            this.timelong = timelong;
        }


        /**
         * plat_id and plat_name are stored separately, so setting one never updates the other.
         */
        private String plat_id;
        public String getPlat_id() {
            return plat_id;
        }

        public void setPlat_id(String plat_id) {
            this.plat_id = plat_id;
        }

        public String getPlat_name() {
            return plat_name;
        }

        public void setPlat_name(String plat_name) {
            this.plat_name = plat_name;
        }

        private String plat_name;

        public NativeExpressADView getGdt() {
            return gdt;
        }

        public void setGdt(NativeExpressADView gdt) {
            this.gdt = gdt;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public TTFeedAd getTt() {
            return tt;
        }

        public void setTt(TTFeedAd tt) {
            this.tt = tt;
        }

        /**
         * Returns the stored int as is, 0 if never set.
         */
        public int getLingqu() {
            return lingqu;
        }

        public void setLingqu(int lingqu) {
            this.lingqu = lingqu;
        }

        private int lingqu;
    }
}
