package com.dramevik.chat.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen measures: dp to pixels and the navigation bar's height.
 */
public class ScreenUtils {

    /**
     * Rounded to the nearest pixel; e.g. 10dp at density 3 gives 30.
     */
    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * The system's navigation bar height in pixels, or 0 when the system defines none.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
