/*
 * Receives clicks on guide items as a view and its position.
 */
package com.belvoro.sound.util;

import android.view.View;

public interface GuideClickListener {
    void onGuideClick(View view, int position);
}
