/*
 * Builds two rectangle GradientDrawables from styled attributes. One uses the raw colours; the
 * other shifts each colour in HSV by saturationDelta and is registered for the pressed, selected
 * and checked states of a StateListDrawable. The background is only assigned in onSizeChanged,
 * after both drawables get a corner radius of half the height, so the button keeps its theme
 * background until it is first laid out.
 */
package com.dramevik.chat.peiliao.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatButton
import android.util.AttributeSet

import com.dramevik.chat.R

/**
 * 渐变圆角按钮，按下、选中、勾选时显示调暗的渐变
 */
class GradientRoundButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatButton(context, attrs, defStyleAttr) {

    private var startColor: Int = 0
    private var middleColor: Int = 0
    private var endColor: Int = 0
    private var orientationIndex: Int = 0
    private var saturationDelta: Float = 0f  // 按下状态颜色的饱和度/亮度偏移

    private val accentColor: Int =
        ContextCompat.getColor(context, R.color.colorAccent)

    private var normalDrawable: GradientDrawable =
        GradientDrawable()
    private var pressedDrawable: GradientDrawable =
        GradientDrawable()
    private var stateDrawable: StateListDrawable =
        StateListDrawable()

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.GradientRoundButton)
        startColor = ta.getColor(4, accentColor)
        // A middle colour of 0 counts as unset and yields a two-stop gradient, so a layout cannot
        // ask for a transparent black middle stop.
        middleColor = ta.getColor(0, 0)
        endColor = ta.getColor(2, accentColor)
        saturationDelta = ta.getFloat(1, -0.2f)

        // The default is the enum ordinal, 6, which orientationFromIndex maps back to LEFT_RIGHT.
        orientationIndex = ta.getInt(
            3,
            GradientDrawable.Orientation.LEFT_RIGHT.ordinal
        )
        ta.recycle()

        normalDrawable.let {
            it.shape = GradientDrawable.RECTANGLE
        }

        pressedDrawable.let {
            it.shape = GradientDrawable.RECTANGLE
        }

        // 设置渐变方向
        normalDrawable.orientation =
            orientationFromIndex(orientationIndex)
        pressedDrawable.orientation =
            orientationFromIndex(orientationIndex)

        if (middleColor == 0) {
            normalDrawable.colors = intArrayOf(startColor, endColor)
            pressedDrawable.colors =
                intArrayOf(shadeColor(startColor), shadeColor(endColor))
        } else {
            normalDrawable.colors = intArrayOf(startColor, middleColor, endColor)
            pressedDrawable.colors = intArrayOf(
                shadeColor(startColor),
                shadeColor(middleColor),
                shadeColor(endColor)
            )
        }


        stateDrawable = StateListDrawable()

        // States are matched in the order added, so any of pressed, selected or checked picks the
        // shaded drawable before the fallback entry.
        stateDrawable.let {
            it.addState(intArrayOf(android.R.attr.state_pressed), pressedDrawable)
            it.addState(intArrayOf(android.R.attr.state_selected), pressedDrawable)
            it.addState(intArrayOf(android.R.attr.state_checked), pressedDrawable)
            it.addState(intArrayOf(0), normalDrawable)
            it
        }

    }

    /**
     * Saturation moves by saturationDelta and value by its negative; with the default -0.2, HSV
     * (200, 0.8, 0.6) becomes (200, 0.6, 0.8). HSVToColor returns an opaque colour, so the shaded
     * stops lose any alpha of the input.
     */
    private fun shadeColor(color: Int): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        hsv[1] = hsv[1] + saturationDelta // 饱和度
        hsv[2] = hsv[2] - saturationDelta // 亮度

        return Color.HSVToColor(hsv)
    }

    /**
     * Indices 0 to 7 follow the Orientation enum's declaration order; anything else falls back to
     * LEFT_RIGHT.
     */
    private fun orientationFromIndex(index: Int): GradientDrawable.Orientation =
        when (index) {
            0 -> GradientDrawable.Orientation.TOP_BOTTOM
            1 -> GradientDrawable.Orientation.TR_BL
            2 -> GradientDrawable.Orientation.RIGHT_LEFT
            3 -> GradientDrawable.Orientation.BR_TL
            4 -> GradientDrawable.Orientation.BOTTOM_TOP
            5 -> GradientDrawable.Orientation.BL_TR
            6 -> GradientDrawable.Orientation.LEFT_RIGHT
            7 -> GradientDrawable.Orientation.TL_BR
            else -> GradientDrawable.Orientation.LEFT_RIGHT
        }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val height = h.toFloat()
        // Half the height gives fully rounded ends, e.g. a 48 px tall button gets a 24 px radius.
        normalDrawable.cornerRadius = height / 2
        pressedDrawable.cornerRadius = height / 2
        this.background = stateDrawable
    }
}
