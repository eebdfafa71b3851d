/*
 * Builds a circular clip path whenever the size changes, then applies it around the ImageView's
 * own drawing. Anything the drawable paints outside the circle is therefore not shown.
 */
package com.dramevik.chat.peiliao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView whose content, whatever drawable it holds, is clipped to the largest circle centred
 * in the view.
 */
public class FinalCircleImageView extends AppCompatImageView {

    private final Path clipPath = new Path();

    public FinalCircleImageView(Context context) {
        this(context, null);
    }

    public FinalCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Reset first, or addCircle would add a second circle to the old one. Example: a 100x60
        // view gets a circle centred at (50,30) with radius 30, and the wider sides are cut off.
        clipPath.reset();
        clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and restoring keeps the clip to this onDraw, so drawing done after it is not
        // clipped.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
