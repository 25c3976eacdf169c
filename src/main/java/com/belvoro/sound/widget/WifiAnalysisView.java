/*
 * Draws one check item from four int states and a shared angle. reset() returns it to IDLE.
 * startAnalysis() runs a two-second ValueAnimator whose updates move the angle and redraw, and
 * whose end callback switches to DONE or RISK and calls the listener. The field animator marks the
 * live run, so a run that is no longer in that field ends without effect; this is how reset(), a
 * restart and detaching stop a run without a finish call. onDraw reads only state and angle.
 */
package com.belvoro.sound.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.belvoro.sound.R;

/**
 * One check item of the wifi analysis: a grey ring while idle, a spinning arc while it runs, then
 * a green tick, or an orange "!" when the check found a risk that was not fixed. The finish
 * listener runs when a run ends (not when it is reset); each new listener replaces the last.
 */
public class WifiAnalysisView extends View {

    public interface OnFinishListener {
        void onFinish();
    }

    private static final long RUN_MILLIS = 2000;
    private static final int IDLE = 0, RUNNING = 1, DONE = 2, RISK = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Path path = new Path();
    private OnFinishListener onFinishListener;
    private ValueAnimator animator;
    private int state = IDLE;
    private float angle;

    public WifiAnalysisView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.onFinishListener = listener;
    }

    public void reset() {
        // Clearing the field before cancel() matters: cancel() ends the animator at once, and its
        // end callback then finds animator != run and returns without setting the end state or
        // calling the listener.
        ValueAnimator running = animator;
        animator = null;
        if (running != null) {
            running.cancel();
        }
        state = IDLE;
        invalidate();
    }

    /** The first item of the speed-up run. */
    public void startSpeedUp() {
        startAnalysis(false, true);
    }

    /**
     * @param riskFound the item ends on a found risk...
     * @param fixing    ...unless this run fixes it (the speed-up run)
     */
    public void startAnalysis(boolean riskFound, boolean fixing) {
        reset();
        // Only a found risk in a run that does not fix it ends on RISK: (true, false) gives RISK,
        // while startSpeedUp's (false, true) and (true, true) both give DONE.
        final int endState = riskFound && !fixing ? RISK : DONE;
        // Going from 0 to 720 degrees over RUN_MILLIS turns the arc twice in 2000 ms.
        final ValueAnimator run = ValueAnimator.ofFloat(0, 720);
        run.setDuration(RUN_MILLIS);
        run.addUpdateListener(a -> {
            angle = (Float) a.getAnimatedValue();
            invalidate();
        });
        run.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator != run) {
                    return;
                }
                animator = null;
                state = endState;
                invalidate();
                if (onFinishListener != null) {
                    onFinishListener.onFinish();
                }
            }
        });
        // Set before start() so the end callback's identity check matches this run.
        animator = run;
        state = RUNNING;
        run.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops a running animator, so nothing redraws the detached view and no finish call fires
        // after detach.
        reset();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is 2dp and the radius is the smaller half-side minus one stroke, so the ring
        // stays inside the view: a 48x48 view at density 2 gives stroke 4, centre 24 and radius
        // 20.
        float stroke = getResources().getDisplayMetrics().density * 2;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float r = Math.min(cx, cy) - stroke;
        paint.setStrokeWidth(stroke);
        if (state == IDLE || state == RUNNING) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(getResources().getColor(R.color.baseui_ring_bg));
            canvas.drawCircle(cx, cy, r, paint);
            if (state == RUNNING) {
                paint.setColor(getResources().getColor(R.color.baseui_title_bg));
                oval.set(cx - r, cy - r, cx + r, cy + r);
                // Android puts 0 degrees at 3 o'clock, so the -90 offset makes angle 0 draw a
                // quarter arc from 12 o'clock, which then follows the animated angle clockwise.
                canvas.drawArc(oval, angle - 90, 90, false, paint);
            }
            return;
        }
        // DONE and RISK fill the same circle in different colours, then draw the glyph over it
        // with a stroke 1.5 times wider; the shared Paint is set to each style it needs before
        // use.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(state == DONE ? R.color.baseui_ok : R.color.baseui_warn));
        canvas.drawCircle(cx, cy, r, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke * 1.5f);
        paint.setColor(getResources().getColor(R.color.baseui_title_text));
        path.reset();
        if (state == DONE) {
            path.moveTo(cx - r * 0.45f, cy);
            path.lineTo(cx - r * 0.1f, cy + r * 0.35f);
            path.lineTo(cx + r * 0.45f, cy - r * 0.3f);
            canvas.drawPath(path, paint);
        } else {
            // The RISK glyph is a bar from half the radius above centre to 0.15r below it, with a
            // dot at 0.4r below, forming an upright exclamation mark.
            canvas.drawLine(cx, cy - r * 0.5f, cx, cy + r * 0.15f, paint);
            canvas.drawPoint(cx, cy + r * 0.4f, paint);
        }
    }
}
