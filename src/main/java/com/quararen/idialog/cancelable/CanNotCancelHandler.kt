/*
 * On each resume, makes the fragment's dialog ignore outside touches and swallow the back key, so
 * the user cannot dismiss it by either.
 */
package com.quararen.idialog.cancelable

import android.arch.lifecycle.LifecycleOwner
import android.support.v4.app.DialogFragment
import android.view.KeyEvent

/**
 * @description 不可销毁的处理
 */
class CanNotCancelHandler(dialogFragment: DialogFragment) : BaseCancelableHandler(dialogFragment) {

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // The key listener returns true only for KEYCODE_BACK, so other keys still reach normal
        // handling.
        getDialog().dialog.setCanceledOnTouchOutside(false)
        // 拦截返回键
        getDialog().dialog.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
    }
}
