package com.dramevik.chat.peiliao.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The spinning list of a slot machine: it moves only when the code scrolls it, never under the
 * finger, so the item it stops on is the one the code chose.
 */
public class JackpotRecyclerView extends RecyclerView {

    public JackpotRecyclerView(Context context) {
        this(context, null);
    }

    public JackpotRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return false;
    }
}
