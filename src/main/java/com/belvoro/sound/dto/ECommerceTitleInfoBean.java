/*
 * Wraps a response whose result is a list of plain strings, next to the usual error code, failure
 * text and success flag.
 */
package com.belvoro.sound.dto;

import java.io.Serializable;
import java.util.ArrayList;

public class ECommerceTitleInfoBean implements Serializable {

    private int errorCode;
    private String failDesc;
    private boolean success;
    /**
     * The list is stored and returned by reference, so a caller's edits to it are seen through
     * this bean; it stays null until setResult runs.
     */
    private ArrayList<String> result;

    public int getErrorCode() {
        return errorCode;
    }

    public String getFailDesc() {
        return failDesc;
    }

    public boolean isSuccess() {
        return success;
    }

    public ArrayList<String> getResult() {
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

    public void setResult(ArrayList<String> result) {
        this.result = result;
    }
}
