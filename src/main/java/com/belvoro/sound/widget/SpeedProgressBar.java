/*
 * A button drawn entirely in onDraw, with three states held in progress: -1 idle, 0 to 99 filling,
 * 100 done. The click handler set in the constructor moves it from idle to 0, tells the listener,
 * and starts a six-second animator that drives progress to 100 with a redraw on each frame.
 * progress never goes back to -1, so each view acts once.
 */
package com.belvoro.sound.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.belvoro.sound.R;

/**
 * The speed-up button. A tap tells the listener and turns the button into a progress bar that
 * fills to 100%; after that further taps are ignored.
 */
public class SpeedProgressBar extends View {

    public interface OnClickSpeedListener {
        void onClickSpeed();
    }

    private static final long FILL_MILLIS = 6000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private OnClickSpeedListener onClickSpeedListener;
    /**
     * This is also the once-only gate: any value of 0 or more makes later taps return at once.
     */
    private int progress = -1; // -1 until tapped

    public SpeedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set in the constructor; calling setOnClickListener again on this view would replace it
        // and drop this behaviour.
        setOnClickListener(v -> {
            if (progress >= 0) {
                return;
            }
            // Set before the listener runs, so a tap made from inside the listener is already
            // ignored.
            progress = 0;
            if (onClickSpeedListener != null) {
                onClickSpeedListener.onClickSpeed();
            }
            ValueAnimator animator = ValueAnimator.ofInt(0, 100);
            animator.setDuration(FILL_MILLIS);
            animator.addUpdateListener(a -> {
                progress = (Integer) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        });
    }

    public void setOnClickSpeedListener(OnClickSpeedListener listener) {
        this.onClickSpeedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 2f;
        paint.setStyle(Paint.Style.FILL);
        // The background switches when tapped: the title colour while idle, then the ring colour
        // as the track behind the fill.
        paint.setColor(getResources().getColor(progress < 0 ? R.color.baseui_title_bg : R.color.baseui_ring_bg));
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        // No fill is drawn at 0. At 50 the fill covers half the width, with the same end radius as
        // the track.
        if (progress > 0) {
            paint.setColor(getResources().getColor(R.color.baseui_title_bg));
            rect.set(0, 0, getWidth() * progress / 100f, getHeight());
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        String text;
        if (progress < 0) {
            text = getResources().getString(R.string.baseui_speed_start);
        } else if (progress < 100) {
            // The running text is formatted with the current percentage.
            text = getResources().getString(R.string.baseui_speed_running, progress);
        } else {
            text = getResources().getString(R.string.baseui_speed_done);
        }
        paint.setColor(getResources().getColor(progress < 0 ? R.color.baseui_title_text : R.color.baseui_text_main));
        paint.setTextSize(getHeight() * 0.4f);
        paint.setTextAlign(Paint.Align.CENTER);
        // The same vertical centring as the ring text: half of (descent + ascent) is subtracted,
        // moving the baseline below the middle.
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
