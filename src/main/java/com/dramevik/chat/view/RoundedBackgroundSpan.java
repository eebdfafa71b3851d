/*
 * Paints a filled rounded rectangle with its own label centered on it in place of a range of text,
 * keeping the width that range would take. getSize reserves the measured width of the covered
 * characters. draw fills that width, less one dp, from just under the ascent to just above the
 * line bottom, then writes the stored label instead of the covered characters. Radius and label
 * size are fixed in pixels at construction from the given Context.
 */
package com.dramevik.chat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.dramevik.chat.utils.ScreenUtils;

public class RoundedBackgroundSpan  extends ReplacementSpan {
    private int backgroundColor = 0;
    private int textColor = 0;
    private Context context;
    private int radius;
    private int textSize;
    /**
     * Label drawn on the pill; it is independent of the characters the span replaces.
     */
    private String text;

    public RoundedBackgroundSpan(String text, Context context, int backgroundColor,int textColor) {
        super();
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.context = context;
        this.text = text;
        initDimens(context);
    }

    private void initDimens(Context context) {
        this.context = context;
        // The radius of 8 and text size of 10 are converted once through ScreenUtils.dip2px when the
        // span is built.
        this.radius = ScreenUtils.dip2px(this.context, 8);
        this.textSize = ScreenUtils.dip2px(this.context, 10);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        paint.setAntiAlias(true);
        // Top sits one dp below the ascent line and bottom one dp above the line's bottom, so the
        // pill spans about the font's height.
        float mTopY = y + fm.ascent + ScreenUtils.dip2px(this.context, 1);
        float mBottomY = bottom - ScreenUtils.dip2px(this.context, 1);

        RectF rectF = new RectF(x, mTopY, x + measureWidth(paint, text, start, end), mBottomY);
        paint.setColor(this.backgroundColor);
        canvas.drawRoundRect(rectF, this.radius, this.radius, paint);
        // Draw the text
        paint.setColor(this.textColor);
        // Color, size and centre alignment are changed on the passed paint and not restored; the
        // label uses this span's fixed size, not the line's text size.
        paint.setTextSize(this.textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(this.text, rectF.centerX(), y - ScreenUtils.dip2px(this.context, 1), paint);

    }

    /**
     * fm is left untouched, so line height comes from the surrounding text; a covered width of
     * 40.4 px reserves 40 px.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Width of the covered text
        return Math.round(paint.measureText(text, start, end));
    }



    /**
     * One dp narrower than the reserved width, leaving a small gap after the pill.
     */
    private float measureWidth(Paint paint, CharSequence text, int start, int end) {
        return paint.measureText(text, start, end) - ScreenUtils.dip2px(this.context, 1);
    }
}
