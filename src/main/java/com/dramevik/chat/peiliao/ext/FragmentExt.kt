package com.dramevik.chat.peiliao.ext

import android.support.v4.app.Fragment
import android.view.View

/**
 * The fragment's view, which must exist (between onCreateView and onDestroyView).
 */
fun Fragment.requireView(): View {
    return view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView() or this was called before onCreateView().")
}
