package com.belvoro.sound.config;

import android.content.Context;

import com.belvoro.sound.MyApplication;

/**
 * Keeps the application context for the helpers that are called without one (UiUtils); until
 * init runs they use the Application instance.
 */
public class ConfigHelper {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return appContext != null ? appContext : MyApplication.getInstance();
    }
}
