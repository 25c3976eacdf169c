/*
 * Holds the outcome of one request as an error code, failure text, a success flag and a single
 * string result. Each getter returns its field unchanged, so an unset failDesc or result reads as
 * null and an unset errorCode reads as 0.
 */
package com.belvoro.sound.dto;

public class CollectGoodsBean {
    private int errorCode;
    private String failDesc;
    /**
     * The result here is one string, while the sibling beans hold a list or an object as their
     * result.
     */
    private String result;
    private boolean success;

    public int getErrorCode() {
        return errorCode;
    }

    public String getFailDesc() {
        return failDesc;
    }

    public String getResult() {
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

    public void setResult(String result) {
        this.result = result;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
