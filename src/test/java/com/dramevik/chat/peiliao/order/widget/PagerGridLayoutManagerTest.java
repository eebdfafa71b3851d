/*
 * Lays 20 empty items into a 300 by 500 RecyclerView through PagerGridLayoutManager, then checks
 * where the first page puts its cells and what the page listener reports. The listener appends
 * each callback to one list, so the last assertion checks the order of the callbacks as well as
 * their values.
 */
package com.dramevik.chat.peiliao.order.widget;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PagerGridLayoutManagerTest {

    @Test
    public void itemsFillPagesRowByRowAndScrollingAPageSelectsIt() {
        // The list is measured and laid out by hand further down, because it is never attached to
        // a window that would do it.
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        // The assertions below bear out a page of 15 cells, three to a row over five rows, so each
        // cell of the 300 by 500 list is 100 by 100.
        PagerGridLayoutManager manager = new PagerGridLayoutManager(5, 3, PagerGridLayoutManager.HORIZONTAL);
        final List<String> events = new ArrayList<>();
        // The callbacks are recorded as strings, which lets a single equality check cover both the
        // kind and the order of the events.
        manager.setPageListener(new PagerGridLayoutManager.PageListener() {
            @Override
            public void onPageSelected(int page) {
                events.add("page " + page);
            }

            @Override
            public void onPageCountChanged(int count) {
                events.add("count " + count);
            }
        });
        list.setLayoutManager(manager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // A bare View is enough here, because the layout manager decides each item's size
                // and position.
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                // Twenty items over pages of 15 give ceil(20 / 15) = 2 pages, which is the "count
                // 2" event expected below.
                return 20;
            }
        });
        // With EXACTLY specs of 300 and 500, every cell's size follows from the list's size alone.
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 500);

        // 15 items a page: item 4 is row 1, column 1 of page 0.
        assertEquals(15, list.getChildCount());
        // Item 4 sits at 4 / 3 = row 1 and 4 % 3 = column 1, so it is 100 pixels in from the left
        // and 100 down from the top.
        View item4 = list.findViewHolderForAdapterPosition(4).itemView;
        assertEquals(100, item4.getLeft());
        assertEquals(100, item4.getTop());

        // Scrolling by one list width moves a whole page, so item 15, the first item of page 1,
        // lines up with the left edge.
        list.scrollBy(300, 0);
        assertEquals(0, list.findViewHolderForAdapterPosition(15).itemView.getLeft());
        // The count is reported before the first selection, and page 0 is selected on the first
        // layout, before the scroll selects page 1.
        assertEquals(Arrays.asList("count 2", "page 0", "page 1"), events);
    }
}
