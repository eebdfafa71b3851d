/*
 * Controls where a DialogFragment's window sits and which animation style it uses, as a lifecycle
 * observer. The caller sets the gravity, style resource and margins on this object first.
 * createGravityHandler then builds the subclass that matches the chosen GravityEnum and copies
 * that setup into it. The handler it returns applies a frameless style on create. On start it
 * places the window through applyGravity and lets outside touches cancel the dialog.
 */
package com.quararen.idialog.gravity

import android.arch.lifecycle.LifecycleOwner
import android.support.annotation.StyleRes
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.Window
import com.quararen.idialog.R
import com.quararen.idialog.outlifecycle.OutLifecycleFragmentObserver
import com.quararen.idialog.setWindowLayout

/**
 * @Description: 弹窗的间距以及style 方向的处理类
 */
@Suppress("UNUSED_PARAMETER")
open class BaseDialogGravityHandler(private val dialogFragment: DialogFragment) :
        IDialogGravityHandler, OutLifecycleFragmentObserver{

    //样式的res的id
    @StyleRes
    private var styleRes: Int? = null

    //布局的gravity的处理
    private var gravity: GravityEnum? = null

    //水平方向距离
    private var horizontalMargin: Int = 0

    //竖直方向的距离
    private var verticalMargin: Int = 0

    fun createGravityHandler(): BaseDialogGravityHandler {
        // A null gravity falls through to the else branch and yields a bottom handler.
        val handler = when (gravity) {
            GravityEnum.Bottom -> BottomDialogGravityHandler(dialogFragment)
            GravityEnum.FixPosition -> FixPositionDialogGravityHandler(dialogFragment)
            GravityEnum.Center -> CenterDialogGravityHandler(dialogFragment)
            GravityEnum.HeightFullScreen -> HeightFullScreenDialogGravityHandler(dialogFragment)
            else -> BottomDialogGravityHandler(dialogFragment)
        }
        // Only non-null values override the defaults each subclass sets in its init, while the
        // margins are always copied; e.g. a null styleRes keeps the bottom handler's
        // dialogAnimBottom.
        styleRes?.let { handler.styleRes = it }
        gravity?.let { handler.gravity = it }
        handler.horizontalMargin = horizontalMargin
        handler.verticalMargin = verticalMargin

        return handler
    }

    fun getStyleRes(): Int? {
        return styleRes
    }

    fun getDialogFragment(): DialogFragment {
        return dialogFragment
    }

    fun getHorizontalMargin(): Int {
        return horizontalMargin
    }

    fun getVerticalMargin(): Int {
        return verticalMargin
    }

    fun setStyleRes(@StyleRes styleRes: Int?) {
        this.styleRes = styleRes
    }

    fun setGravity(gravity: GravityEnum?) {
        this.gravity = gravity
    }

    /**
     * Subclasses can override this with an empty body to skip the no-frame dialogFullScreen style.
     */
    override fun onCreate(owner: LifecycleOwner) {
        //无边框样式
        dialogFragment.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialogFullScreen)
    }

    override fun onStart(owner: LifecycleOwner) {
        dialogFragment.dialog.window.let {
            applyGravity(it)
        }
        dialogFragment.dialog.setCanceledOnTouchOutside(true)
    }

    open fun applyGravity(dialogWindow: Window) {
        // FixPosition maps to TOP and Center to CENTER; Bottom, HeightFullScreen and null map to
        // BOTTOM, with styleRes passed as the animators.
        val gravityValue = when (gravity) {
            GravityEnum.FixPosition -> Gravity.TOP
            GravityEnum.Center -> Gravity.CENTER
            else -> Gravity.BOTTOM
        }
        dialogWindow.setWindowLayout(
                gravity = gravityValue,
                animators = styleRes
        )
    }
}
