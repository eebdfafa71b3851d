/*
 * Preset to Bottom gravity with the dialogAnimBottom style, which a caller's non-null style
 * replaces in createGravityHandler.
 */
package com.quararen.idialog.gravity

import android.support.v4.app.DialogFragment
import com.quararen.idialog.R

/**
 * @Description: 底部的相对位置
 */
class BottomDialogGravityHandler(dialogFragment: DialogFragment) : BaseDialogGravityHandler(dialogFragment) {

    init {
        setGravity(GravityEnum.Bottom)
        setStyleRes(R.style.dialogAnimBottom)
    }
}
