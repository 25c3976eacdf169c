package com.belvoro.sound.dto;

/**
 * A custom push message: type "notice" or "video", title, message, and the video id for "video".
 */
public class PushInfoBean {

    private String type;
    private String title;
    private String message;
    private String id;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
