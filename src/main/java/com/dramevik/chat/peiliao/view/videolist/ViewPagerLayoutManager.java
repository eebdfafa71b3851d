/*
 * Turns a linear RecyclerView layout into a paged one: the snap helper makes each scroll end on a
 * single page, each scroll step records its direction, and child attach and detach events plus the
 * idle scroll state become page callbacks. The snap helper and the child listener are only wired
 * up once the manager is attached to a RecyclerView.
 */
package com.dramevik.chat.peiliao.view.videolist;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A list of full-size pages that snaps to one page at a time, like a ViewPager, and reports its
 * pages to an OnViewPagerListener.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    private final PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
    private OnViewPagerListener onViewPagerListener;
    /**
     * The last scroll step: positive towards the next page.
     */
    private int lastDelta;

    /**
     * Attach and detach events stand in for pages entering and leaving the screen, and the
     * direction comes from the latest scroll step; before any scroll lastDelta is 0, so the first
     * pages report isNext true.
     */
    private final RecyclerView.OnChildAttachStateChangeListener childListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    if (onViewPagerListener != null) {
                        onViewPagerListener.onPageScrolled(lastDelta >= 0, getPosition(view));
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                    if (onViewPagerListener != null) {
                        onViewPagerListener.onPageRelease();
                    }
                }
            };

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setOnViewPagerListener(OnViewPagerListener onViewPagerListener) {
        this.onViewPagerListener = onViewPagerListener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        pagerSnapHelper.attachToRecyclerView(view);
        // This is paired with the removal in onDetachedFromWindow, so each window attachment adds
        // the listener once.
        view.addOnChildAttachStateChangeListener(childListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(childListener);
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE && onViewPagerListener != null) {
            // The page the snap helper aligns to is the one the list came to rest on.
            View snapView = pagerSnapHelper.findSnapView(this);
            if (snapView != null) {
                onViewPagerListener.onPageSelected(getPosition(snapView), lastDelta >= 0);
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Stored before scrolling so that attach callbacks fired while super fills in pages see
        // this step's direction; a dy of 40 means the list is moving towards higher positions.
        lastDelta = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        lastDelta = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }
}
