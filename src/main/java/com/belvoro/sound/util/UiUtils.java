/*
 * Mixed UI and device helpers: one shared loading dialog, network-state checks and error toasts,
 * dp/px conversion, root and foreground checks, package lookups, and a one-time store-rating gate.
 * Many public methods only forward to one implementation, so changing showNetError, dp2px, px2dp
 * or dismissLoading also changes their aliases. showGold and getNetworkState take their context
 * from ConfigHelper rather than from the caller.
 */
package com.belvoro.sound.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.InputFilter;
import android.widget.EditText;

import com.belvoro.sound.R;
import com.belvoro.sound.config.ConfigHelper;
import com.belvoro.sound.manager.ActivityStats;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public class UiUtils {

    /** Money with two decimals, e.g. 0.3 -> "0.30". */
    public static final DecimalFormat moneyFormat = new DecimalFormat("0.00");
    /**
     * The same instance as moneyFormat. DecimalFormat is not thread-safe, so both names share that
     * limit.
     */
    public static final DecimalFormat MONEY_FORMAT = moneyFormat;

    /** From this many days of use on, the store-rating dialog is offered, once. */
    private static final int GOOD_COMMENT_DAYS = 3;
    /**
     * Preference key marking that the rating dialog was offered. Once it is true,
     * shouldShowGoodComment returns false from then on.
     */
    private static final String KEY_GOOD_COMMENT_SHOWED = "good_comment_showed";

    public enum NetworkState { NO_NET, WIFI, MOBILE }

    /**
     * At most one loading dialog exists at a time. It is built on its activity and kept until
     * dismissed.
     */
    private static Dialog loadingDialog;

    public static void showLoading(Activity activity) {
        // Any previous dialog is dismissed first, so repeated calls never stack dialogs, and a
        // finishing activity is left with none.
        dismissLoading();
        if (activity.isFinishing()) {
            return;
        }
        loadingDialog = new Dialog(activity, R.style.UtilsLoadingDialog);
        loadingDialog.setContentView(R.layout.dialog_utils_loading);
        // Back presses cannot close it; only dismissLoading or hideLoading removes it.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public static void dismissLoading() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // its activity's window is already gone
            }
            // Cleared even when dismiss threw, so the next showLoading starts fresh.
            loadingDialog = null;
        }
    }

    public static void hideLoading() {
        dismissLoading();
    }

    /**
     * Toasts the no-network hint when the device is offline, else that the request failed.
     */
    public static void showNetError(Context context) {
        // Offline is decided by getNetworkState, which reads the ConfigHelper context and not the
        // one passed here.
        ToastUtils.show(context, context.getString(getNetworkState() == NetworkState.NO_NET
                ? R.string.hint_no_net : R.string.utils_request_error));
    }

    public static void showError(Context context) {
        showNetError(context);
    }

    public static void showRequestError(Context context) {
        showNetError(context);
    }

    public static void handleNetError(Context context) {
        showNetError(context);
    }

    public static void handleRequestError(Context context) {
        showNetError(context);
    }

    public static void showGold(int gold) {
        Context context = ConfigHelper.getContext();
        // Formats the amount into utils_gold_reward with the context from ConfigHelper.
        ToastUtils.show(context, context.getString(R.string.utils_gold_reward, gold));
    }

    public static NetworkState getNetworkState() {
        ConnectivityManager cm = (ConnectivityManager) ConfigHelper.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and a missing active network both count as offline.
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return NetworkState.NO_NET;
        }
        // Any connected type other than Wi-Fi, such as cellular or Ethernet, is reported as
        // MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkState.WIFI : NetworkState.MOBILE;
    }

    public static int dp2px(float dp, Context context) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10 dp at
        // density 1.5 is 15.5, giving 15; 3 dp at 2.75 is 8.75, giving 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(float dp, Context context) {
        return dp2px(dp, context);
    }

    public static int px2dp(float px, Context context) {
        // The inverse of dp2px, with the same rounding: 45 px at density 3 is 15 + 0.5, giving 15.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDp(float px, Context context) {
        return px2dp(px, context);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static void setImmersiveStatusBar(Activity activity) {
        StatusBarUtil.setStatusBarTranslucentMode(activity, true);
    }

    /** Caps the number of characters the field takes. */
    public static void setEditTextLimit(EditText editText, int maxLength) {
        // Replaces every filter already on the field rather than adding one beside them.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public static boolean isSameDay(long millis1, long millis2) {
        return TimeUtils.isSameDay(millis1, millis2);
    }

    /** True when an su binary is found in one of the usual places. */
    public static boolean isRoot() {
        // Only checks whether a file named su exists in each folder; nothing is run.
        String[] dirs = {"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/", "/system/bin/failsafe/",
                "/data/local/xbin/", "/data/local/bin/", "/data/local/", "/su/bin/"};
        for (String dir : dirs) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    /** e.g. "Android 9 (API 28)". */
    public static String getSystemInfo() {
        return "Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
    }

    /** True while one of the app's activities is in the foreground. */
    public static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager or process list reads as not in the foreground.
        List<ActivityManager.RunningAppProcessInfo> processes = am != null ? am.getRunningAppProcesses() : null;
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Matches only the process named exactly after the package; other processes of the app
            // are not examined.
            if (process.processName.equals(context.getPackageName())) {
                // Only IMPORTANCE_FOREGROUND counts, so a visible but unfocused app gives false.
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * True once, on the first start after the app has been used on GOOD_COMMENT_DAYS days.
     */
    public static boolean shouldShowGoodComment() {
        // Day counts come from ActivityStats. With GOOD_COMMENT_DAYS at 3, counts 0 to 2 return
        // false without touching the flag.
        if (ActivityStats.getInstance().getActivityDays() < GOOD_COMMENT_DAYS || PrefsStore.getBoolean(KEY_GOOD_COMMENT_SHOWED)) {
            return false;
        }
        // Stored before returning true, so callers get true at most once even if the dialog is
        // never shown.
        PrefsStore.putValue(KEY_GOOD_COMMENT_SHOWED, true);
        return true;
    }

    /** The installed package's info, or null when it is not installed. */
    public static PackageInfo getInstalledPackageInfo(Context context, String packageName) {
        try {
            // Flags 0 ask only for basic package information.
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return getInstalledPackageInfo(context, packageName) != null;
    }

    /** The package's launcher intent, or null when it is not installed. */
    public static Intent getLaunchIntent(Context context, String packageName) {
        // getLaunchIntentForPackage gives null, not an exception, when the package or its launcher
        // activity is absent.
        return context.getPackageManager().getLaunchIntentForPackage(packageName);
    }
}
