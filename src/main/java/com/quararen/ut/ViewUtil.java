/*
 * dp goes through ScreenUtils with the application context, while sp uses the system display
 * metrics and rounds to the nearest pixel.
 */
package com.quararen.ut;

import android.content.res.Resources;
import android.util.TypedValue;

import com.dramevik.chat.utils.ScreenUtils;

/**
 * Unit conversions for code without a Context at hand.
 */
public class ViewUtil {

    public static int dp2px(float dp) {
        return ScreenUtils.dip2px(AppCache.getContext(), dp);
    }

    public static int spToPx(float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics()));
    }
}
