/*
 * Draws its text span on a filled rounded rectangle in its own background color and text color,
 * leaving the paint color as it found it.
 */
package com.belvoro.sound.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RoundBackgroundSpan extends ReplacementSpan {

    private int backgroundColor;
    private int textColor;

    public RoundBackgroundSpan(int backgroundColor, int textColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The span reserves text width plus 60 pixels: 20 on each side inside the background and
        // 20 more of empty space after it. Example: text 100 px wide takes 160 px, with a 140 px
        // background.
        int width = (int) paint.measureText(text, start, end);
        return 20 + width + 20 + 20;//文字两端补边距为20
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int previousColor = paint.getColor();
        paint.setColor(backgroundColor);
        int width = (int) paint.measureText(text, start, end);
        canvas.drawRoundRect(new RectF(x, top + 1, x + 20 + width + 20, bottom - 1), 15f, 15f, paint);//上下各减一

        paint.setColor(textColor);//设置文字颜色
        canvas.drawText(text, start, end, x + 20, y, paint);//文字左侧留出20

        paint.setColor(previousColor);
    }
}
