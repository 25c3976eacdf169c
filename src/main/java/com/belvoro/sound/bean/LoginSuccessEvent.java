package com.belvoro.sound.bean;

/**
 * Posted on the EventBus after a successful WeChat login.
 */
public class LoginSuccessEvent {
}
