/*
 * An ImageView measured as a square whose side is the smaller of the two offered sizes.
 */
package com.dramevik.chat.peiliao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public final class SquareImageView extends ImageView {
  public SquareImageView(Context context) {
    this(context, null);
  }

  public SquareImageView(Context context, AttributeSet attributeSet) {
    this(context, attributeSet, 0);
  }

  public SquareImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Spec sizes are used whatever their mode and override what super measured, so a width of 300
    // and height of 500 give 300 by 300.
    int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    setMeasuredDimension(size, size);
  }
}
