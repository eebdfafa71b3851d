/*
 * Collapses to zero height once its content has been measured and, when expand() is called,
 * animates its height up to the tallest content height it recorded. onMeasure records that target
 * only while the expanding flag is clear. expand sets the flag once and never clears it, so later
 * calls return immediately and the target stops updating.
 */
package com.dramevik.chat.peiliao.view.callcommend

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.LinearLayout

class ExpandLayout @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {
    init {
        init()
    }

    /**
     * Set by the first expand() and never cleared.
     */
    private var expanding = false
    /**
     * In milliseconds, used as both the animation length and its start delay.
     */
    private var animationDuration = 250
    /**
     * Tallest measured content height so far, in pixels.
     */
    private var targetHeight = 0f

    fun init() {
    }

    fun expand() {
        if (expanding) {
            return
        }
        expanding = true

        val posUpdateListener = ValueAnimator.AnimatorUpdateListener {
            setViewHeight(this, (it.animatedValue as Float).toInt())
        }
        // For example, with a target of 300f the height stays 0 for 250 ms and then grows from 0
        // to 300 over 250 ms.
        val posAnimator = ValueAnimator.ofFloat(0f, targetHeight)
        posAnimator.duration = animationDuration.toLong()
        posAnimator.startDelay = animationDuration.toLong()
        posAnimator.addUpdateListener(posUpdateListener)
        posAnimator.start()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (!expanding) {
            // Measure the full content height as the expand target, keeping the view collapsed until then
            val unSpecMeasureSpec = View.MeasureSpec.makeMeasureSpec(100_000, View.MeasureSpec.AT_MOST)
            super.onMeasure(widthMeasureSpec, unSpecMeasureSpec)
            measuredHeight.toFloat().let {
                Log.d("measuredHeight", "measuredHeight.toFloat()" + it)

                // The target only grows; each larger reading also collapses the view again until
                // expand runs.
                if (it > targetHeight) {
                    targetHeight = it
                    setViewHeight(this, 0)
                }
            }
        }
        // The final measure uses the real spec, so the size follows the height set through the
        // layout params.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    private fun setViewHeight(view: View, height: Int) {
        // Layout params must already be set, or the non-null assertion throws.
        val layoutParam = view.layoutParams!!
        layoutParam.height = height
        view.requestLayout()
    }
}
