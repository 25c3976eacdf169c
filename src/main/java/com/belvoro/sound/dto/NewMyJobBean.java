/*
 * Holds the reply for the task page: flags, seven day fields for the sign-in table, and two lists
 * that share the DataBean row type. Each day's amount sits in its own field with no indexed
 * getter, so a caller maps a day number to its getter. The lists stay null when the reply omits
 * them. Each DataBean mixes reply fields with disabled, which the page sets itself.
 */
package com.belvoro.sound.dto;

import java.util.List;

/**
 * Reply to task: the share link, today's sign-in state (sign 1 = signed, signNumber 1-7 and the
 * gold of each day), and the novice and daily task rows.
 */
public class NewMyJobBean {

    private boolean success;
    private String share_link;
    /**
     * An int, not a boolean: a caller compares it with 1, and any other value, including the
     * default 0, means not yet signed.
     */
    private int sign;
    /**
     * A plain flag that reads false when the reply omits it.
     */
    private boolean show_ad;
    /**
     * Picks which day field belongs to today; for example, signNumber 3 points at day3. The
     * default 0 from a missing field matches none of the seven.
     */
    private int signNumber;
    /**
     * The gold for each streak day, one int field per day from day1 to day7.
     */
    private int day1;
    private int day2;
    private int day3;
    private int day4;
    private int day5;
    private int day6;
    private int day7;
    /**
     * novice and daily hold the two task groups in reply order.
     */
    private List<DataBean> novice;
    private List<DataBean> daily;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getShare_link() {
        return share_link;
    }

    public void setShare_link(String share_link) {
        this.share_link = share_link;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public boolean isShow_ad() {
        return show_ad;
    }

    public void setShow_ad(boolean show_ad) {
        this.show_ad = show_ad;
    }

    public int getSignNumber() {
        return signNumber;
    }

    public void setSignNumber(int signNumber) {
        this.signNumber = signNumber;
    }

    public int getDay1() {
        return day1;
    }

    public void setDay1(int day1) {
        this.day1 = day1;
    }

    public int getDay2() {
        return day2;
    }

    public void setDay2(int day2) {
        this.day2 = day2;
    }

    public int getDay3() {
        return day3;
    }

    public void setDay3(int day3) {
        this.day3 = day3;
    }

    public int getDay4() {
        return day4;
    }

    public void setDay4(int day4) {
        this.day4 = day4;
    }

    public int getDay5() {
        return day5;
    }

    public void setDay5(int day5) {
        this.day5 = day5;
    }

    public int getDay6() {
        return day6;
    }

    public void setDay6(int day6) {
        this.day6 = day6;
    }

    public int getDay7() {
        return day7;
    }

    public void setDay7(int day7) {
        this.day7 = day7;
    }

    public List<DataBean> getNovice() {
        return novice;
    }

    public void setNovice(List<DataBean> novice) {
        this.novice = novice;
    }

    public List<DataBean> getDaily() {
        return daily;
    }

    public void setDaily(List<DataBean> daily) {
        this.daily = daily;
    }

    /**
     * One task row. interval is the box's wait in minutes; disabled is the row's local state.
     */
    public static class DataBean {

        private String title;
        private String detail;
        private String button;
        /**
         * amount and reward are strings, not numbers, so a caller that needs a number must parse
         * them.
         */
        private String amount;
        private String reward;
        private String url;
        /**
         * username and password travel with the row as plain strings alongside url.
         */
        private String username;
        private String password;
        /**
         * Minutes to wait; for example, 30 becomes 1,800,000 ms for a timer after multiplying by
         * 60 and 1000. It reads 0 when the reply omits it.
         */
        private int interval;
        /**
         * Starts false, so every row is enabled until the page calls setDisabled(true).
         */
        private boolean disabled;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public String getButton() {
            return button;
        }

        public void setButton(String button) {
            this.button = button;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getReward() {
            return reward;
        }

        public void setReward(String reward) {
            this.reward = reward;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public int getInterval() {
            return interval;
        }

        public void setInterval(int interval) {
            this.interval = interval;
        }

        public boolean isDisabled() {
            return disabled;
        }

        public void setDisabled(boolean disabled) {
            this.disabled = disabled;
        }
    }
}
