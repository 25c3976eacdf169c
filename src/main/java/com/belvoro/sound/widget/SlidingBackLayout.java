/*
 * Gives swipe-right-to-go-back by scrolling its own content. onInterceptTouchEvent takes a
 * horizontal drag away from children, onTouchEvent moves the content with the finger through
 * negative scrollX, and settle animates it either off-screen or back to zero. Both touch paths
 * share sliding, downX and downY. The listener is told when a slide starts and when it ends
 * off-screen.
 */
package com.belvoro.sound.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A layout whose content can be dragged to the right. Released past a third of its width, the
 * content slides out and the listener is told the slide finished (the page closes itself);
 * otherwise it slides back.
 */
public class SlidingBackLayout extends FrameLayout {

    public interface SlidingListener {
        void onSlidingFinished();

        void onSlidingStarted();

        /** True while a child needs horizontal drags for itself. */
        boolean isSlidingIntercepted();
    }

    /**
     * Minimum movement in pixels before a drag counts as a slide.
     */
    private final int touchSlop;
    private SlidingListener slidingListener;
    private boolean slidEnabled = true;
    private boolean sliding;
    private float downX, downY;

    public SlidingBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSlidingListener(SlidingListener listener) {
        this.slidingListener = listener;
    }

    public void setSlidEnabled(boolean enabled) {
        this.slidEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, or when a child claims the drag, every event goes through normal
        // dispatch.
        if (!slidEnabled || (slidingListener != null && slidingListener.isSlidingIntercepted())) {
            return super.onInterceptTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            // Each new gesture clears sliding, so no state carries over from the previous one.
            sliding = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = ev.getX() - downX;
            // Only a rightward drag past the slop that is more horizontal than vertical is taken:
            // with slop 16, dx 30 and dy 10 starts a slide, but dx 30 and dy 40 does not.
            if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                startSliding();
                // Returning true takes the gesture: children get a cancel event, and later moves
                // arrive in onTouchEvent.
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!slidEnabled) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Taking the down event when no child did makes the rest of the gesture come here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Here only the horizontal slop is tested, with no vertical comparison.
                if (!sliding && ev.getX() - downX > touchSlop) {
                    startSliding();
                }
                if (sliding) {
                    // A negative scroll shifts the content right. Drags back left of the start
                    // point are clamped at 0.
                    scrollTo(-(int) Math.max(0, ev.getX() - downX), 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (sliding) {
                    sliding = false;
                    // Slides out past a third of the width: on a 1080 px view, a release at 361 px
                    // goes out and at 360 px springs back.
                    settle(-getScrollX() > getWidth() / 3);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void startSliding() {
        sliding = true;
        if (slidingListener != null) {
            slidingListener.onSlidingStarted();
        }
    }

    private void settle(final boolean out) {
        // Animates from the current offset either to -width (fully off to the right) or back to 0,
        // over 200 ms.
        ValueAnimator animator = ValueAnimator.ofInt(getScrollX(), out ? -getWidth() : 0);
        animator.setDuration(200);
        animator.addUpdateListener(a -> scrollTo((Integer) a.getAnimatedValue(), 0));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Fires only when a slide out ends; a return to 0 reports nothing.
                if (out && slidingListener != null) {
                    slidingListener.onSlidingFinished();
                }
            }
        });
        animator.start();
    }
}
