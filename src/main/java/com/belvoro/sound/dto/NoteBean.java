package com.belvoro.sound.dto;

/**
 * The note shown under the withdraw amounts: a title and its text.
 */
public class NoteBean {

    private String title;
    private String content;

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
}
