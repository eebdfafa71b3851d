/*
 * Keeps a second plain TextView built from the same attributes and draws it just before its own
 * text, so the two render stacked. Measure, layout and layout params are mirrored onto the inner
 * view so both keep the same size and text.
 */
package com.dramevik.chat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.support.v7.widget.AppCompatTextView;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 功能描述：文字描边
 */
public class NewStrokeTextView extends AppCompatTextView {
    private TextView strokeTextView;

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing the inner view first puts it underneath this view's text.
        strokeTextView.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        strokeTextView.layout(left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence text = strokeTextView.getText();
        // Copies the text across whenever it differs and requests a redraw, so the inner view
        // follows setText without needing its own hook.
        if (text == null || !text.equals(this.getText())) {
            strokeTextView.setText(this.getText());
            postInvalidate();
        }
        strokeTextView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        strokeTextView.setLayoutParams(params);
    }

    protected NewStrokeTextView() {
        super(null);
    }

    public NewStrokeTextView(Context context) {
        this(context, null);
    }

    public NewStrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeTextView = new TextView(context, attrs);
    }
}
