/*
 * Wraps one GoodsInfo as its result, together with an error code, failure text and success flag.
 */
package com.belvoro.sound.dto;

import java.io.Serializable;

public class GoodsDetailInfo implements Serializable{
    public int errorCode;
    public String failDesc;
    public boolean success;
    /**
     * All four fields are public, so they can be read or set directly as well as through the
     * accessors; result is null until assigned.
     */
    public GoodsInfo result;

    public int getErrorCode() {
        return errorCode;
    }

    public String getFailDesc() {
        return failDesc;
    }

    public GoodsInfo getResult() {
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

    public void setResult(GoodsInfo result) {
        this.result = result;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

}
