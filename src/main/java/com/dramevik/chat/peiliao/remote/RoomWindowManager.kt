/*
 * Keeps one RoomWindowView attached to the window manager as an overlay and passes messages and
 * text to it while shown. The visible flag is the shared state. show sets it only after addView
 * succeeds and hide clears it. showMessage and showText do nothing while it is false. A successful
 * show must therefore come before either forwarding call has any effect.
 */
package com.dramevik.chat.peiliao.remote

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.WindowManager
import com.quararen.ut.ViewUtil
import com.dramevik.chat.fragment.privateChat.Message

object RoomWindowManager {

    private var visible = false
    private var windowManager: WindowManager? = null
    /**
     * One LayoutParams object is reused on every show and passed to the view through setParams.
     */
    private val wmParams by lazy {
        WindowManager.LayoutParams()
    }

    @SuppressLint("StaticFieldLeak")
    private var roomWindowView: RoomWindowView? = null

    private fun getWindowManager(context: Context): WindowManager {
        if (null == windowManager) {
            windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        }
        return windowManager!!
    }

    /**
     * Read once when the object is first used; every show places the window at this y offset.
     */
    private var initialY = RoomWindowView.getMaxY()

    fun isVisible(): Boolean {
        return visible
    }

    fun show(context: Context) {
        // False means a permission prompt was started, so nothing is added until a later call
        // succeeds.
        if (!FloatPermissionManager.instance.requestPermission(context)) {
            return
        }

        if (visible) {
            return
        }

        val wm = getWindowManager(context)
        // A fresh view is built on every show that gets past the visible check.
        roomWindowView = RoomWindowView(context)


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        }
        // 设置图片格式，效果为背景透明
        wmParams.format = PixelFormat.TRANSLUCENT
        // 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        // 调整悬浮窗显示的停靠位置为左侧置顶
        wmParams.gravity = Gravity.START or Gravity.TOP
        // 表示相对于左侧的x坐标
        wmParams.x = 0
        // 表示相对于顶部的y坐标
        wmParams.y = initialY
        // 设置悬浮窗口长宽数据
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT
        wmParams.height = ViewUtil.dp2px(40f)

        roomWindowView?.setParams(wmParams)
        try {
            // If addView throws, visible stays false and the error is only printed.
            wm.addView(roomWindowView, wmParams)
            visible = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun hide() {
        // The view is removed only when it is attached, but visible is cleared either way, so the
        // next show builds a new view.
        val isAttached = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
                roomWindowView?.isAttachedToWindow == true
        if (visible && isAttached) {
            windowManager?.run {
                // Clears the view's params before removal.
                roomWindowView?.setParams(null)
                removeView(roomWindowView)
            }
        }
        visible = false
    }

    fun showMessage(msg: Message) {
        if (visible) {
            roomWindowView?.showMessage(msg)
        }
    }

    fun showText(msg: String) {
        if (visible) {
            roomWindowView?.showText(msg)
        }
    }
}
