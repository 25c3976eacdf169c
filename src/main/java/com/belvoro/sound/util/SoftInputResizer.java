/*
 * Resizes an activity's content view when the soft keyboard opens or closes. assistActivity
 * attaches a global layout listener to the first child of the content frame. On each layout pass,
 * resizeContent compares the visible window height with the last one seen and sets the child's
 * layout height from the root view height.
 */
package com.belvoro.sound.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.lang.reflect.Field;

public class SoftInputResizer {
    private Activity activity;
    private View contentView;
    private FrameLayout.LayoutParams contentParams;
    private int statusBarHeight;
    private int previousVisibleHeight;

    private SoftInputResizer(Activity activity) {
        this.activity = activity;
        FrameLayout content = activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        statusBarHeight = getStatusBarHeight();
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeContent();
            }
        });
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    public static void assistActivity(Activity activity) {
        new SoftInputResizer(activity);
    }

    private int computeVisibleHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        return rect.bottom - rect.top + statusBarHeight;
    }

    /**
     * Reads the status bar height id from the platform's internal dimension class by reflection;
     * any failure yields 0.
     */
    private int getStatusBarHeight() {
        try {
            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
            Object dimens = dimenClass.newInstance();
            Field field = dimenClass.getField("status_bar_height");
            int resId = Integer.parseInt(field.get(dimens).toString());
            return activity.getResources().getDimensionPixelSize(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    private void resizeContent() {
        int availHeight = computeVisibleHeight();
        // previousVisibleHeight starts at 0, so the first layout pass always sets the height;
        // later passes act only when the visible height changes.
        if (availHeight != previousVisibleHeight) {
            int height = contentView.getRootView().getHeight();
            // A gap of more than a quarter of the root height counts as the keyboard being shown.
            // Example: root 2000 and visible 1200 differ by 800, above 500, so height becomes
            // 1999; visible 1900 differs by 100 and height becomes 2000.
            if (height - availHeight > height / 4) {
                contentParams.height = height - 1;
            } else {
                contentParams.height = height;
            }
            contentView.requestLayout();
            previousVisibleHeight = availHeight;
        }
    }
}
