/*
 * Draws a round record button and forwards its touches. The disc's fill depends on recordState,
 * and the arc of the ring over it is progress out of maxProgress. Each setter stores its value and
 * requests a redraw, so the owner drives the display as recording advances. onTouchEvent only
 * reports press and release and never changes the state itself.
 */
package com.dramevik.chat.peiliao.voice;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dramevik.chat.R;

/**
 * The hold-to-record button: a disc with a ring that fills clockwise from the top as progress
 * goes to maxProgress. Pressing and releasing it are passed to the TouchCallback; the owner keeps
 * the state (idle, recording, complete, in that order).
 */
public class VoiceRecordCircleView extends View {

    /**
     * Only completeState changes the drawing; idle and recording look the same apart from
     * progress.
     */
    public static final int idleState = 0;
    public static final int recordingState = 1;
    public static final int completeState = 2;

    private int recordState = idleState;
    private int progress;
    private int maxProgress = 100;
    private TouchCallback touchCallback;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();
    /**
     * The ring's stroke width in pixels, fixed at construction from 4dp; it is also how far the
     * disc is inset.
     */
    private final float ringWidth;
    private final int accentColor;

    public interface TouchCallback {
        void onPress();

        void onRelease();
    }

    public VoiceRecordCircleView(Context context) {
        this(context, null);
    }

    public VoiceRecordCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringWidth = 4 * getResources().getDisplayMetrics().density;
        accentColor = ContextCompat.getColor(context, R.color.colorPrimary);
    }

    public int getRecordState() {
        return recordState;
    }

    public void setRecordState(int recordState) {
        this.recordState = recordState;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public TouchCallback getTouchCallback() {
        return touchCallback;
    }

    public void setTouchCallback(TouchCallback touchCallback) {
        this.touchCallback = touchCallback;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is inset by the full stroke width so the ring, whose stroke is centred on
        // this radius, fits inside the view; a 100px view at density 2 gives 50 - 8 = 42.
        float radius = Math.min(getWidth(), getHeight()) / 2f - ringWidth;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.FILL);
        // A finished take shows a full disc in the accent colour.
        paint.setColor(recordState == completeState ? accentColor : 0xFFF0F0F0);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        paint.setColor(accentColor);
        ringRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Progress above the maximum is clamped, so 30 of 100 gives 108 degrees; a maximum of 0 or
        // less draws no arc instead of dividing by zero.
        float sweep = maxProgress > 0 ? 360f * Math.min(progress, maxProgress) / maxProgress : 0;
        // -90 degrees is twelve o'clock, and a positive sweep runs clockwise.
        canvas.drawArc(ringRect, -90, sweep, false, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (touchCallback != null) {
                    touchCallback.onPress();
                }
                // Consuming the down event is what makes the view receive the matching up or
                // cancel.
                return true;
            case MotionEvent.ACTION_UP:
            // A cancel, such as a parent taking over the gesture, counts as a release so the press
            // still ends for the callback.
            case MotionEvent.ACTION_CANCEL:
                if (touchCallback != null) {
                    touchCallback.onRelease();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
