/*
 * Checks two parts of the area-code list. In the first test, an adapter with stub holders must put
 * a letter header ahead of each group of entries sharing a first letter (upper or lower case), and
 * put entries starting with a non-letter under "#" at the end; getLetterPosition gives a header's
 * index, or -1. In the second, a laid-out SideBar with "#" added gets a run of touch events, and
 * the listener's calls are recorded in order.
 */
package com.dramevik.chat.peiliao.areacode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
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
public class AreaListTest {

    /**
     * A bare entity with only a pinyin, enough for the adapter to sort and group it.
     */
    private static PyEntity entity(final String pinyin) {
        return new PyEntity() {
            @Override
            public String getPinyin() {
                return pinyin;
            }
        };
    }

    @Test
    public void entitiesAreGroupedUnderLetterHeadersWithOthersLast() {
        PyAdapter<RecyclerView.ViewHolder> adapter = new PyAdapter<RecyclerView.ViewHolder>(Arrays.asList(
                entity("Brazil"), entity("+Other"), entity("angola"), entity("Albania"))) {
            // The holder methods return null or do nothing, because this test reads entityList and
            // never binds a view.
            @Override
            public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
                return null;
            }

            @Override
            public RecyclerView.ViewHolder onCreateLetterHolder(ViewGroup parent, int viewType) {
                return null;
            }

            @Override
            public void onBindHolder(RecyclerView.ViewHolder holder, PyEntity entity, int position) {
            }

            @Override
            public void onBindLetterHolder(RecyclerView.ViewHolder holder, LetterEntity entity, int position) {
            }
        };
        List<String> rows = new ArrayList<>();
        // entityList mixes the inserted letter headers with the given entries, so headers show up
        // as rows too.
        for (PyEntity e : adapter.entityList) {
            rows.add(e.getPinyin());
        }
        assertEquals(Arrays.asList("A", "Albania", "angola", "B", "Brazil", "#", "+Other"), rows);
        // Index 3 holds the "B" header, not an entry.
        assertTrue(adapter.entityList.get(3) instanceof LetterEntity);
        assertEquals(3, adapter.getLetterPosition("B"));
        // No entry starts with Z, so there is no header to find.
        assertEquals(-1, adapter.getLetterPosition("Z"));
    }

    @Test
    public void slidingOverTheBarReportsEachLetterOnceThenResets() {
        SideBar side = new SideBar(RuntimeEnvironment.getApplication());
        // Inserting at letters.size() appends "#" as the bar's last slot.
        side.addLetter("#", side.letters.size());
        // 27 letters of 10 px each
        side.measure(View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(270, View.MeasureSpec.EXACTLY));
        // Layout fixes the bar at 270 px high, so a y coordinate maps to one of the 10 px slots.
        side.layout(0, 0, 30, 270);
        final List<String> reported = new ArrayList<>();
        side.setOnLetterChangeListener(new SideBar.OnLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                reported.add(letter);
            }

            @Override
            public void onReset() {
                reported.add("reset");
            }
        });
        // y 25 lies in slot 2 (20 to 30 px), the third letter "C".
        touch(side, MotionEvent.ACTION_DOWN, 25);
        // y 28 is still in slot 2, so no second report comes.
        touch(side, MotionEvent.ACTION_MOVE, 28);
        // y 265 lies in slot 26, the last slot, which holds "#".
        touch(side, MotionEvent.ACTION_MOVE, 265);
        // Lifting the finger gives the reset call.
        touch(side, MotionEvent.ACTION_UP, 265);
        assertEquals(Arrays.asList("C", "#", "reset"), reported);
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // x 10 lies inside the 30 px width; downTime and eventTime are both now, with no meta
        // state.
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, y, 0);
        view.dispatchTouchEvent(event);
        // Recycling gives the event back to the pool once it has been sent.
        event.recycle();
    }
}
