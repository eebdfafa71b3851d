/*
 * Sets a click listener that calls func with the clicked view only when
 * DoubleCheckUtils.isDoubleClick() reports false, and wraps each click in instrumentation enter
 * and exit calls.
 */
package com.quararen.base.ext

import android.view.View
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.quararen.base.utils.DoubleCheckUtils

fun View.setDoubleCheckClick(func: (View) -> Unit) {
    setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
            NBSActionInstrumentation.onClickEventEnter(v, this)
            if (!DoubleCheckUtils.isDoubleClick()) {
                func(v!!)
            }
            // The exit call runs whether or not func ran, so each enter is paired with an exit.
            NBSActionInstrumentation.onClickEventExit()
        }
    })
}
