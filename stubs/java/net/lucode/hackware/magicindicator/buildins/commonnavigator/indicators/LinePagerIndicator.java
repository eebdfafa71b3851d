// Stand-in for MagicIndicator (net.lucode.hackware): a line under the selected tab that slides with the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Draws a rounded bar 3 dp tall along the bottom edge, moved by positionOffset between the spans
 * of the tab at position and the next, both clamped to the known tabs, and coloured by the current
 * index modulo the colour count; scrolls are ignored until onPositionDataProvide gives tab edges.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    /** The line spans the whole tab. */
    private static final int MODE_MATCH_EDGE = 0;
    /** The line spans the tab less its side padding. */
    private static final int MODE_WRAP_CONTENT = 1;
    /** The line has a fixed width, centred under the tab. */
    private static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private final float density;
    private int mode = MODE_MATCH_EDGE;
    private List<Integer> colors = new ArrayList<>();
    private float roundRadius;
    private List<int[]> tabBounds = new ArrayList<>();

    public LinePagerIndicator(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
        invalidate();
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<int[]> tabBounds) {
        this.tabBounds = tabBounds;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (tabBounds.isEmpty()) return;
        int current = Math.min(Math.max(position, 0), tabBounds.size() - 1);
        int next = Math.min(current + 1, tabBounds.size() - 1);
        float[] a = span(tabBounds.get(current));
        float[] b = span(tabBounds.get(next));
        float height = 3 * density;
        line.set(a[0] + (b[0] - a[0]) * positionOffset, getHeight() - height,
                a[1] + (b[1] - a[1]) * positionOffset, getHeight());
        if (!colors.isEmpty()) paint.setColor(colors.get(current % colors.size()));
        invalidate();
    }

    private float[] span(int[] bounds) {
        float left = bounds[0];
        float right = bounds[1];
        if (mode == MODE_WRAP_CONTENT) {
            float inset = 10 * density;
            left += inset;
            right -= inset;
        } else if (mode == MODE_EXACTLY) {
            float center = (left + right) / 2f;
            float half = 10 * density;
            left = center - half;
            right = center + half;
        }
        return new float[]{left, right};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }
}
