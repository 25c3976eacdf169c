package com.belvoro.sound.bean;

/**
 * EventBus event for the main screen; type 1 (sent after logout) returns it to the start tab.
 */
public class MainEvent {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
