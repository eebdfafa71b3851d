/*
 * ViewPager that lets one chosen view opt out of its touch handling: a down event inside that
 * view's bounds is refused, so the gesture goes neither to the pager nor to its children.
 */
package com.dramevik.chat.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class EventInterceptionViewPage extends ViewPager {

    private View eventView;

    public EventInterceptionViewPage(@NonNull Context context) {
        super(context);
    }

    public EventInterceptionViewPage(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is tested, because refusing it stops the rest of the gesture from being
        // delivered here. getLeft, getTop and the others are relative to eventView's parent, so
        // the check matches the pager's coordinates only when they share an origin.
        if (eventView != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (ev.getX() <= eventView.getRight()
                    && ev.getX() >= eventView.getLeft()
                    && ev.getY() >= eventView.getTop()
                    && ev.getY() <= eventView.getBottom()) {
                return false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setEventView(View eventView) {
        this.eventView = eventView;
    }
}
