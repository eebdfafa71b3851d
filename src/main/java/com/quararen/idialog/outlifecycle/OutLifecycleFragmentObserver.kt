/*
 * Extends OutLifecycleObserver with fragment-only hooks that have default bodies, so implementers
 * override only the hooks they need; onCreateView returns null by default and adds no view.
 */
package com.quararen.idialog.outlifecycle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 *
 * 监听Fragment 的相对生命周期事件，与LifecycleOwner的模式类似
 *
 */
interface OutLifecycleFragmentObserver : OutLifecycleObserver {

    /**
     * 创建 Fragment 视图时调用的回调方法
     * */
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return null
    }

    /**
     * 解除时回调此方法，可以做事件的反注册处理
     * */
    fun detach() {}
}
