/*
 * Places each adapter position by arithmetic alone: its page is position / onePageSize, and its
 * slot within that page gives the row and column, so no item is measured ahead. The one shared
 * state is offset. scrollBy clamps and moves it, onLayoutChildren re-clamps it after data changes,
 * and fill lays out from it. The snap helper reads getStartPage, findSnapView and distanceToPageOf
 * to pick a page and compute the px needed to reach it. The page count and current page reach the
 * PageListener only when they change.
 */
package com.dramevik.chat.peiliao.order.widget;

import android.graphics.PointF;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;

/**
 * Lays items out in pages of rows x columns, filled row by row, the pages side by side
 * (HORIZONTAL) or one under another (VERTICAL). Each page is as big as the list; items share it
 * evenly. A PagerGridSnapHelper makes it stop on whole pages.
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    private final int rows;
    private final int columns;
    private final int orientation;
    /**
     * Items per page; for example, 2 rows x 4 columns gives 8.
     */
    private final int onePageSize;
    /**
     * How far the list is scrolled, in px along the paging direction.
     */
    private int offset;
    /**
     * Starts at -1, so the first layout always reports a count, even a count of 0.
     */
    private int pageCount = -1;
    /**
     * Starts at -1, so the first fill always reports page 0.
     */
    private int currentPage = -1;
    private PageListener pageListener;

    public interface PageListener {
        void onPageSelected(int page);

        void onPageCountChanged(int count);
    }

    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        this.rows = rows;
        this.columns = columns;
        this.orientation = orientation;
        this.onePageSize = rows * columns;
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int pageHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /**
     * The length of one page along the paging direction.
     */
    int pageSize() {
        return orientation == HORIZONTAL ? pageWidth() : pageHeight();
    }

    int getOnePageSize() {
        return onePageSize;
    }

    int getPageCount() {
        return pageCount;
    }

    /**
     * The page whose start is at or before the scroll offset.
     */
    int getStartPage() {
        // Integer division floors. With a page size of 1000 and an offset of 1500, this gives page
        // 1. The zero check covers the time before the list has a size.
        return pageSize() <= 0 ? 0 : offset / pageSize();
    }

    /**
     * The px to scroll so that the page holding this position starts at the list's edge.
     */
    int[] distanceToPageOf(int position) {
        // Example: with 8 per page, position 17 is on page 2. With a page size of 1000 and an
        // offset of 1500, the distance is 2000 - 1500 = 500. A negative result means scrolling
        // back.
        int distance = position / onePageSize * pageSize() - offset;
        return orientation == HORIZONTAL ? new int[]{distance, 0} : new int[]{0, distance};
    }

    /**
     * A laid-out item of the page that fills most of the list, or null.
     */
    View findSnapView() {
        // This rounds rather than floors. An offset of 1500 gives page 2 and 1400 gives page 1.
        // The first child found on that page is returned.
        int page = pageSize() <= 0 ? 0 : Math.round((float) offset / pageSize());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (getPosition(child) / onePageSize == page) {
                return child;
            }
        }
        return null;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Returns without laying anything out during the pre-layout pass.
        if (state.isPreLayout()) {
            return;
        }
        // Ceiling division: 17 items at 8 per page make 3 pages. With a page size of 1000, the
        // offset is then kept within 0..2000.
        setPageCount((getItemCount() + onePageSize - 1) / onePageSize);
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        // Items may have gone: stay within the pages that are left.
        offset = Math.max(0, Math.min(offset, (pageCount - 1) * pageSize()));
        fill(recycler);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler);
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler) {
        // Clamped between 0 and the start of the last page. Example: offset 1900, delta 300, max
        // 2000 gives 2000, so consumed is 100. Returning less than delta tells RecyclerView that
        // the edge was reached.
        int newOffset = Math.max(0, Math.min(offset + delta, (pageCount - 1) * pageSize()));
        int consumed = newOffset - offset;
        offset = newOffset;
        fill(recycler);
        return consumed;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        // Only the sign is returned. The smooth scroller uses it as a direction until the target
        // view is laid out.
        int distance = distanceToPageOf(targetPosition)[orientation == HORIZONTAL ? 0 : 1];
        float direction = Math.signum(distance);
        return orientation == HORIZONTAL ? new PointF(direction, 0) : new PointF(0, direction);
    }

    /**
     * Lays out the items that show at the current offset and recycles the rest.
     */
    private void fill(RecyclerView.Recycler recycler) {
        // Every view goes to scrap first. getViewForPosition reuses views from there, and any left
        // over are recycled once the loop ends.
        detachAndScrapAttachedViews(recycler);
        // Integer division. A width of 1001 across 4 columns gives cells of 250 px and leaves 1 px
        // unused at the page's edge.
        int itemWidth = pageWidth() / columns;
        int itemHeight = pageHeight() / rows;
        int offsetX = orientation == HORIZONTAL ? offset : 0;
        int offsetY = orientation == HORIZONTAL ? 0 : offset;
        Rect visible = new Rect(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + pageWidth(),
                getPaddingTop() + pageHeight());
        Rect decor = new Rect();
        // Each page is exactly as big as the list, so at most the start page and the next one can
        // show. An offset of 1500 with 8 per page covers positions 8 to 23.
        int first = getStartPage() * onePageSize;
        int end = Math.min(getItemCount(), first + 2 * onePageSize);
        for (int position = first; position < end; position++) {
            int page = position / onePageSize;
            int index = position % onePageSize;
            // Index 5 in a 4-column page lands in column 1, row 1.
            int left = getPaddingLeft() + index % columns * itemWidth - offsetX;
            int top = getPaddingTop() + index / columns * itemHeight - offsetY;
            if (orientation == HORIZONTAL) {
                left += page * pageWidth();
            } else {
                top += page * pageHeight();
            }
            Rect rect = new Rect(left, top, left + itemWidth, top + itemHeight);
            // Only cells wholly outside the padded area are skipped, so partly visible cells are
            // still laid out.
            if (!Rect.intersects(visible, rect)) {
                continue;
            }
            View child = recycler.getViewForPosition(position);
            addView(child);
            // Decorations are taken from inside the cell, so each item plus its decoration fills
            // the cell exactly. Math.max keeps the measure spec from going negative when
            // decorations exceed the cell.
            calculateItemDecorationsForChild(child, decor);
            child.measure(View.MeasureSpec.makeMeasureSpec(Math.max(0, itemWidth - decor.left - decor.right), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(Math.max(0, itemHeight - decor.top - decor.bottom), View.MeasureSpec.EXACTLY));
            layoutDecorated(child, rect.left + decor.left, rect.top + decor.top,
                    rect.right - decor.right, rect.bottom - decor.bottom);
        }
        // The list is copied first, because recycling a view removes it from the scrap list being
        // walked.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
        // Rounded the same way as findSnapView, so the page the listener reports matches the page
        // a snap settles on.
        setCurrentPage(pageSize() <= 0 ? 0 : Math.round((float) offset / pageSize()));
    }

    private void setPageCount(int count) {
        if (count != pageCount) {
            pageCount = count;
            if (pageListener != null) {
                pageListener.onPageCountChanged(count);
            }
        }
    }

    private void setCurrentPage(int page) {
        if (page != currentPage) {
            currentPage = page;
            if (pageListener != null) {
                pageListener.onPageSelected(page);
            }
        }
    }
}
