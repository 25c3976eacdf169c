/*
 * Holds a response envelope around a list of comment rows. Each row is a ResultBean holding either
 * content, author fields, counters and image lists, or an ad slot marked by its type code and
 * carrying a NativeExpressADView or a TTFeedAd. Rows start as TYPE_COMMENT, so a caller that
 * inserts ad rows changes the type and sets gdt or tt itself; nothing here keeps the two in step.
 * Several fields are typed Object, so their values pass through uncast.
 */
package com.belvoro.sound.dto;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.io.Serializable;
import java.util.List;

public class JokeCommentBean implements Serializable {

    /**
     * errorCode and failDesc are public while success and result are private, so only the first
     * two can be set without a setter.
     */
    public int errorCode;
    public String failDesc;
    private boolean success;
    /**
     * result is null until setResult runs, and the list is shared by reference with whoever
     * supplied it.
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
     * Static nested class, so rows can be built on their own and then added to the outer list
     * through setResult.
     */
    public static class ResultBean {
        /**
         * The codes run from 0 to 4 with the same values as in JokeBean.ResultBean, except that 0
         * is named TYPE_COMMENT here.
         */
        public static final int TYPE_COMMENT = 0;
        public static final int TYPE_AD_GDT = 1;
        public static final int TYPE_AD_BD = 2;
        public static final int TYPE_AD_ONEWAY = 3;
        public static final int TYPE_AD_TT = 4;

        /**
         * Starts at TYPE_COMMENT, so a row filled only with comment data needs no setType call.
         */
        private int type = TYPE_COMMENT;

        private String content;
        private int digg_count;
        /**
         * gmt_create is a long that reads 0 when unset; the ids, counters and member_gender are
         * ints that also read 0.
         */
        private long gmt_create;
        private int id;
        /**
         * The boolean isgod gets the getter isIsgod and the setter setIsgod, because the field
         * name is used as it stands.
         */
        private boolean isgod;
        private String m_headimg;
        /**
         * m_id, parent_comment_id, share_count and up_count are typed Object, so any value can be
         * stored. Their getters return it uncast, a caller needing a number has to check and cast
         * it at runtime, and each is null when unset.
         */
        private Object m_id;
        private String m_name;
        private int member_gender;
        private Object parent_comment_id;
        private String plat_id;
        private String plat_name;
        private int post_id;
        private Object share_count;
        private Object up_count;

        /**
         * imgs and imgs_small are separate lists, and nothing here keeps them the same length, so
         * pairing them by index needs a size check on both.
         */
        private List<String> imgs;
        private List<String> imgs_small;

        /**
         * gdt and tt stay null until set, and setting either one leaves type unchanged.
         */
        private NativeExpressADView gdt;
        private TTFeedAd tt;

        public String getContent() {
            return content;
        }

        public int getDigg_count() {
            return digg_count;
        }

        public long getGmt_create() {
            return gmt_create;
        }

        public int getId() {
            return id;
        }

        public String getM_headimg() {
            return m_headimg;
        }

        public Object getM_id() {
            return m_id;
        }

        public String getM_name() {
            return m_name;
        }

        public int getMember_gender() {
            return member_gender;
        }

        public Object getParent_comment_id() {
            return parent_comment_id;
        }

        public String getPlat_id() {
            return plat_id;
        }

        public String getPlat_name() {
            return plat_name;
        }

        public int getPost_id() {
            return post_id;
        }

        public Object getShare_count() {
            return share_count;
        }

        public Object getUp_count() {
            return up_count;
        }

        public boolean isIsgod() {
            return isgod;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDigg_count(int digg_count) {
            this.digg_count = digg_count;
        }

        public void setGmt_create(long gmt_create) {
            this.gmt_create = gmt_create;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsgod(boolean isgod) {
            this.isgod = isgod;
        }

        public void setM_headimg(String m_headimg) {
            this.m_headimg = m_headimg;
        }

        public void setM_id(Object m_id) {
            this.m_id = m_id;
        }

        public void setM_name(String m_name) {
            this.m_name = m_name;
        }

        public void setMember_gender(int member_gender) {
            this.member_gender = member_gender;
        }

        public void setParent_comment_id(Object parent_comment_id) {
            this.parent_comment_id = parent_comment_id;
        }

        public void setPlat_id(String plat_id) {
            this.plat_id = plat_id;
        }

        public void setPlat_name(String plat_name) {
            this.plat_name = plat_name;
        }

        public void setPost_id(int post_id) {
            this.post_id = post_id;
        }

        public void setShare_count(Object share_count) {
            this.share_count = share_count;
        }

        public void setUp_count(Object up_count) {
            this.up_count = up_count;
        }

        /**
         * Returns only the kind code: a row set to TYPE_AD_TT still returns null from getTt until
         * setTt is called.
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

        public void setGdt(NativeExpressADView gdt) {
            this.gdt = gdt;
        }

        public TTFeedAd getTt() {
            return tt;
        }

        public void setTt(TTFeedAd tt) {
            this.tt = tt;
        }

        /**
         * Returns the stored list itself, so changes made through it show up in this row.
         */
        public List<String> getImgs() {
            return imgs;
        }

        public void setImgs(List<String> imgs) {
            this.imgs = imgs;
        }

        public List<String> getImgs_small() {
            return imgs_small;
        }

        /**
         * Stores the given reference, and a null clears the small image list.
         */
        public void setImgs_small(List<String> imgs_small) {
            this.imgs_small = imgs_small;
        }
    }
}
