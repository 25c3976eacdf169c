/*
 * Passes on UiUtils' screen width for the player code.
 */
package com.belvoro.sound.player;

import android.content.Context;

import com.belvoro.sound.util.UiUtils;

public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return UiUtils.getScreenWidth(context);
    }
}
