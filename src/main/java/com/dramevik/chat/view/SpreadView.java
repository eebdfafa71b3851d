/*
 * Draws a filled center circle with rings that spread outward and fade, redrawing itself every
 * frameDelay ms. radii and alphas are parallel lists with one entry per ring, holding each ring's
 * distance beyond maxRadius and its alpha. onDraw draws them, advances them by step, adds a ring
 * once the newest has moved past ringSpacing, and drops the oldest at eight. The lists start with
 * one ring and removal happens only at eight entries, so the newest-ring lookup always finds one.
 */
package com.dramevik.chat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.dramevik.chat.R;

import java.util.ArrayList;
import java.util.List;

public class SpreadView extends View {
    private float centerX;
    private float centerY;
    private Paint centerPaint;

    /**
     * Also the inner edge of every ring, since rings are drawn at their offset plus this value.
     */
    private int maxRadius = 100;//Center circle radius
    private int step = 2;//Radius Increase distance
    private int ringSpacing = 100;//Center of ring distance
    private int frameDelay = 50;//Update time

    private List<Integer> radii = new ArrayList();//Circle Spreading Radius
    private List<Integer> alphas = new ArrayList();
    private Paint ringPaint;

    public SpreadView(Context context) {
        this(context, null);
    }

    public SpreadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpreadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by position in the SpreadView styleable: 0 center color, 2 step, 3
        // ring spacing, 4 max radius, 5 ring color. Unset ones keep the field defaults or
        // colorAccent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SpreadView, defStyleAttr, 0);
        maxRadius = typedArray.getInt(4, maxRadius);

        ringSpacing = typedArray.getInt(3, ringSpacing);

        int centerColor = typedArray.getColor(0, ContextCompat.getColor(context, R.color.colorAccent));
        int ringColor = typedArray.getColor(5, ContextCompat.getColor(context, R.color.colorAccent));

        step = typedArray.getInt(2, step);
        typedArray.recycle();

        centerPaint = new Paint();
        centerPaint.setColor(centerColor);
        centerPaint.setAntiAlias(true);

        alphas.add(255);
        radii.add(0);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        // setColor below replaces this alpha with the ring color's own; onDraw sets each ring's
        // alpha before drawing anyway.
        ringPaint.setAlpha(255);
        ringPaint.setColor(ringColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < radii.size(); i++) {
            int alpha = alphas.get(i);
            ringPaint.setAlpha(alpha);
            int radius = radii.get(i);

            canvas.drawCircle(centerX, centerY, radius + maxRadius, ringPaint);

            // Alpha is floored at 1, so it stays above zero and growth stops only at offset 300.
            // With step 2, a ring reaches alpha 1 after 127 frames and stops at 300 after 150.
            if (alpha > 0 && radius < 300) {
                alphas.set(i, alpha - step > 0 ? alpha - step : 1);
                radii.set(i, radius + step);
            }
        }

        // With step 2 and spacing 100, the newest ring reaches 102 after 51 frames, about 2.5 s at
        // 50 ms each, and a new ring starts at offset 0, alpha 255.
        if (radii.get(radii.size() - 1) > ringSpacing) {
            radii.add(0);
            alphas.add(255);
        }
        // Adding an eighth ring drops the oldest, so seven remain after that frame.
        if (radii.size() >= 8) {
            alphas.remove(0);
            radii.remove(0);
        }

        // Rings are filled discs with the default paint style; drawing the center last covers them
        // out to maxRadius.
        canvas.drawCircle(centerX, centerY, maxRadius, centerPaint);
        // Schedules the next frame, so the animation runs for as long as the view keeps being
        // drawn.
        postInvalidateDelayed(frameDelay);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division: a width of 301 puts the center at 150.
        centerX = w / 2;
        centerY = h / 2;
    }
}
