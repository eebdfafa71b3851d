/*
 * Holds a cancelable flag for a DialogFragment, true by default, and turns it into a handler:
 * CanCancelHandler when true, CanNotCancelHandler when false, so setCancelable must precede
 * createHandler.
 */
package com.quararen.idialog.cancelable

import android.support.v4.app.DialogFragment

open class BaseCancelableHandler(private val dialogFragment: DialogFragment) :
    ICancelableHandler {

    private var cancelable = true

    fun setCancelable(cancelable: Boolean) {
        this.cancelable = cancelable
    }

    protected fun getDialog(): DialogFragment {
        return dialogFragment
    }

    // 根据是否可取消创建对应的处理
    fun createHandler(): BaseCancelableHandler {
        return if (cancelable) CanCancelHandler(dialogFragment) else CanNotCancelHandler(dialogFragment)
    }

}
