/*
 * Makes the dialog fill the window. It skips the base frameless style and strips the title and
 * background when the view is created. It lays the window out from the top at full width and
 * height.
 */
package com.quararen.idialog.gravity

import android.arch.lifecycle.LifecycleOwner
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.quararen.idialog.setWindowLayout

/**
 * @Description: 占满高度的显示
 *
 */
class HeightFullScreenDialogGravityHandler(dialogFragment: DialogFragment) :
    BaseDialogGravityHandler(dialogFragment) {

    /**
     * The caller's styleRes is used as the animators; without one they are null, since this class
     * sets no default.
     */
    override fun applyGravity(dialogWindow: Window) {
        dialogWindow.setWindowLayout(
            gravity = Gravity.TOP,
            animators = getStyleRes(),
            width = ViewGroup.LayoutParams.MATCH_PARENT,
            height = ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    /**
     * Left empty so the base no-frame dialogFullScreen style is not applied.
     */
    override fun onCreate(owner: LifecycleOwner) {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // requestFeature has to run before the dialog gets its content, which DialogFragment sets
        // after onCreateView.
        getDialogFragment().dialog.run {
            window.requestFeature(Window.FEATURE_NO_TITLE)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // Returns null, so this handler adds no view of its own.
        return null
    }

}
