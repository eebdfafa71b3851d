/*
 * Lets FrameLayout measure its children with the original specs, then overrides its own size with
 * a square.
 */
package com.dramevik.chat.peiliao.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 正方形 FrameLayout，边长取测量宽高中的较小值
 */
class SquraeFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val width = MeasureSpec.getSize(widthMeasureSpec)

        val height = MeasureSpec.getSize(heightMeasureSpec)

        // The mode is ignored: a 400 wide, 250 high spec gives 250 by 250, and an UNSPECIFIED side
        // reported as 0 makes the view 0 by 0.
        val size = Math.min(width, height)

        setMeasuredDimension(size, size)

    }
}
