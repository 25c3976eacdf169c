// Stand-in for Umeng push's UMessage: the fields of a push message the app reads.
package com.umeng.message.entity;

public class UMessage {
    public String custom;
    public String ticker;
    public int builder_id;
}
