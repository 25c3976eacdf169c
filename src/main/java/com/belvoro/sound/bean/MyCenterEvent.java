package com.belvoro.sound.bean;

/**
 * Posted on the EventBus when the user's gold or balance changed; the profile tab reloads on it.
 */
public class MyCenterEvent {
}
