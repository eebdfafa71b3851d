/*
 * setViewPager wires everything: it clears the tabs, moves the page-change listener from the old
 * pager to the new one, then builds one tab per adapter page. Pager scrolling feeds
 * TabStrip.scrolledTo with the page and fraction, and TabStrip's onDraw slides the underline
 * between that tab and the next. The same callback scrolls the row to keep the moving tab centred.
 * Selection is set on the tab views themselves, so selector backgrounds can style them.
 * setCustomTabView and setDistributeEvenly are read only while tabs are built, so they must come
 * before setViewPager.
 */
package com.dramevik.chat.utils.SlidingTab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs for a ViewPager, one per page, titled with the adapter's page titles. The
 * selected tab is underlined; the line follows the pager while it is dragged, and a tap on a tab
 * turns to its page.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final TabStrip tabStrip;
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private boolean distributeEvenly;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Lets the strip stretch to the full width when the tabs are narrower than the view, which
        // evenly shared widths need.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        // The strip is the one child a HorizontalScrollView allows.
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Each tab is inflated from layoutResId; its title goes into the TextView textViewId.
     */
    public void setCustomTabView(@LayoutRes int layoutResId, @IdRes int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    /**
     * The underline's colours, used for the tabs in turn.
     */
    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.colors = colors;
        tabStrip.invalidate();
    }

    /**
     * Tabs share the width equally instead of taking their own widths.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs and the old listener go first, so a second call leaves no stale tabs and no
        // listener still moving this strip.
        tabStrip.removeAllViews();
        if (this.viewPager != null && pageChangeListener != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        if (viewPager == null) {
            // A null pager leaves an empty strip.
            return;
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                tabStrip.scrolledTo(position, positionOffset);
                View tab = tabStrip.getChildAt(position);
                if (tab != null) {
                    // Centres the moving tab: its left edge plus the dragged part of its width,
                    // minus half the room around it. E.g. left 300, width 200, offset 0.5, view
                    // width 1000: 300 + 100 - 400 = 0.
                    smoothScrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2, 0);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Selection changes only when the pager picks a page, while the underline moves
                // continuously.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        populateTabStrip();
    }

    private void populateTabStrip() {
        PagerAdapter adapter = viewPager.getAdapter();
        // No tabs without an adapter; an adapter set later needs another setViewPager call.
        if (adapter == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView;
            TextView titleView;
            if (tabViewLayoutId != 0) {
                // Not attached yet, so the width can be changed before addView.
                tabView = inflater.inflate(tabViewLayoutId, tabStrip, false);
                titleView = tabView.findViewById(tabViewTextViewId);
            } else {
                titleView = new TextView(getContext());
                tabView = titleView;
            }
            // A layout lacking textViewId gives an untitled tab instead of failing.
            if (titleView != null) {
                titleView.setText(adapter.getPageTitle(i));
            }
            if (distributeEvenly) {
                // Width 0 and weight 1 split the strip equally among the tabs.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabStrip.generateLayoutParams(tabView.getLayoutParams());
                lp.width = 0;
                lp.weight = 1;
                tabView.setLayoutParams(lp);
            }
            final int page = i;
            tabView.setOnClickListener(v -> viewPager.setCurrentItem(page));
            tabStrip.addView(tabView);
        }
        // Matches the pager's current page at once instead of waiting for a scroll event.
        selectTab(viewPager.getCurrentItem());
        tabStrip.scrolledTo(viewPager.getCurrentItem(), 0f);
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
    }

    /**
     * The tabs in a row, with the underline drawn below the selected one.
     */
    private static class TabStrip extends LinearLayout {
        private final Paint paint = new Paint();
        private final int thickness;
        /**
         * One default colour until setSelectedIndicatorColors is called.
         */
        private int[] colors = {0xFF33B5E5};
        private int position;
        private float offset;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; the underline needs it.
            setWillNotDraw(false);
            // 3dp in pixels, e.g. 9 at density 3.
            thickness = (int) (3 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected LinearLayout.LayoutParams generateLayoutParams(android.view.ViewGroup.LayoutParams lp) {
            // Views built in code have no params yet: they get wrap-content width and full height.
            return lp == null ? new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
                    : new LinearLayout.LayoutParams(lp);
        }

        void scrolledTo(int position, float offset) {
            this.position = position;
            this.offset = offset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View tab = getChildAt(position);
            if (tab == null || colors.length == 0) {
                return;
            }
            int left = tab.getLeft();
            int right = tab.getRight();
            View next = getChildAt(position + 1);
            if (offset > 0f && next != null) {
                // Moves both edges part of the way to the next tab; e.g. left 0, next left 200,
                // offset 0.25 gives 50.
                left = (int) (left + offset * (next.getLeft() - left));
                right = (int) (right + offset * (next.getRight() - right));
            }
            // Colours cycle by page: with two colours, page 3 uses colors[1].
            paint.setColor(colors[position % colors.length]);
            canvas.drawRect(left, getHeight() - thickness, right, getHeight(), paint);
        }
    }
}
