/*
 * Scrolls its own content sideways one pixel per 16 ms frame to form a marquee, posting itself as
 * the Runnable. The text width is measured on the first draw, each setText schedules restart() 1.5
 * s later, and run() wraps the scroll at the text's ends.
 */
package com.dramevik.chat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.support.v7.widget.AppCompatTextView;
import android.widget.TextView;

/**
 * 功能描述：通过滚动实现跑马灯效果
 */
public class NewMarqueTextView extends AppCompatTextView
        implements Runnable {
    private boolean widthMeasured;
    private boolean paused;
    private int textWidth;
    private boolean reverse;
    private int offset;

    /**
     * 获取文字宽度
     */
    private void getTextWidth() {
        Paint paint = this.getPaint();
        String str = this.getText().toString();
        textWidth = (int) paint.measureText(str);
    }

    /**
     * 重新开始滚动
     */
    public void restart() {
        paused = false;
        // Dropping any pending post first keeps a single scroll loop alive, so repeated restarts
        // do not stack and speed up the scroll.
        removeCallbacks(this);
        post(this);
    }

    @Override
    public void destroyDrawingCache() {
        super.destroyDrawingCache();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Measured only once, so later texts keep the first width.
        if (!widthMeasured) {
            getTextWidth();
            widthMeasured = true;
        }
    }

    @Override
    public void run() {
        if (reverse) {
            offset--;
        } else {
            offset++;
        }
        scrollTo(offset, 0);
        // When paused the step is still applied but no next frame is posted, so scrolling stops
        // until restart().
        if (paused) {
            return;
        }
        // With width 200 and textWidth 300, a forward scroll runs 0 to 300 and then jumps to -200,
        // so the text starts just off the right edge. A reverse scroll runs down to -200 and then
        // jumps to 300.
        if (getScrollX() <= -getWidth()) {
            scrollTo(textWidth, 0);
            offset = textWidth;
        } else if (!reverse && getScrollX() >= textWidth) {
            scrollTo(-getWidth(), 0);
            offset = -getWidth();
        }
        postDelayed(this, 16);
    }

    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                restart();
            }
        }, 1500);
    }

    protected NewMarqueTextView() {
        super(null);
    }

    public NewMarqueTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
