/*
 * Shows a draggable floating bubble that is added through WindowManager, snaps to the nearer side
 * of the screen when released, and flashes message text beside itself. setParams must supply the
 * window's LayoutParams before dragging can move anything, because moveWindow edits and re-applies
 * those same params. Touch events move the window, and snapToEdge records which side it docked on
 * in dockState. showText reads dockState to choose the text view on the far side from the edge.
 * Taps open a screen that depends on login state, room state and the last Message passed to
 * showMessage.
 */
package com.dramevik.chat.peiliao.remote

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.BounceInterpolator
import android.widget.FrameLayout
import android.widget.TextView

import com.quararen.logger.LogUtil
import com.quararen.ut.ScreenUtil
import com.quararen.ut.ViewUtil
import com.dramevik.chat.R
import com.dramevik.chat.activity.PrivateChatActivity
import com.dramevik.chat.activity.TabMenuActivity
import com.dramevik.chat.fragment.privateChat.Message
import com.dramevik.chat.model.PrivateChatListModel
import com.dramevik.chat.peiliao.avtivity.ChatStartActivity
import com.dramevik.chat.peiliao.mgr.RoomManager
import com.dramevik.chat.peiliao.mgr.UserInfoMannager

class RoomWindowView(var mContext: Context):   FrameLayout(mContext), View.OnTouchListener {

    /**
     * With a non-null root, View.inflate attaches the layout to this view and returns the root, so
     * rootView is this view itself; updateViewLayout(rootView, …) therefore moves this window.
     */
    private val rootView: View = View.inflate(mContext, R.layout.layout_home_room_window, this)
    private val windowManager: WindowManager
    /**
     * Stays null until setParams runs; until then moveWindow does nothing and every drag is
     * ignored.
     */
    private var layoutParams: WindowManager.LayoutParams? = null
    private var message: Message? = null

    private var rightTextView: TextView? = null
    private var leftTextView: TextView? = null

    private var leftAnimating: Boolean = false
    private var rightAnimating: Boolean = false

    private var touchDownRawX = 0f
    private var touchDownRawY = 0f
    /**
     * The window position at which the current drag began; it is updated by setParams, by an
     * ACTION_DOWN that cancels a snap, and at the end of each snap.
     */
    private var windowX = 0
    private var windowY = 0

    private val dockLeftState = 1
    private val dockRightState = 2
    /**
     * Starts at dockLeftState, so the first showText before any drag uses tvRight and slides it in
     * from the left.
     */
    private var dockState = dockLeftState

    private var edgeAnimator: ValueAnimator? = null

    /**
     * Posted 2 s after text is shown on tvLeft, and removed first whenever new text arrives, so
     * each new message restarts the full 2 s.
     */
    private val hideLeftRunnable: Runnable = object : Runnable {
        override fun run() {
            leftTextView?.visibility = View.GONE
        }
    }

    /**
     * Clears the slide offset as well as hiding the view, so the next slide-in starts from
     * translationX 0.
     */
    private val hideRightRunnable: Runnable = object : Runnable {
        override fun run() {
            rightTextView?.translationX = 0f
            rightTextView?.visibility = View.GONE
        }
    }

    init {
        windowManager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        rootView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The tap is checked in order: not logged in opens ChatStartActivity; already in a
                // room does nothing; no stored message opens TabMenuActivity; otherwise the
                // sender's private chat opens.
                if (!UserInfoMannager.instance.isLoggedIn()) {
                    val intent = Intent(context, ChatStartActivity::class.java)
                    // NEW_TASK lets startActivity work even when mContext is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                    return
                }

                if (RoomManager.INSTANCE.isInRoom) {
                    return
                }

                if (message == null) {
                    val intent = Intent(context, TabMenuActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                    return
                }

                // Only face URL, sender id and name are copied from the last shown message into
                // the model passed as "chatListModel".
                val item = PrivateChatListModel().apply {
                    this.faceUrl = this@RoomWindowView.message!!.faceUrl
                    this.peer = this@RoomWindowView.message!!.senderId
                    this.userName = this@RoomWindowView.message!!.userName
                }

                val intent = Intent(context, PrivateChatActivity::class.java)
                intent.putExtra("chatListModel", item)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        })

        rootView.setOnTouchListener(this)
        dockState = dockLeftState
    }

    /**
     * The text views are looked up only here, so before attachment the fields are null and
     * showText's safe calls post no hide timer.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        rightTextView = rootView.findViewById(R.id.tvRight)
        leftTextView = rootView.findViewById(R.id.tvLeft)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Pending hide callbacks are removed so they do not run after the bubble leaves the
        // window.
        leftTextView?.removeCallbacks(hideLeftRunnable)
        rightTextView?.removeCallbacks(hideRightRunnable)
    }

    /**
     * Each branch returns false, so the view's own touch handling still runs and taps reach the
     * click listener.
     */
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Dragging is blocked while either text view is sliding in or still visible, which
                // keeps the text attached to the side it was laid out for.
                if (leftAnimating || rightAnimating) return false
                if (leftTextView?.visibility == View.VISIBLE) return false
                if (rightTextView?.visibility == View.VISIBLE) return false
                // A new touch during a snap stops the animation and takes the window's current
                // position as the base for the next drag.
                if (edgeAnimator?.isRunning == true) {
                    edgeAnimator?.cancel()
                    layoutParams?.let {
                        windowX = it.x
                        windowY = it.y
                    }
                }
                touchDownRawX = event.rawX
                touchDownRawY = event.rawY
                return false
            }
            MotionEvent.ACTION_MOVE -> {
                if (leftAnimating || rightAnimating) return false
                if (leftTextView?.visibility == View.VISIBLE) return false
                if (rightTextView?.visibility == View.VISIBLE) return false
                // windowX/windowY hold where the last snap stopped. They are not updated
                // mid-drag, so each move adds the total drag distance to the same base.
                val x = windowX + event.rawX - touchDownRawX
                val y = windowY + event.rawY - touchDownRawY
                moveWindow(x, y)
                return false
            }
            // On release or cancel the final drag position goes to snapToEdge rather than to
            // moveWindow.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (leftAnimating || rightAnimating) return false
                if (leftTextView?.visibility == View.VISIBLE) return false
                if (rightTextView?.visibility == View.VISIBLE) return false
                val x = windowX + event.rawX - touchDownRawX
                val y = windowY + event.rawY - touchDownRawY
                snapToEdge(x, y)
                return false
            }
            else -> return false
        }
    }

    /**
     * Also resets the drag base to the params' x and y, so a later drag starts from where the
     * window was placed.
     */
    fun setParams(params: WindowManager.LayoutParams?) {
        layoutParams = params
        layoutParams?.let {
            windowX = it.x
            windowY = it.y
        }
    }

    private fun moveWindow(x: Float, y: Float) {
        if (layoutParams == null) {
            return
        }
        LogUtil.tag("updateWindowPos").d("x:${x} y:${y}")
        // Float positions are truncated toward zero, for example 412.8 becomes 412.
        layoutParams!!.x = x.toInt()
        layoutParams!!.y = y.toInt()
        windowManager.updateViewLayout(rootView, layoutParams)
    }

    /**
     * Grows the view to 1.2× and back over 500 ms to flag new text on a bubble that is already
     * visible.
     */
    private fun pulseView(view: TextView) {
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.2f, 1f)
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.2f, 1f)
        val animSet = AnimatorSet()
        animSet.play(scaleY).with(scaleX)
        animSet.duration = 500
        animSet.interpolator = BounceInterpolator()
        animSet.start()
    }

    /**
     * Used for tvLeft when docked right; the animation start sets leftAnimating. For example, with
     * root width 300 and view width 200, it starts 100 px right of its laid-out place and bounces
     * back to 0.
     */
    private fun slideInFromRight(view: TextView) {
        view.visibility = View.VISIBLE
        val startX = (rootView.width - view.width).toFloat()
        val animator = ObjectAnimator.ofFloat(view, "translationX", startX, 0f)
        animator.duration = 500
        animator.interpolator = BounceInterpolator()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                leftAnimating = true
            }

            override fun onAnimationEnd(animation: Animator) {
                leftAnimating = false
            }

            override fun onAnimationCancel(animation: Animator) {
                leftAnimating = false
            }

            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.start()
    }

    /**
     * Used for tvRight when docked left; it starts one full view width to the left and sets
     * rightAnimating while it runs.
     */
    private fun slideInFromLeft(view: TextView) {
        view.visibility = View.VISIBLE
        rootView.width
        val startX = -view.width.toFloat()
        val animator = ObjectAnimator.ofFloat(view, "translationX", startX, 0f)
        animator.duration = 500
        animator.interpolator = BounceInterpolator()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                rightAnimating = true
            }

            override fun onAnimationEnd(animation: Animator) {
                rightAnimating = false
            }

            override fun onAnimationCancel(animation: Animator) {
                rightAnimating = false
            }

            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.start()
    }

    fun showMessage(msg: Message) {
        message = msg
        showText(msg.summary)
    }

    /**
     * Docked right, the text goes on tvLeft, toward the screen centre; docked left, it goes on
     * tvRight. A view still sliding in is not pulsed, so the slide is not interrupted.
     */
    fun showText(msg: String) {
        val rightTextView = rootView.findViewById<TextView>(R.id.tvRight)
        val leftTextView = rootView.findViewById<TextView>(R.id.tvLeft)

        if (dockState == dockRightState) {
            this.leftTextView?.removeCallbacks(hideLeftRunnable)
            leftTextView.text = msg
            if (leftTextView.visibility == View.VISIBLE) {
                if (!leftAnimating) {
                    pulseView(leftTextView)
                }
            } else {
                slideInFromRight(leftTextView)
            }
            this.leftTextView?.postDelayed(hideLeftRunnable, 2000)
        } else {
            this.rightTextView?.removeCallbacks(hideRightRunnable)
            rightTextView.text = msg
            if (rightTextView.visibility == View.VISIBLE) {
                // 已经可见，播放弹跳动画
                if (!rightAnimating) {
                    pulseView(rightTextView)
                }
            } else {
                // 从左侧飞入
                slideInFromLeft(rightTextView)
            }
            this.rightTextView?.postDelayed(hideRightRunnable, 2000)
        }
    }

    /**
     * The window docks right when its left x is at or past the screen middle minus half its width.
     * With screenWidth 1080 and width 200 the threshold is 440, so a release at x 500 animates to
     * 880 and sets dockRightState. The threshold uses integer division, and y keeps its released
     * value.
     */
    private fun snapToEdge(x: Float, y: Float) {
        val minEdgeX = 0f
        val maxEdgeX = (screenWidth - width).toFloat()

        if (x >= screenWidth / 2 - width / 2) {
            edgeAnimator = ValueAnimator.ofFloat(x, maxEdgeX)
            dockState = dockRightState
        } else {
            edgeAnimator = ValueAnimator.ofFloat(x, minEdgeX)
            dockState = dockLeftState
        }
        edgeAnimator!!.duration = 300
        edgeAnimator!!.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val animX = animation.animatedValue as Float
                moveWindow(animX, y)
            }
        })
        edgeAnimator!!.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            // The snapped position becomes the new drag base once the animation finishes.
            override fun onAnimationEnd(animation: Animator) {
                if ((animation is ValueAnimator)) {
                    windowX = (animation.animatedValue as Float).toInt()
                    windowY = y.toInt()
                }
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        edgeAnimator!!.start()
    }

    /**
     * Screen size is read once when the class is first used, so later size changes are not picked
     * up here.
     */
    companion object {
        private val screenWidth = ScreenUtil.getScreenWidth()
        private val screenHeight = ScreenUtil.getScreenHeight()
        /**
         * maxY is the screen height minus 110 dp, exposed through getMaxY.
         */
        private val maxY = screenHeight - ViewUtil.dp2px(110.0f)

        fun getMaxY(): Int {
            return maxY
        }
    }
}
