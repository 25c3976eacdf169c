/*
 * Holds a parsed response with an int result, a warning message, a success flag, an error code and
 * a failure text. It is not Serializable, and all its accessors just read or write fields.
 */
package com.belvoro.sound.dto;

public class NewTakeGoldBean {

    /**
     * Defaults to 0; stored as given, with no range check.
     */
    private int result;
    private String warn_message;
    private boolean success;
    private int errorCode;
    private String failDesc;

    public int getResult() {
        return result;
    }

    public String getWarn_message() {
        return warn_message;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getFailDesc() {
        return failDesc;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setWarn_message(String warn_message) {
        this.warn_message = warn_message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setFailDesc(String failDesc) {
        this.failDesc = failDesc;
    }
}
