/*
 * Draws a ring progress indicator in onDraw: a full background circle, an accent arc proportional
 * to progress, and optional centred "+N" text. The setters store state and request a redraw.
 * setProgress is synchronized and uses postInvalidate, so it can be called off the UI thread; the
 * text setters use invalidate and belong on the UI thread.
 */
package com.belvoro.sound.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.belvoro.sound.R;

/**
 * A ring that fills clockwise from the top with the progress (0-100). Once the text is made
 * displayable it shows the gold amount in its centre as "+N".
 */
public class RoundProgressBar extends View {
    private static final int MAX = 100;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private int addGoldNum;
    private boolean textIsDisplayable;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public synchronized int getProgress() {
        return progress;
    }

    public synchronized void setProgress(int progress) {
        // Clamped to 0..100: 130 is stored as 100 and -5 as 0.
        this.progress = Math.max(0, Math.min(MAX, progress));
        postInvalidate();
    }

    public void setAddGoldNum(int addGoldNum) {
        this.addGoldNum = addGoldNum;
        invalidate();
    }

    public void setTextIsDisplayable(boolean textIsDisplayable) {
        this.textIsDisplayable = textIsDisplayable;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = getResources().getDisplayMetrics().density * 4;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // Inset by half the stroke so the ring stays inside the view. A 100 px square at density 2
        // gives stroke 8 and radius 46.
        float radius = Math.min(cx, cy) - stroke / 2;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(getResources().getColor(R.color.baseui_ring_bg));
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(getResources().getColor(R.color.baseui_accent));
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Starts at -90 degrees (the top) and sweeps clockwise; progress 25 gives a 90-degree arc.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);
        if (textIsDisplayable && addGoldNum > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(radius * 0.6f);
            paint.setTextAlign(Paint.Align.CENTER);
            // Moving the baseline by half of (descent + ascent) centres the glyphs on cy. The
            // paint keeps FILL and these text settings until the next onDraw resets the style and
            // stroke.
            canvas.drawText("+" + addGoldNum, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
