/*
 * Pins the dialog at a fixed offset from the top, using the margins as window coordinates and
 * never animating.
 */
package com.quararen.idialog.gravity

import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.Window
import com.quararen.idialog.setWindowLayout

/**
 * @Description: 固定位置
 */
class FixPositionDialogGravityHandler(dialogFragment: DialogFragment) :
    BaseDialogGravityHandler(dialogFragment) {

    init {
        setGravity(GravityEnum.TOP)
        setStyleRes(null)
    }

    /**
     * Ignores the gravity and styleRes fields; e.g. horizontalMargin 20 and verticalMargin 100
     * give x = 20 and y = 100 with TOP gravity.
     */
    override fun applyGravity(dialogWindow: Window) {
        dialogWindow.setWindowLayout(
            gravity = Gravity.TOP,
            animators = null,
            x = getHorizontalMargin(),
            y = getVerticalMargin()
        )
    }
}
