/*
 * Holds app and device facts as plain fields, each set through a setter. versionCode and language
 * can be set but have no getter in this class. channel is a String and channelDebug an int, so
 * they are separate values and neither is derived from the other.
 */
package com.belvoro.sound.bean;

/**
 * What the app knows about itself and the device, built at process start and sent with every
 * request (ApiConfig.addCommonParams).
 */
public class AppInfoBean {

    private String appName;
    private String versionName;
    /**
     * Kept as a String rather than a number, so the value is stored exactly as given.
     */
    private String versionCode;
    private boolean debug;
    /**
     * An int with no range enforced here.
     */
    private int channelDebug;
    private String channel;
    /**
     * root and doubleRunning are false until set, so an instance built without them reports
     * neither.
     */
    private boolean root;
    private boolean doubleRunning;
    private String language;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public int getChannelDebug() {
        return channelDebug;
    }

    public void setChannelDebug(int channelDebug) {
        this.channelDebug = channelDebug;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public boolean isRoot() {
        return root;
    }

    public void setRoot(boolean root) {
        this.root = root;
    }

    public boolean isDoubleRunning() {
        return doubleRunning;
    }

    public void setDoubleRunning(boolean doubleRunning) {
        this.doubleRunning = doubleRunning;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
