/*
 * Holds the profile reply in three parts: the top-level flag and banner fields, the account in
 * ResultBean, and the banner content in CashCatBean. ad_type and advert sit side by side at the
 * top level, so the banner kind arrives together with its picture and link. Within the account,
 * gold is kept as whole long counts and balance as double amounts.
 */
package com.belvoro.sound.bean;

/**
 * Reply to getUserById: the user's account (result) plus the profile tab's banner (ad_type
 * "h5" or "native", advert), notice and QQ group.
 */
public class MyCenterBean {

    private boolean success;
    private ResultBean result;
    /**
     * A plain String; the class does not limit it to the two values named above, so any other
     * value is kept unchanged.
     */
    private String ad_type;
    /**
     * Null until set, and set independently of ad_type, so a reply object can hold a type without
     * a banner or a banner without a type.
     */
    private CashCatBean advert;
    /**
     * notice and qq_group are plain Strings with no format checked here.
     */
    private String notice;
    private String qq_group;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public String getAd_type() {
        return ad_type;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public CashCatBean getAdvert() {
        return advert;
    }

    public void setAdvert(CashCatBean advert) {
        this.advert = advert;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getQq_group() {
        return qq_group;
    }

    public void setQq_group(String qq_group) {
        this.qq_group = qq_group;
    }

    public static class ResultBean {

        private String m_id;
        private String m_name;
        private String m_headimg;
        /**
         * m_sex and m_binding are ints with no range enforced in this class.
         */
        private int m_sex;
        private String m_code;
        private String scode;
        private String m_alipay_account;
        private int m_binding;
        /**
         * Gold counts are longs, so they hold only whole numbers, while m_balance and
         * m_total_balance below are doubles and can carry fractions.
         */
        private long m_gold;
        private long m_total_gold;
        /**
         * Balances are doubles, so a sum such as 0.1 + 0.2 comes out as 0.30000000000000004 unless
         * it is rounded for display.
         */
        private double m_balance;
        private double m_total_balance;

        /**
         * Every account getter returns its field as stored; the String ones give null and the
         * numeric ones give 0 until set.
         */
        public String getM_id() {
            return m_id;
        }

        public void setM_id(String m_id) {
            this.m_id = m_id;
        }

        public String getM_name() {
            return m_name;
        }

        public void setM_name(String m_name) {
            this.m_name = m_name;
        }

        public String getM_headimg() {
            return m_headimg;
        }

        public void setM_headimg(String m_headimg) {
            this.m_headimg = m_headimg;
        }

        public int getM_sex() {
            return m_sex;
        }

        public void setM_sex(int m_sex) {
            this.m_sex = m_sex;
        }

        public String getM_code() {
            return m_code;
        }

        public void setM_code(String m_code) {
            this.m_code = m_code;
        }

        public String getScode() {
            return scode;
        }

        public void setScode(String scode) {
            this.scode = scode;
        }

        public String getM_alipay_account() {
            return m_alipay_account;
        }

        public void setM_alipay_account(String m_alipay_account) {
            this.m_alipay_account = m_alipay_account;
        }

        public int getM_binding() {
            return m_binding;
        }

        public void setM_binding(int m_binding) {
            this.m_binding = m_binding;
        }

        public long getM_gold() {
            return m_gold;
        }

        public void setM_gold(long m_gold) {
            this.m_gold = m_gold;
        }

        public long getM_total_gold() {
            return m_total_gold;
        }

        public void setM_total_gold(long m_total_gold) {
            this.m_total_gold = m_total_gold;
        }

        public double getM_balance() {
            return m_balance;
        }

        public void setM_balance(double m_balance) {
            this.m_balance = m_balance;
        }

        public double getM_total_balance() {
            return m_total_balance;
        }

        public void setM_total_balance(double m_total_balance) {
            this.m_total_balance = m_total_balance;
        }
    }

    /**
     * The profile tab's banner: its picture and the page it opens.
     */
    public static class CashCatBean {

        /**
         * All three are Strings and null until set; nothing in the class checks that url is
         * present when image is.
         */
        private String image;
        private String url;
        private String title;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
