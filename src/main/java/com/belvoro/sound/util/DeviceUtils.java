package com.belvoro.sound.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.belvoro.sound.MyApplication;

import java.util.UUID;

public class DeviceUtils {

    /**
     * The IMEI when the phone permission is granted and the system still hands it out, else the
     * ANDROID_ID, else getBackupDeviceId; never empty, since every request sends it.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        String id = null;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                id = tm != null ? tm.getDeviceId() : null;
            } catch (Exception e) {
                // Android 10 and up refuse the IMEI to ordinary apps.
            }
        }
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return TextUtils.isEmpty(id) ? getBackupDeviceId(context) : id;
    }

    /**
     * An id built from the build properties, so it needs no context and no permission and stays the
     * same on one device model and build. With a context, the ANDROID_ID is mixed in.
     */
    @SuppressLint("HardwareIds")
    public static String getBackupDeviceId(Context context) {
        String build = "35" + Build.BOARD + Build.BRAND + Build.DEVICE + Build.DISPLAY + Build.HOST + Build.ID
                + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT + Build.TAGS + Build.TYPE + Build.USER;
        String second = context != null
                ? Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) : null;
        if (second == null) {
            second = Build.FINGERPRINT;
        }
        return new UUID(build.hashCode(), String.valueOf(second).hashCode()).toString();
    }

    public static String getFallbackId(Context context) {
        return getBackupDeviceId(context);
    }

    /**
     * True when the app runs as a clone: in a second Android user (system "dual apps") or inside a
     * host app's data folder (app cloners keep our folder under theirs).
     */
    public static boolean isDoubleRunning() {
        if (Process.myUid() / 100000 != 0) {
            return true;
        }
        Context context = MyApplication.getInstance();
        String path = context.getFilesDir().getAbsolutePath();
        int index = path.lastIndexOf("/" + context.getPackageName() + "/");
        return index > 0 && path.substring(0, index).contains(".");
    }
}
