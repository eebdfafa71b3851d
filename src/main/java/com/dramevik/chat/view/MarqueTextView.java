/*
 * Always reports itself focused, so the platform TextView marquee keeps scrolling even when the
 * view does not hold real focus.
 */
package com.dramevik.chat.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 描述         跑马灯效果的TextView
 */

public class MarqueTextView extends AppCompatTextView {

    public MarqueTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MarqueTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueTextView(Context context) {
        super(context);
    }

    /**
     * Returning true on every call is what keeps an ellipsize-marquee text running while another
     * view has focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }

}
