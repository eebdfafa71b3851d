/*
 * Extension helpers for dialogs: iterating a list through a callback, adding to a list only if the
 * item is absent, and setting a window's layout and optional animation in one call.
 */
package com.quararen.idialog

import android.support.annotation.StyleRes
import android.view.Window
import android.view.WindowManager

/**
 * 遍历集合，并传入观察者通知
 * @receiver List<T>
 * @param notifyItem Function1<T, Unit>
 */
inline fun <T> List<T>.forEachItem(notifyItem: (T) -> Unit) {
    for (element in this) notifyItem(element)

}


@Suppress("NOTHING_TO_INLINE")
inline fun <T> MutableList<T>.addUnique(item: T) {
    // Uses equals, so an item equal to an existing one is skipped. Each call scans the whole list.
    if (this.contains(item)) return
    this.add(item)
}


fun Window.setWindowLayout(
    gravity: Int, @StyleRes animators: Int?, width: Int = WindowManager.LayoutParams.MATCH_PARENT,
    height: Int = WindowManager.LayoutParams.WRAP_CONTENT,
    x: Int = 0,
    y: Int = 0
) {
    // Assigns the modified params back to the window's attributes so the window applies them.
    attributes = attributes.apply {
        this.gravity = gravity
        this.width = width
        this.height = height
        this.x = x
        this.y = y
    }
    // A null style leaves the current window animation unchanged.
    animators?.let { this.setWindowAnimations(it) }
}
