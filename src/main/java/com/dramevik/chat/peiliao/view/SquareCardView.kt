/*
 * Runs the normal CardView measure, then replaces the result with a square taken from the incoming
 * spec sizes rather than from the measured result.
 */
package com.dramevik.chat.peiliao.view

import android.content.Context
import android.support.v7.widget.CardView
import android.util.AttributeSet

/**
 * 正方形 CardView，边长取测量宽高中的较小值
 */
class SquareCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val width = MeasureSpec.getSize(widthMeasureSpec)

        val height = MeasureSpec.getSize(heightMeasureSpec)

        // Spec sizes ignore the mode, so 300 by 500 gives 300 by 300, while an UNSPECIFIED height
        // of 0 collapses it to 0; children keep the sizes super measured.
        val size = Math.min(width, height)

        setMeasuredDimension(size, size)
    }

}
