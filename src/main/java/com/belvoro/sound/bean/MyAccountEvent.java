package com.belvoro.sound.bean;

/**
 * Posted on the EventBus after a withdrawal so account screens reload the balance.
 */
public class MyAccountEvent {
}
