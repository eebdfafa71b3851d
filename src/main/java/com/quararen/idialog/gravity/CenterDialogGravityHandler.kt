/*
 * Preset to Center with no style, so the animators stay null unless a caller's style is copied in.
 */
package com.quararen.idialog.gravity

import android.support.v4.app.DialogFragment

class CenterDialogGravityHandler(dialogFragment: DialogFragment) : BaseDialogGravityHandler(dialogFragment) {

    init {
        setGravity(GravityEnum.Center)
        setStyleRes(null)
    }
}
