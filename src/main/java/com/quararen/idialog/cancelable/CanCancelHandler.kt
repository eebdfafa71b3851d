package com.quararen.idialog.cancelable

import android.support.v4.app.DialogFragment

/**
 * @description 可销毁的处理
 */
class CanCancelHandler(dialogFragment: DialogFragment) : BaseCancelableHandler(dialogFragment)
