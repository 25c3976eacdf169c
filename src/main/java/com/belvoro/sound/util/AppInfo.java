/*
 * Reads facts about the running application from the package manager, namely its display label and
 * string values from the manifest meta-data, with thin getters for named keys. It also supplies
 * fixed note page URLs and the logo resource id.
 */
package com.belvoro.sound.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.belvoro.sound.MyApplication;
import com.belvoro.sound.R;

public class AppInfo {

    public static final String PACKAGE_WIFI = "com.example.wifi";
    public static final String PACKAGE_WIFI_ZQ_VIDEO = "com.example.wifizqvideo";
    public static final String PACKAGE_ZQ_VIDEO = "com.example.zqvideo";
    public static final String PACKAGE_VIDEO = "com.example.video";
    public static final String PACKAGE_JOKE = "com.example.joke";

    /**
     * Returns the label loaded from the application info, or an empty string when any exception
     * occurs during the lookup.
     */
    public static String getAppName() {
        String appName = "";
        try {
            PackageManager packageManager = MyApplication.peekInstance().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(MyApplication.peekInstance().getPackageName(),
                    PackageManager.GET_META_DATA);
            appName += applicationInfo.loadLabel(MyApplication.peekInstance().getPackageManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }


    public static String getWifiNoteUrl() {
        String packageName = MyApplication.peekInstance().getApplicationInfo().packageName;
        return "http://www.notes.example/wifi_note.html";
    }

    public static String getServiceNoteUrl() {
        String packageName = MyApplication.peekInstance().getApplicationInfo().packageName;
        return "http://www.notes.example/service_note.html";
    }


    public static int getLogoResId() {
        String packageName = MyApplication.peekInstance().getApplicationInfo().packageName;
        return R.mipmap.logo_wifi;
    }

    /**
     * Each of these three getters is getMetaData with a fixed key, so each inherits its null and
     * exception behaviour.
     */
    public static String getUmengKey() {
        return getMetaData("UMENG_KEY");
    }

    public static String getWxAppId() {
        return getMetaData("WX_APP_ID");
    }

    public static String getWxAppSecret() {
        return getMetaData("WX_APP_SECRET");
    }

    /**
     * Returns null when the key is absent from the meta-data bundle. Only NameNotFoundException is
     * caught and turned into a null result. Any other exception reaches the caller, such as when
     * the app declares no meta-data at all and metaData is null.
     */
    public static String getMetaData(String key) {
        String result = null;

        try {
            PackageManager manager = MyApplication.peekInstance().getPackageManager();
            ApplicationInfo info = manager.getApplicationInfo(MyApplication.peekInstance().getPackageName(),
                    PackageManager.GET_META_DATA);
            result = info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return result;
    }
}
