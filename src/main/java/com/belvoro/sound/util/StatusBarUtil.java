/*
 * Colors the status bar or makes it translucent on KitKat and later, and does nothing on older
 * versions. On Lollipop and later it sets the window's status bar color directly. On KitKat alone
 * it puts a colored view of status bar height at index 0 of the window's decor view and pushes the
 * content down by a top margin. It also marks the decor view with the tag true, so the view is
 * recolored rather than added again. setStatusBarTranslucentMode removes that view and margin
 * again.
 */
package com.belvoro.sound.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class StatusBarUtil {
    private static final int TRANSPARENT_COLOR = Color.parseColor("#00000000");
    public static final int DEFAULT_ALPHA = 112;

    /**
     * Darkens the color toward black by alpha/255 and returns it fully opaque, ignoring the
     * input's own alpha. Example: with alpha 112 each channel is scaled by about 0.561, so red 51
     * becomes 29, and the transparent color 0x00000000 becomes opaque black.
     */
    private static int blendColor(int color, int alpha) {
        float a = 1 - alpha / 255.0f;
        int red = color >> 16 & 255;
        int green = color >> 8 & 255;
        int blue = color & 255;
        red = (int) (red * a + 0.5D);
        green = (int) (green * a + 0.5D);
        blue = (int) (blue * a + 0.5D);
        return 255 << 24 | red << 16 | green << 8 | blue;
    }

    /**
     * Returns 0 when the platform defines no status_bar_height dimension.
     */
    public static int getStatusBarHeight(final Context context) {
        int statusBarHeight = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelOffset(resourceId);
        }
        return statusBarHeight;
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // Despite the name, decorView holds the content frame found by android.R.id.content; its
        // first child is the activity's content layout.
        ViewGroup decorView = activity.findViewById(android.R.id.content);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(color);
                View mChildView = decorView.getChildAt(0);
                if (null != mChildView) {
                    ViewCompat.setFitsSystemWindows(mChildView, true);
                }
            } else {
                // Here mContentView is the real window decor view.
                ViewGroup mContentView = (ViewGroup) window.getDecorView();
                // A Boolean tag of true means an earlier call already added the tint view at index
                // 0, so only its color changes.
                if (mContentView.getTag() != null && mContentView.getTag() instanceof Boolean && (Boolean) mContentView.getTag()) {
                    View mStatusBarTintView = mContentView.getChildAt(0);
                    if (null != mStatusBarTintView) {
                        mStatusBarTintView.setBackgroundColor(color);
                    }
                } else {
                    int mStatusBarHeight = getStatusBarHeight(activity);
                    View mChildView = decorView.getChildAt(0);
                    if (null != mChildView) {
                        ViewCompat.setFitsSystemWindows(mChildView, false);
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mChildView.getLayoutParams();
                        // Added once, when the tint view is created; setStatusBarTranslucentMode
                        // subtracts it again.
                        layoutParams.topMargin += mStatusBarHeight;
                        mChildView.setLayoutParams(layoutParams);
                    }
                    View mStatusBarTintView = new View(activity);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mStatusBarHeight);
                    layoutParams.gravity = Gravity.TOP;
                    mStatusBarTintView.setLayoutParams(layoutParams);
                    mStatusBarTintView.setBackgroundColor(color);
                    mContentView.addView(mStatusBarTintView, 0);
                    mContentView.setTag(true);
                }
            }
        }
    }

    public static void setStatusBarColorWithAlpha(Activity activity, int color, int alpha) {
        setStatusBarColor(activity, blendColor(color, alpha));
    }

    public static void setStatusBarTranslucent(Activity activity) {
        setStatusBarTranslucentMode(activity, false);
    }

    public static void setStatusBarTranslucentMode(Activity activity, boolean clearTranslucentFlag) {
        Window window = activity.getWindow();
        ViewGroup decorView = activity.findViewById(android.R.id.content);
        View mChildView = decorView.getChildAt(0);
        if (null != mChildView) {
            ViewCompat.setFitsSystemWindows(mChildView, false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int mStatusBarHeight = getStatusBarHeight(activity);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // With clearTranslucentFlag true the bar is fully transparent; otherwise it gets
                // blendColor of the transparent color, which is opaque black.
                if (clearTranslucentFlag) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.setStatusBarColor(TRANSPARENT_COLOR);
                } else {
                    window.setStatusBarColor(blendColor(TRANSPARENT_COLOR, DEFAULT_ALPHA));
                }
                if (null != mChildView) {
                    // Asks the content child to receive window insets again after its
                    // fitsSystemWindows was turned off above.
                    ViewCompat.requestApplyInsets(mChildView);
                }
            } else {
                ViewGroup mContentView = (ViewGroup) window.getDecorView();
                if (mContentView.getTag() != null && mContentView.getTag() instanceof Boolean && (Boolean) mContentView.getTag()) {
                    // 移除添加在窗口根布局里的状态栏着色视图
                    mContentView.removeView(mContentView.getChildAt(0));
                    mChildView = decorView.getChildAt(0);
                    if (null != mChildView) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mChildView.getLayoutParams();
                        // The margin is only subtracted when it is at least the status bar height,
                        // so it never goes negative.
                        if (null != layoutParams && layoutParams.topMargin >= mStatusBarHeight) {
                            layoutParams.topMargin -= mStatusBarHeight;
                            mChildView.setLayoutParams(layoutParams);
                        }
                    }
                    // Resetting the tag lets a later setStatusBarColor call add a fresh tint view.
                    mContentView.setTag(false);
                }
            }
        }
    }
}
