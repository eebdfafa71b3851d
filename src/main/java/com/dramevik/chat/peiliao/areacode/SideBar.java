/*
 * Measures, draws and hit-tests one shared letters list. onMeasure asks for one font line per
 * letter, while onDraw and onTouchEvent split whatever height the view gets evenly among the
 * letters, so drawing and touching agree on the cells. touchedIndex carries the last reported cell
 * from one touch event to the next.
 */
package com.dramevik.chat.peiliao.areacode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A column of letters, A to Z to start with, each with an equal share of the height. Touching or
 * sliding over a letter reports it once per letter; lifting the finger reports a reset.
 */
public class SideBar extends View {

    public List<String> letters = new ArrayList<>(Arrays.asList("A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"));
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterChangeListener onLetterChangeListener;
    /**
     * -1 means nothing has been reported in the current touch, so the first DOWN always reports.
     */
    private int touchedIndex = -1;

    public interface OnLetterChangeListener {
        void onLetterChange(String letter);

        void onReset();
    }

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        paint.setColor(0xFF666666);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Inserts at index (0 to size) and shifts the later letters down. The height onMeasure wants
     * grows with the count, which is why a new layout pass is requested.
     */
    public void addLetter(String letter, int index) {
        letters.add(index, letter);
        requestLayout();
        invalidate();
    }

    public void setOnLetterChangeListener(OnLetterChangeListener onLetterChangeListener) {
        this.onLetterChangeListener = onLetterChangeListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wanted size: a font spacing of 16.2 px rounds up to 17, so 26 letters ask for 442 px
        // plus vertical padding.
        int letterHeight = (int) Math.ceil(paint.getFontSpacing());
        int width = (int) Math.ceil(paint.measureText("W")) + getPaddingLeft() + getPaddingRight();
        int height = letterHeight * letters.size() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float letterHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) letters.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float letterHeight = letterHeight();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Centres each glyph in its cell. Ascent is negative, so a 20 px cell with ascent -11 and
        // descent 3 puts the baseline 10 + 4 = 14 px into the cell.
        float baseline = letterHeight / 2 - (metrics.ascent + metrics.descent) / 2;
        for (int i = 0; i < letters.size(); i++) {
            canvas.drawText(letters.get(i), getWidth() / 2f, getPaddingTop() + letterHeight * i + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Finds the cell under the finger. With 10 px top padding and 20 px cells, y = 55
                // gives (55 - 10) / 20 = 2, which is "C". The clamp keeps a slide above or below
                // the column on the first or last letter.
                int index = (int) ((event.getY() - getPaddingTop()) / letterHeight());
                index = Math.max(0, Math.min(index, letters.size() - 1));
                if (index != touchedIndex) {
                    touchedIndex = index;
                    if (onLetterChangeListener != null) {
                        onLetterChangeListener.onLetterChange(letters.get(index));
                    }
                }
                // Consuming DOWN is what keeps MOVE and UP coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Forgets the cell, so the next touch reports a letter even if it is the same one.
                touchedIndex = -1;
                if (onLetterChangeListener != null) {
                    onLetterChangeListener.onReset();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
