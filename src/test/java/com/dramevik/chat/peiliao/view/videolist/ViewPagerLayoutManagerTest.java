/*
 * Checks that a fast vertical fling on a RecyclerView driven by ViewPagerLayoutManager moves
 * exactly one page, ends flush with the top and reports that page once through onPageSelected.
 * Five full-size pages are shown in a real activity so that measuring and layout happen. The main
 * looper is idled after setup and again after the fling, because layout and the scroll run as
 * posted work.
 */
package com.dramevik.chat.peiliao.view.videolist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewPagerLayoutManagerTest {

    @Test
    public void aFlingMovesOnePageAndSelectsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        ViewPagerLayoutManager manager = new ViewPagerLayoutManager(activity, RecyclerView.VERTICAL);
        // Each entry joins position and isNext, so one list comparison checks both how many
        // selections fired and their arguments.
        final List<String> selected = new ArrayList<>();
        manager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onPageRelease() {
            }

            @Override
            public void onPageScrolled(boolean isNext, int position) {
            }

            @Override
            public void onPageSelected(int position, boolean isNext) {
                selected.add(position + " " + isNext);
            }
        });
        list.setLayoutManager(manager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View page = new View(parent.getContext());
                // MATCH_PARENT makes each page as tall as the 800-pixel list, so one page equals
                // one screen.
                page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return new RecyclerView.ViewHolder(page) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 5;
            }
        });
        // The fixed 480 by 800 size gives the list a height to lay pages against.
        activity.setContentView(list, new ViewGroup.LayoutParams(480, 800));
        shadowOf(Looper.getMainLooper()).idle();

        // A positive y velocity scrolls toward later items, and even this large one is expected to
        // advance just one page.
        list.fling(0, 8000);
        // Two seconds of looper time lets the scroll settle before positions are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // The first attached child sitting at top 0 shows the scroll stopped on a page edge and
        // not mid-page.
        assertEquals(0, list.getChildAt(0).getTop());
        // A single "1 true" entry means page 1 was reached moving forward, and that no selection
        // fired for page 0 during the first layout.
        assertEquals(Arrays.asList("1 true"), selected);
    }
}
