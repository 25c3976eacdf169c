package com.belvoro.sound.bean;

/**
 * Posted on the EventBus when the main screen leaves the video tab, so its player pauses.
 */
public class VideoPauseEvent {
}
