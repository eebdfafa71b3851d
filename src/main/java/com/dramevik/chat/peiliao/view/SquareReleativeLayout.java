/*
 * A RelativeLayout forced square, its side taken from the width it is offered.
 */
package com.dramevik.chat.peiliao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public final class SquareReleativeLayout extends RelativeLayout {
  public SquareReleativeLayout(Context context) {
    this(context, null);
  }

  public SquareReleativeLayout(Context context, AttributeSet attributeSet) {
    this(context, attributeSet, 0);
  }

  public SquareReleativeLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);
  }

  /**
   * The width comes from the parent's spec, or 0 when unspecified; both specs become EXACTLY that
   * width, so children lay out in a square, for example 400 by 400 from a 400-wide offer.
   */
  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
        getDefaultSize(0, heightMeasureSpec));
    int childWidthSize = getMeasuredWidth();
    // 高度和宽度一样
    widthMeasureSpec = heightMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
