/*
 * Adds a fixed gap below each RecyclerView item except the last, by setting only the bottom
 * offset.
 */
package com.belvoro.sound.util;

import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** An 8 dp gap below every item but the last. */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * 8 dp in pixels from the system density, rounded to the nearest pixel: at density 2.0 it is
     * 16 px.
     */
    private final int space = (int) (8 * Resources.getSystem().getDisplayMetrics().density + 0.5f);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) < state.getItemCount() - 1) {
            outRect.bottom = space;
        }
    }
}
