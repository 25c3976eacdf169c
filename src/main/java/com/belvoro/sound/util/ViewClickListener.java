/*
 * Single-method callback that receives the View that was clicked.
 */
package com.belvoro.sound.util;

import android.view.View;

public interface ViewClickListener {
    void onClick(View v);
}
