/*
 * Vertical ViewPager whose swiping can be switched off with setScrollable. While disabled it
 * neither intercepts touches nor lets the base class handle its own, so the page stays put. In
 * either mode, a vertical drag of more than 500 pixels that outweighs horizontal movement reports
 * the current scrollable flag to the slide listener.
 */
package com.dramevik.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

/**
 * 自定义垂直滑动ViewPager，可禁止滑动
 */
public class CustomVerticalViewPager extends VerticalViewPager {

    float lastX ,lastY;
    OnSlideListener slideListener;
    private boolean scrollable = true;
    private boolean dragging = false;

    public CustomVerticalViewPager(Context context) {
        super(context);
    }

    public CustomVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                lastX = ev.getX();
                lastY = ev.getY();
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                float nowX = ev.getX();
                float nowY = ev.getY();
                float absY = Math.abs(nowY - lastY);
                float absX = Math.abs(nowX - lastX);
                // Fires on every MOVE event past the threshold, so the listener can be called many
                // times in one gesture.
                if (absY > 500 && absY > absX) {
                    if (slideListener != null) {
                        slideListener.onSlide(scrollable);
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Returning false while disabled leaves the gesture with the children.
        return scrollable ? super.onInterceptTouchEvent(ev) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try{
            if (!scrollable) {
                // Consumes the event without passing it on, so the base class never scrolls.
                return true;
            }

            if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                dragging = true;
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                dragging = false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return super.onTouchEvent(ev);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
    public void setSlideListener(OnSlideListener slideListener) {
        this.slideListener = slideListener;
    }
    public interface OnSlideListener {
        void onSlide (boolean scrollable);
    }
}
