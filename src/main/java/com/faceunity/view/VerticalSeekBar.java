/*
 * SeekBar shown and operated vertically. Measuring swaps width and height, size changes reach the
 * superclass swapped, and drawing is rotated a quarter turn counter-clockwise and shifted. A touch
 * sets progress from its vertical position, with the top at maximum.
 */
package com.faceunity.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.SeekBar;

@SuppressLint("AppCompatCustomView")
public class VerticalSeekBar extends SeekBar {
    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.rotate(-90); //逆时针旋转90度
        // 将旋转后的视图移动回可视区域
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 宽高切换;
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Passing the swapped size makes the superclass lay out its track along the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    public boolean onTouchEvent (MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event. getAction()) {
            case MotionEvent. ACTION_DOWN:
            case MotionEvent. ACTION_UP:
            case MotionEvent. ACTION_MOVE:
                // With max 100 and height 400, a touch at y=100 gives 100 - 25 = 75, and y=0 gives
                // the maximum. Positions outside the view give values that setProgress clamps to
                // the range.
                setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                Log. i("Progress", "" + getProgress());
                // Calling onSizeChanged again with the current size makes the superclass recompute
                // its layout for the new progress, passing the dimensions swapped again.
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;
        }
        // Every event is consumed and super is not called. Listeners therefore see fromUser false
        // and get no start or stop tracking callbacks.
        return true;
    }
}
