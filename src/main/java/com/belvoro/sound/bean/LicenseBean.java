/*
 * Maps the company-info reply, whose licence list sits two levels deep: the outer result is a
 * ResultBean, and its own result field holds the LicenseInfo list. Reading a file therefore goes
 * through getResult().getResult().get(i), and each getter returns null until its field is set.
 */
package com.belvoro.sound.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to getCompanyInfo: {success, result: {result: [licence files]}}.
 */
public class LicenseBean {

    private boolean success;
    private ResultBean result;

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

    /**
     * Only a wrapper around the list; it adds no fields of its own.
     */
    public static class ResultBean {

        private List<LicenseInfo> result;

        public List<LicenseInfo> getResult() {
            return result;
        }

        public void setResult(List<LicenseInfo> result) {
            this.result = result;
        }
    }

    /**
     * One licence file; travels to LicenseDetailActivity as the Serializable extra "info".
     */
    public static class LicenseInfo implements Serializable {

        /**
         * All three fields are Strings, which are Serializable, so a whole LicenseInfo can be put
         * into an Intent extra.
         */
        private String title;
        private String content;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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
