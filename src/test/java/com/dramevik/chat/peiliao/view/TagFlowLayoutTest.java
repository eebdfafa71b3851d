/*
 * Lays out FlowLayout and TagFlowLayout by hand under Robolectric. One test measures fixed-size
 * children at a set width and checks where wrapping places them. The other fills a TagFlowLayout
 * through an adapter and checks preselection from copied beans and the selection limit. It reads
 * each child's checked state by casting it to TagView, so the test expects TagFlowLayout to wrap
 * every adapter view in one.
 */
package com.dramevik.chat.peiliao.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dramevik.chat.peiliao.model.TagItemBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TagFlowLayoutTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Gson builds a new object on every call, so two calls with the same id give distinct objects
     * with equal fields, and the preselection test depends on that.
     */
    private static TagItemBean tag(int id) {
        return new Gson().fromJson("{\"id\":" + id + ",\"name\":\"t" + id + "\"}", TagItemBean.class);
    }

    /**
     * Width is EXACTLY and height UNSPECIFIED, so the layout chooses its own height, which the
     * wrap test then reads from getMeasuredHeight.
     */
    private static void layout(View view, int width) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, width, view.getMeasuredHeight());
    }

    @Test
    public void aTagThatDoesNotFitStartsTheNextLine() {
        FlowLayout flow = new FlowLayout(context);
        for (int i = 0; i < 3; i++) {
            flow.addView(new View(context), new ViewGroup.MarginLayoutParams(40, 20));
        }
        // At width 100 the first two 40-wide children fit at left 0 and 40. The third would end at
        // 120, so it wraps to left 0 and top 20 (one row height), and the measured height becomes
        // two rows, 40.
        layout(flow, 100);
        assertEquals(40, flow.getChildAt(1).getLeft());
        assertEquals(0, flow.getChildAt(2).getLeft());
        assertEquals(20, flow.getChildAt(2).getTop());
        assertEquals(40, flow.getMeasuredHeight());
    }

    @Test
    public void copiesOfTheChosenTagsStartSelectedAndTheLimitHolds() {
        List<TagItemBean> tags = Arrays.asList(tag(1), tag(2), tag(3));
        TagFlowLayout flow = new TagFlowLayout(context);
        flow.setAdapter(new TagAdapter<TagItemBean>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, TagItemBean item) {
                return new View(parent.getContext());
            }
        });
        // The chosen tags come back from another screen as copies.
        flow.getAdapter().setSelectedList(Collections.singletonList(tag(2)));
        // The limit is set after the preselection, which already fills one of the two slots.
        flow.setMaxSelectCount(2);
        assertTrue(((TagView) flow.getChildAt(1)).isChecked());

        // The click on child 0 takes the second slot, so with two selected the click on child 2 is
        // expected to leave it unchecked.
        flow.getChildAt(0).performClick();
        flow.getChildAt(2).performClick();
        assertTrue(((TagView) flow.getChildAt(0)).isChecked());
        assertFalse(((TagView) flow.getChildAt(2)).isChecked());
    }
}
