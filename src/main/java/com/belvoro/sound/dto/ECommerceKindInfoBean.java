/*
 * Carries a response envelope of error code, failure text and success flag, with a list of kind
 * entries as its result. Each entry is a nested ResultBean with a category name, a numeric element
 * id, an element name, a picture URL and a sex string. Neither class has any logic: setters store
 * the given reference and getters return it as is. Callers therefore share one list with whoever
 * set it.
 */
package com.belvoro.sound.dto;

import java.io.Serializable;
import java.util.ArrayList;

public class ECommerceKindInfoBean implements Serializable {

    /**
     * errorCode and failDesc are public, so they can be changed without their setters; success and
     * result can only be set through setters.
     */
    public int errorCode;
    public String failDesc;
    private boolean success;
    private ArrayList<ResultBean> result;


    public int getErrorCode() {
        return errorCode;
    }

    public String getFailDesc() {
        return failDesc;
    }


    public boolean isSuccess() {
        return success;
    }

    public ArrayList<ResultBean> getResult() {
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

    public void setResult(ArrayList<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean implements Serializable {
        private String cate_name;
        /**
         * element_id is a long, so an entry whose id was never set reads as 0, the same as a real
         * id of 0.
         */
        private long element_id;
        private String element_name;
        private String pic_url;
        private String sex;

        public String getCate_name() {
            return cate_name;
        }

        public long getElement_id() {
            return element_id;
        }

        public String getElement_name() {
            return element_name;
        }

        public String getPic_url() {
            return pic_url;
        }

        public String getSex() {
            return sex;
        }

        public void setCate_name(String cate_name) {
            this.cate_name = cate_name;
        }

        public void setElement_id(long element_id) {
            this.element_id = element_id;
        }

        public void setElement_name(String element_name) {
            this.element_name = element_name;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }
    }
}
