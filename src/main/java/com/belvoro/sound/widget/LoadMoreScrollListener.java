package com.belvoro.sound.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Calls onLoadMore when a RecyclerView is scrolled down to its last item: once per drag gesture
 * and item count, so a failed load can be retried with the next drag.
 */
public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    // Item count at the last onLoadMore of the current gesture, -1 when none
    private int loadedAtCount = -1;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            loadedAtCount = -1;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (dy <= 0 || !(manager instanceof LinearLayoutManager)) {
            return;
        }
        int count = manager.getItemCount();
        if (count > 0 && count != loadedAtCount
                && ((LinearLayoutManager) manager).findLastVisibleItemPosition() >= count - 1) {
            onLoadMore(recyclerView);
        }
    }

    /**
     * Subclasses load the next page and call super, which marks this item count as handled.
     */
    public void onLoadMore(View view) {
        RecyclerView.LayoutManager manager = ((RecyclerView) view).getLayoutManager();
        loadedAtCount = manager == null ? -1 : manager.getItemCount();
    }
}
