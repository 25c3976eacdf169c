/*
 * Wraps a response whose result is a list of GoodsInfo items, with the usual error code, failure
 * text and success flag; all fields are private and reached only through the accessors.
 */
package com.belvoro.sound.dto;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodsListInfoBean implements Serializable {

    private int errorCode;
    private String failDesc;
    private boolean success;
    /**
     * result stays null until setResult is called, so a list that was never set differs from an
     * empty list.
     */
    private ArrayList<GoodsInfo> result;

    public int getErrorCode() {
        return errorCode;
    }

    public String getFailDesc() {
        return failDesc;
    }


    public boolean isSuccess() {
        return success;
    }

    public ArrayList<GoodsInfo> getResult() {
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

    public void setResult(ArrayList<GoodsInfo> result) {
        this.result = result;
    }


}
