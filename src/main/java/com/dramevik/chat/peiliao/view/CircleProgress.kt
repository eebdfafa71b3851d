/*
 * Draws a ring progress indicator: a full background circle, a gradient arc whose length is
 * progress over maxProgress, and centred text built from prefix, progress and suffix. Colours,
 * sizes and text style come from styled attributes in init. onSizeChanged must run before anything
 * is drawn, since it stores the size, the inset arc rectangle and the sweep shader centred on the
 * view. A self-reposting Runnable steps progress by one per tick, up or down by ProgressType, and
 * stops once the value leaves 0..maxProgress.
 */
package com.dramevik.chat.peiliao.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.SweepGradient
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View

import com.quararen.ut.StrUtil
import com.quararen.ut.ViewUtil
import com.dramevik.chat.R

/**
 * 自定义圆形进度条
 */
class CircleProgress @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(
    context, attrs, defStyleAttr
) {

    //进度类型
    enum class ProgressType {
        COUNT, //向上计数
        COUNT_BACK; //向下计数

        companion object {
            /**
             * Any index other than 1 maps to COUNT.
             */
            fun fromIndex(index: Int): ProgressType {
                return when (index) {
                    0 -> COUNT
                    1 -> COUNT_BACK
                    else -> COUNT
                }
            }
        }
    }

    //自定义属性
    private var initialProgress: Int = 0  //初始
    private var maxProgress: Int = 100 //进度最大值
    private var backgroundColor: Int = Color.WHITE //进度条背景色
    private var progressType: ProgressType = ProgressType.COUNT_BACK //进度状态
    private var startColor: Int = Color.BLUE //进度条起始颜色
    private var middleColor: Int = Color.BLUE //进度条中间色
    private var hasMiddleColor: Boolean = false
    private var endColor: Int = Color.BLUE //进度条结束颜色
    private var progressLineWidth: Int = 8 //进度条宽度


    private var prefixText: String? = null //进度条前缀
    private var suffixText: String? = null
    private val textPaint = TextPaint()


    private val paint = Paint()
    private var viewWidth = 0
    private var viewHeight = 0
    private val progressRectF = RectF()
    private var listener: OnCountdownProgressListener? = null
    private var sweepShader: Shader? = null

    private var progress: Int = 0

    val drawText: String
        get() {
            val preStr = StrUtil.nullToEmpty(prefixText)
            val progressStr = progress.toString()
            val sunStr = StrUtil.nullToEmpty(suffixText)

            return "${preStr}${progressStr}${sunStr}"
        }

    //每一步的间隔为 timeMillis / 100
    private var timeMillis: Long = 3000


    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgress)

        // This replaces the COUNT_BACK field default, so without the attribute the type becomes
        // COUNT.
        progressType =
            ProgressType.fromIndex(typedArray.getInt(11, ProgressType.COUNT.ordinal))

        backgroundColor = typedArray.getColor(0, Color.WHITE)

        startColor = typedArray.getColor(5, Color.BLUE)
        // A colour int is negative whenever its alpha is at least 0x80. The middle colour is used
        // only when the layout sets it; otherwise createShader uses the two-stop gradient.
        middleColor = typedArray.getColor(1, Color.WHITE)
        hasMiddleColor = typedArray.hasValue(1)
        endColor = typedArray.getColor(2, Color.BLUE)
        progressLineWidth = typedArray.getInt(6, 8)

        progress = typedArray.getInt(4, 0)
        maxProgress = typedArray.getInt(3, 100)

        prefixText = typedArray.getString(8)
        suffixText = typedArray.getString(10)
        val textColor = typedArray.getColor(7, Color.BLACK)
        val textSize =
            typedArray.getInt(9, ViewUtil.spToPx(14f))

        typedArray.recycle()

        // One Paint serves both the background ring and the progress arc; onDraw switches its
        // colour and shader between the two.
        paint.apply {
            isAntiAlias = true
            strokeWidth = progressLineWidth.toFloat() //设置线宽
            style = android.graphics.Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND  //设置圆角
            shader = null
        }

        textPaint.apply {
            isAntiAlias = true
            color = textColor
            this.textSize = textSize.toFloat()
        }
    }


    /**
     * Each run removes pending copies of itself, moves progress one step and, while the value is
     * in 0..maxProgress, reports it with initialProgress, redraws and reposts after timeMillis /
     * 100 ms. With the default 3000 ms that is 30 ms per step, so counting back from 100 to 0
     * takes about three seconds. The first out-of-range value is clamped back and the loop ends
     * without a further redraw or callback.
     */
    private val progressChangeTask = object : Runnable {
        override fun run() {
            removeCallbacks(this)
            when (progressType) {
                ProgressType.COUNT -> progress += 1
                ProgressType.COUNT_BACK -> progress -= 1
                else -> Unit
            }


            if (progress in 0..maxProgress) {
                listener?.onProgressChanged(initialProgress, progress)
                invalidate()
                postDelayed(this, timeMillis / 100)
            } else {
                // 防止越界
                progress = clampProgress(progress)
            }
        }
    }

    fun getProgress(): Int = progress

    /**
     * Out-of-range values are clamped, e.g. 120 with max 100 becomes 100, and -5 becomes 0.
     */
    fun setProgress(value: Int) {
        progress = clampProgress(value)
        invalidate()
    }

    fun getPrefixText(): String? = prefixText

    fun setPrefixText(text: String?) {
        prefixText = text
        invalidate()
    }

    fun getSuffixText(): String? = suffixText

    fun setSuffixText(text: String?) {
        suffixText = text
        invalidate()
    }

    fun getProgressType(): ProgressType = progressType

    fun getTimeMillis(): Long = timeMillis

    /**
     * The arc rectangle is rebuilt from the last stored size; before the first layout that size is
     * zero, and onSizeChanged later rebuilds it with the stored width.
     */
    fun setProgressLineWidth(width: Int) {
        progressLineWidth = width
        paint.strokeWidth = width.toFloat()
        progressRectF.set(
            0f + width,
            0f + width,
            viewWidth.toFloat() - width,
            viewHeight.toFloat() - width
        )
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Nothing is drawn until onSizeChanged has supplied a size and the shader.
        if (viewWidth <= 0 || viewHeight <= 0) return

        //1. 绘制进度条背景
        paint.apply {
            color = backgroundColor
            // The shader must be cleared here, or the previous frame's gradient would tint the
            // background ring.
            shader = null
            maskFilter = null
        }

        canvas.drawArc(progressRectF, 0f, 360f, false, paint)

        //2. 绘制进度
        canvas.apply {
            save()
            // Arcs start at three o'clock; rotating by -90 degrees about the centre moves the
            // start to twelve o'clock, and the sweep gradient, drawn under the same rotation,
            // starts there too.
            rotate(-90f, (viewWidth / 2).toFloat(), (viewHeight / 2).toFloat())
            paint.shader = sweepShader
            // The sweep is 359 degrees times the progress fraction, e.g. 25 of 100 gives 89.75
            // degrees, so a full value stops one degree short of a closed ring.
            val sweepAngle = 359 * progress / maxProgress.toFloat()
            drawArc(progressRectF, 0f, sweepAngle, false, paint)
            restore()
        }

        //3. 绘制进度文字
        val text = drawText
        if (!TextUtils.isEmpty(text)) {
            // The offsets use viewHeight and viewWidth, so the text is centred in the view.
            // Ascent is negative, so the subtraction centres the glyphs rather than the baseline.
            val y = (viewHeight - (textPaint.descent() + textPaint.ascent())) / 2
            val x = (viewWidth - textPaint.measureText(text)) / 2
            canvas.drawText(text, x, y, textPaint)
        }


    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w
        viewHeight = h
        // The rectangle is inset by the full line width on every side, leaving room for the
        // stroke, which straddles the rectangle's edge.
        progressRectF.set(
            0f + progressLineWidth,
            0f + progressLineWidth,
            w.toFloat() - progressLineWidth,
            h.toFloat() - progressLineWidth
        )
        // The gradient is centred on the view, so it has to be rebuilt whenever the size changes.
        sweepShader = (createShader())
    }

    protected fun createShader(): Shader? {
        return if (!hasMiddleColor) {
            SweepGradient(
                viewWidth / 2f,
                viewHeight / 2f,
                intArrayOf(startColor, endColor),
                null
            )
        } else {
            SweepGradient(
                viewWidth / 2f, viewHeight / 2f,
                intArrayOf(startColor, middleColor, endColor),
                null
            )
        }
    }

    /**
     * Changing the type restarts the count: COUNT goes to 0 and COUNT_BACK to maxProgress.
     */
    fun setProgressType(type: ProgressType) {
        progressType = type

        resetProgress()
        invalidate()
    }

    /**
     * The new interval takes effect at the next repost of the step task.
     */
    fun setTimeMillis(millis: Long) {
        timeMillis = millis
        invalidate()
    }

    private fun clampProgress(value: Int): Int {
        return when {
            value > maxProgress -> maxProgress
            value < 0 -> 0
            else -> value
        }
    }

    private fun resetProgress() {
        when (progressType) {
            ProgressType.COUNT -> progress = 0
            ProgressType.COUNT_BACK -> progress = maxProgress
            else -> Unit
        }
    }

    fun interface OnCountdownProgressListener {
        fun onProgressChanged(initialValue: Int, currentValue: Int)
    }

}
