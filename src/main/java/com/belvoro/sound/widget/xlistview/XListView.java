/*
 * Adds pull-to-refresh and load-more to a ListView using two flags, refreshing and loadingMore,
 * and a header whose layout height is the pull distance. onTouchEvent grows the header while the
 * list is at its top. On release it either holds the header at readyHeight and calls onRefresh, or
 * collapses it. onScroll and a tap on the footer label both go through startLoadMore, which calls
 * onLoadMore. Neither flag clears by itself: the owner calls stopRefresh or stopLoadMore when its
 * work ends, and while either runs no load-more starts.
 */
package com.belvoro.sound.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvoro.sound.R;

/**
 * A ListView with a pull-down refresh header and a load-more footer. Pulling the header past its
 * full height and letting go refreshes; scrolling to the footer or tapping it loads more. Each
 * runs until its stop call.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final LinearLayout headerView;
    private final TextView headerText;
    private final TextView footerText;
    /**
     * The release threshold is five times the 12dp label padding, which is 60dp, or 180px at
     * density 3.
     */
    private final int readyHeight;
    private XListViewListener listener;
    private boolean pullRefreshEnable = true, pullLoadEnable = true;
    private boolean refreshing, loadingMore;
    private int scrollState = SCROLL_STATE_IDLE;
    /**
     * -1 means no ACTION_DOWN has been seen since the last release, so a move then counts as zero
     * distance.
     */
    private float lastY = -1;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        readyHeight = padding * 5;
        headerView = new LinearLayout(context);
        headerView.setGravity(Gravity.CENTER);
        headerText = makeLabel(context, padding);
        headerView.addView(headerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        headerView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // The header starts 0 high and is not selectable, so the list looks plain until it is
        // pulled.
        addHeaderView(headerView, null, false);
        LinearLayout footerView = new LinearLayout(context);
        footerText = makeLabel(context, padding);
        footerText.setText(R.string.baseui_xlist_more);
        footerText.setOnClickListener(v -> startLoadMore());
        footerView.addView(footerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addFooterView(footerView, null, false);
        // The list registers itself, so onScroll and onScrollStateChanged receive its own scroll
        // events.
        super.setOnScrollListener(this);
    }

    private static TextView makeLabel(Context context, int padding) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setPadding(0, padding, 0, padding);
        label.setTextColor(context.getResources().getColor(R.color.baseui_text_sub));
        return label;
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        // Disabling collapses an open header but leaves refreshing unchanged, so stopRefresh is
        // still needed to end a running refresh.
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footerText.setVisibility(enable ? VISIBLE : GONE);
    }

    public void stopRefresh() {
        // Acts only while refreshing, so a stray call does not collapse a header the user is still
        // pulling.
        if (refreshing) {
            refreshing = false;
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        if (loadingMore) {
            loadingMore = false;
            footerText.setText(R.string.baseui_xlist_more);
        }
    }

    private void setHeaderHeight(int height) {
        headerView.getLayoutParams().height = Math.max(0, height);
        headerText.getLayoutParams().height = Math.max(0, height); // ListView sizes a 0-high header by its content
        headerView.requestLayout();
    }

    private void startLoadMore() {
        // Allows one load at a time, none during a refresh and none when disabled; the footer
        // shows the loading text until stopLoadMore.
        if (!pullLoadEnable || loadingMore || refreshing) {
            return;
        }
        loadingMore = true;
        footerText.setText(R.string.baseui_xlist_loading);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY < 0 ? 0 : ev.getRawY() - lastY;
                lastY = ev.getRawY();
                int height = headerView.getLayoutParams().height;
                // A pull is taken only at the top of the list and when not refreshing, and only
                // while the header is already open or the finger moves down; moving up with it
                // open shrinks it, clamped at 0 by setHeaderHeight.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && (height > 0 || dy > 0)) {
                    // Each move adds the travel since the last event, damped by 1.8: a 90px drag
                    // grows the header by 50px.
                    height += (int) (dy / 1.8f);
                    setHeaderHeight(height);
                    headerText.setText(height >= readyHeight ? R.string.baseui_xlist_ready : R.string.baseui_xlist_pull);
                    // setSelection(0) keeps the growing header in view, and returning true stops
                    // ListView from also scrolling by the same move.
                    setSelection(0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                // On release, an open header refreshes if it reached readyHeight, holding exactly
                // readyHeight while the refresh runs; otherwise it snaps closed, and with refresh
                // disabled it always closes.
                if (!refreshing && headerView.getLayoutParams().height > 0) {
                    if (pullRefreshEnable && headerView.getLayoutParams().height >= readyHeight) {
                        refreshing = true;
                        setHeaderHeight(readyHeight);
                        headerText.setText(R.string.baseui_xlist_refreshing);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
            default:
                break;
        }
        // Down events and every move not taken by the pull still reach ListView for normal
        // scrolling and clicks.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        scrollState = state;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a scroll by the user reaches the footer; a layout pass alone loads nothing.
        if (scrollState != SCROLL_STATE_IDLE && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // totalItemCount includes the header and footer, so at least one data row is needed:
            // with 10 rows the total is 12, and a load starts once firstVisibleItem +
            // visibleItemCount reaches 12, when the footer is on screen.
            startLoadMore();
        }
    }
}
