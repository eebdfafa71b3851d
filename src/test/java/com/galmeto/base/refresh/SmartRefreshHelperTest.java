/*
 * Drives SmartRefreshHelper through a refresh, two load-more swipes and a second refresh,
 * recording each page number it asks for. The loader lambda only records the page, and the test
 * answers each request by hand with onLoadSuccess. It then checks the adapter data and the empty
 * view. Swipes are synthetic touch events sent straight to the SmartRefreshLayout.
 */
package com.galmeto.base.refresh;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Paging: a refresh loads page 0 and replaces the list, later pages follow from initPage, and nothing loads past the end. */
@RunWith(RobolectricTestRunner.class)
public class SmartRefreshHelperTest {

    @Test
    public void pagesFromZeroThenInitPageAndStopAtTheEnd() {
        Context context = RuntimeEnvironment.getApplication();
        // convert is empty because no row content is inspected, only adapter.getData().
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1, new ArrayList<String>()) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
            }
        };
        SmartRefreshLayout layout = new SmartRefreshLayout(context);
        RecyclerView list = new RecyclerView(context);
        layout.addView(list);
        View empty = new View(context);
        final List<Integer> pages = new ArrayList<>();
        // The 1 passed here is initPage: a refresh asks for page 0, and the first load-more after
        // it asks for page 1.
        SmartRefreshHelper<String> helper = new SmartRefreshHelper<>(adapter, list, layout, empty, 1, false, page -> {
            pages.add(page);
            return null;
        });

        helper.refresh();
        helper.onLoadSuccess(Arrays.asList("a", "b"), false);
        swipeUp(layout);
        // true marks this as the last page, so the next swipe is expected to request nothing.
        helper.onLoadSuccess(Collections.singletonList("c"), true);
        swipeUp(layout);
        // Only pages 0 and 1 were requested: the swipe after the last page added no entry.
        assertEquals(Arrays.asList(0, 1), pages);
        // Page 1's item is appended after page 0's items and does not replace them.
        assertEquals(Arrays.asList("a", "b", "c"), adapter.getData());
        assertEquals(View.GONE, empty.getVisibility());

        helper.refresh();
        // A refresh that answers with an empty list is expected to drop the three old items and
        // show the empty view.
        helper.onLoadSuccess(Collections.<String>emptyList(), false);
        assertEquals(Arrays.asList(0, 1, 0), pages);
        assertEquals(0, adapter.getData().size());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    private static void swipeUp(SmartRefreshLayout layout) {
        // Down at y 500, then up at y 100 ten milliseconds later, is a 400-pixel upward drag,
        // which the test relies on to trigger load-more.
        layout.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 500, 0));
        layout.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 100, 0));
    }
}
