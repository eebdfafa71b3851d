/*
 * Tracks in a public flag whether a measure pass has started since the last layout, so other code
 * can tell the two phases apart.
 */
package com.dramevik.chat.view;

import android.content.Context;
import android.widget.GridView;

public class MyGridView extends GridView {


    /**
     * Set true in onMeasure and cleared in onLayout before the grid lays out its children.
     */
    public boolean measuring = false;

    public MyGridView(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        measuring = false;
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuring = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
