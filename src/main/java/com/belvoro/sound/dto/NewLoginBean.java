/*
 * Holds a success flag, failDesc for the failure text, and a ResultBean with the user id and the
 * reward. result and its fields stay null when the reply omits them, so a caller checks success
 * and then reward before showing the first-login text.
 */
package com.belvoro.sound.dto;

/**
 * Reply to loginByWeChat: the user id and, on a first login, the reward text to show.
 */
public class NewLoginBean {

    private boolean success;
    private String failDesc;
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getFailDesc() {
        return failDesc;
    }

    public void setFailDesc(String failDesc) {
        this.failDesc = failDesc;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * userId is a String, so it is passed on as text, not as a number.
         */
        private String userId;
        private String reward;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getReward() {
            return reward;
        }

        public void setReward(String reward) {
            this.reward = reward;
        }
    }
}
