/*
 * Replaces smoothScrollToPosition with a LinearSmoothScroller whose time per pixel is divided by
 * speedFactor. The factor is read on every frame's speed calculation, so it must be set before the
 * scroll starts.
 */
package com.dramevik.chat.peiliao.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * A vertical list whose smooth scrolls run at speedFactor times the usual speed (0.8 is a fifth
 * slower).
 */
public class JackpotLinearLayoutManger extends LinearLayoutManager {

    /**
     * The default of 1 keeps the usual speed; a value above 1 scrolls faster.
     */
    private float speedFactor = 1f;

    public JackpotLinearLayoutManger(Context context) {
        super(context);
    }

    public void setSpeedFactor(float speedFactor) {
        this.speedFactor = speedFactor;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // calculateSpeedPerPixel gives milliseconds per pixel. Dividing by 0.8 makes each
                // pixel take 1.25 times as long.
                return super.calculateSpeedPerPixel(displayMetrics) / speedFactor;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
