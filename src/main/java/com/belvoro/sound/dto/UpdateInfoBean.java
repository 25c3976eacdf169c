/*
 * Holds the reply to a version check: a success flag, a failure text and a nested result carrying
 * an update flag, version, content text and url. Only the nested result implements Serializable,
 * so it alone can travel as a Serializable value; the outer reply is a plain bean read by its
 * getters and setters.
 */
package com.belvoro.sound.dto;

import java.io.Serializable;

/**
 * Reply to checkVersion. The result goes to UpdateDialog in a Bundle, so it is Serializable.
 */
public class UpdateInfoBean {

    /**
     * False marks a failed reply; failDesc is the field meant to carry its text.
     */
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

    /**
     * Implements Serializable, unlike the outer class, so this result can be stored whole in a
     * Bundle as a Serializable extra.
     */
    public static class ResultBean implements Serializable {

        /**
         * The flag that says whether the reply offers a new version; the other fields describe
         * that version.
         */
        private boolean update;
        private String version;
        private String content;
        private String url;

        public boolean isUpdate() {
            return update;
        }

        public void setUpdate(boolean update) {
            this.update = update;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
