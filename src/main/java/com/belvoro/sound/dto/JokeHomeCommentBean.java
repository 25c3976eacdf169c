/*
 * Holds a parsed comment-list response: a success flag, an error code, a failure text and a list
 * of rows. Each ResultBean row is a comment or an ad slot, chosen by its int type, with tt and gdt
 * carrying ad SDK objects. Every accessor only reads or writes its field.
 */
package com.belvoro.sound.dto;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.io.Serializable;
import java.util.List;

public class JokeHomeCommentBean implements Serializable {

    /**
     * False by default, so an unset flag reads as failure.
     */
    private boolean success;
    public int errorCode;
    public String failDesc;
    /**
     * Null until set; getResult hands back the live list, not a copy.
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

    public static class ResultBean implements Serializable {

        /**
         * The ad codes 1 to 4 use the same numbers as the ad constants in JokeHomeBean.ResultBean;
         * only code 0 has a different name.
         */
        public static final int TYPE_COMMENT = 0;
        public static final int TYPE_AD_GDT = 1;
        public static final int TYPE_AD_BD = 2;
        public static final int TYPE_AD_ONEWAY = 3;
        public static final int TYPE_AD_TT = 4;
        /**
         * Defaults to TYPE_COMMENT (0), so rows without an explicit type count as comments.
         */
        private int type = TYPE_COMMENT;
        private TTFeedAd tt;
        private NativeExpressADView gdt;
        private String content;
        /**
         * Held as long, so values beyond the int range fit; defaults to 0.
         */
        private long gmt_create;
        private int id;
        private int image_id;
        private String m_headimg;
        /**
         * Typed Object, so a caller must check the runtime type before using the value; null when
         * never set.
         */
        private Object m_id;
        private String m_name;
        /**
         * share_count, parent_comment_id and up_count are Object too, unlike digg_count, which is
         * int and defaults to 0.
         */
        private Object share_count;
        private Object parent_comment_id;

        private int member_gender;
        private Object up_count;
        /**
         * Exposed as isIsgod, which is the is prefix joined to the field name.
         */
        private boolean isgod;
        private int digg_count;
        /**
         * List rather than ArrayList, so setImgs accepts any List; both image lists stay null
         * until set.
         */
        private List<String> imgs;
        private List<String> imgs_small;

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

        public String getContent() {
            return content;
        }

        public long getGmt_create() {
            return gmt_create;
        }

        public int getId() {
            return id;
        }

        public int getImage_id() {
            return image_id;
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

        public void setContent(String content) {
            this.content = content;
        }

        public void setGmt_create(long gmt_create) {
            this.gmt_create = gmt_create;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImage_id(int image_id) {
            this.image_id = image_id;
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

        public Object getShare_count() {
            return share_count;
        }

        public void setShare_count(Object share_count) {
            this.share_count = share_count;
        }

        public Object getParent_comment_id() {
            return parent_comment_id;
        }

        public void setParent_comment_id(Object parent_comment_id) {
            this.parent_comment_id = parent_comment_id;
        }

        public int getMember_gender() {
            return member_gender;
        }

        public void setMember_gender(int member_gender) {
            this.member_gender = member_gender;
        }

        public Object getUp_count() {
            return up_count;
        }

        public void setUp_count(Object up_count) {
            this.up_count = up_count;
        }

        public boolean isIsgod() {
            return isgod;
        }

        public void setIsgod(boolean isgod) {
            this.isgod = isgod;
        }

        public int getDigg_count() {
            return digg_count;
        }

        public void setDigg_count(int digg_count) {
            this.digg_count = digg_count;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public void setImgs(List<String> imgs) {
            this.imgs = imgs;
        }

        public List<String> getImgs_small() {
            return imgs_small;
        }

        public void setImgs_small(List<String> imgs_small) {
            this.imgs_small = imgs_small;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Setting tt or gdt leaves type unchanged; the two are kept consistent only by callers.
         */
        public TTFeedAd getTt() {
            return tt;
        }

        public void setTt(TTFeedAd tt) {
            this.tt = tt;
        }
        public NativeExpressADView getGdt() {
            return gdt;
        }
        public void setGdt(NativeExpressADView gdt) {
            this.gdt = gdt;
        }


    }


}
