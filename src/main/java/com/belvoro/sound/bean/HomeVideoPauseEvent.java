package com.belvoro.sound.bean;

/**
 * Posted on the EventBus when the main screen leaves the home tab, so its video pauses.
 */
public class HomeVideoPauseEvent {
}
