/*
 * Shrinks ViewPager pages toward scale as they move off center, about a vertical-center pivot
 * whose horizontal position slides with the offset.
 */
package com.dramevik.chat.peiliao.view;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * viewpager动画
 *
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {

  private float scale =0.85f;//缩放大小

  public ScalePageTransformer() {
  }
  public ScalePageTransformer(float scale) {
    this.scale=scale;
  }

  @Override
  public void transformPage(@NonNull View view, float position) {
    int pageWidth = view.getWidth();
    int pageHeight = view.getHeight();
    view.setPivotX(pageWidth/2);
    view.setPivotY(pageHeight/2);
    // Pages more than one width to the left rest at scale, pivoted on their right edge.
    if (position < -1) {
      view.setScaleX(scale);
      view.setScaleY(scale);
      view.setPivotX(pageWidth);
    } else if (position <= 1) { // [-1,1]
      if (position < 0) {
        // With scale 0.85 and position -0.5, the factor is 0.85 + 0.15 × 0.5 = 0.925 and the pivot
        // sits at 1.5 widths; position 0.5 gives the same factor with the pivot at half the width.
        float scaleFactor = scale + (1 - scale) * (1 + position);
        view.setScaleX(scaleFactor);
        view.setScaleY(scaleFactor);
        view.setPivotX(pageWidth * (1 + 1 * (-position)));
      } else {
        float scaleFactor = (1 - position) * (1 - scale) + scale;
        view.setScaleX(scaleFactor);
        view.setScaleY(scaleFactor);
        view.setPivotX(pageWidth * (1 * (1 - position)));
      }
    } else {
      view.setPivotX(0);
      view.setScaleX(scale);
      view.setScaleY(scale);
    }
  }
}
