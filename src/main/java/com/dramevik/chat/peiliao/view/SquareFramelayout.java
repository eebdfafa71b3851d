/*
 * A FrameLayout that is always as tall as it is wide, with the side set by the width it measures.
 */
package com.dramevik.chat.peiliao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class SquareFramelayout extends FrameLayout {
  public SquareFramelayout(Context context) {
    this(context, null);
  }

  public SquareFramelayout(Context context, AttributeSet attributeSet) {
    this(context, attributeSet, 0);
  }

  public SquareFramelayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The width comes from the parent's spec, or 0 if the spec is unspecified; both specs then
    // become EXACTLY that width, so a 300-wide, 500-high offer measures 300 by 300.
    setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
        getDefaultSize(0, heightMeasureSpec));
    int childWidthSize = getMeasuredWidth();
    widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
    // 高度和宽度一样
    heightMeasureSpec = widthMeasureSpec;
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
