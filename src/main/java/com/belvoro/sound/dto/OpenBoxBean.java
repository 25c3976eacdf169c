/*
 * Holds a parsed response with a string result, a URL, a success flag, an error code and a failure
 * text. It is Serializable, and each accessor only reads or writes its field.
 */
package com.belvoro.sound.dto;

import java.io.Serializable;

public class OpenBoxBean implements Serializable {

    /**
     * A String here, so no numeric parsing happens in this class; null until set.
     */
    private String result;
    /**
     * Stored exactly as given; nothing checks its format or whether it is empty.
     */
    private String url;
    private boolean success;
    private int errorCode;
    private String failDesc;

    public String getResult() {
        return result;
    }

    public String getUrl() {
        return url;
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

    public void setResult(String result) {
        this.result = result;
    }

    public void setUrl(String url) {
        this.url = url;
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
