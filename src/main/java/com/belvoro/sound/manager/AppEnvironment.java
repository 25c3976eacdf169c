package com.belvoro.sound.manager;

import com.belvoro.sound.bean.AppInfoBean;

/**
 * The one place that holds what the app knows about itself and the device. getConfig and
 * getDeviceInfo hand out the same AppInfoBean as getAppInfo, so what Splash sets there is what
 * ApiConfig sends.
 */
public class AppEnvironment {

    private static final AppEnvironment INSTANCE = new AppEnvironment();

    private AppInfoBean appInfo = new AppInfoBean();

    public static AppEnvironment getInstance() {
        return INSTANCE;
    }

    public void setAppInfo(AppInfoBean appInfo) {
        this.appInfo = appInfo;
    }

    public AppInfoBean getAppInfo() {
        return appInfo;
    }

    public AppInfoBean getConfig() {
        return appInfo;
    }

    public AppInfoBean getDeviceInfo() {
        return appInfo;
    }
}
