/*
 * A callable singleton that dismisses the shared LoadingDialog and fits any (Unit) -> Unit
 * callback.
 */
package com.dramevik.chat.peiliao.avtivity.anchorinfo

import com.dramevik.chat.view.LoadingDialog

object CheckGoToVideoChatHideLoading : (Unit) -> Unit {
    override fun invoke(it: Unit) {
        LoadingDialog.getInstance().dismiss()
    }
}
