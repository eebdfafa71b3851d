/*
 * Shows a tappable chat button that, while enabled, plays a sliding tip and then a bouncing hi
 * icon. setHasLiaoed(false) enables the views and starts either the tip sequence, which hands over
 * to startHiAnimation when it ends, or the bounce directly, depending on a per-user preference;
 * setHasLiaoed(true) disables and hides them. A tap on flLiao stops the hi and tip animations,
 * plays a shrink-and-restore pulse and reports true to liaoYiLiaoCallBack. The animator fields are
 * shared across these calls and are cancelled when the view leaves the window.
 */
package com.dramevik.chat.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout

import com.dramevik.chat.R
import com.dramevik.chat.peiliao.mgr.UserInfoMannager
import com.dramevik.chat.utils.SharedPreferencesTool

import kotlinx.android.synthetic.main.view_liao_yi_liao.view.*

class LiaoYiLiaoView : FrameLayout {
    private val scaleAnimatorSet = AnimatorSet()
    private var slideAnimatorSet = AnimatorSet()
    private var tipAnimator: ObjectAnimator? = null
    // Offset and duration step together on each startHiAnimation call, by -5 and -200 ms, until
    // the offset passes this minimum.
    private var minHiOffset = -14f//最小的hi往下跳的距离
    private var initialHiOffset = -2f//最小的hi往下跳的距离
    private var hiOffset = initialHiOffset
    private var baseHiDuration = 1000L//hi跳一次的时长
    private var hiDuration = baseHiDuration
    private var hiAnimator: ObjectAnimator? = null
    var liaoYiLiaoCallBack: ((hasLiao: Boolean) -> Unit)? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }


    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.view_liao_yi_liao, this, true)
        // Starts disabled, so a later setHasLiaoed(false) gets past the early return below.
        setHasLiaoed(true)

        flLiao.setOnClickListener {
            startScaleAnimation()
            liaoYiLiaoCallBack?.invoke(true)
        }
    }

    private fun startScaleAnimation() {
        hiAnimator?.cancel()
        if (tipAnimator != null) {
            ivLiaoLiaoTip.visibility = View.INVISIBLE
            tipAnimator?.cancel()
        }
        // Shrinks to half size over 500 ms, then the single reverse repeat restores full size,
        // 1000 ms in all.
        val scaleXAnimator = ObjectAnimator.ofFloat(flLiao, "scaleX", 1f, 0.5f)
        val scaleYAnimator = ObjectAnimator.ofFloat(flLiao, "scaleY", 1f, 0.5f)
        scaleXAnimator.duration = 500
        scaleYAnimator.duration = 500
        scaleXAnimator.repeatCount = 1
        scaleYAnimator.repeatCount = 1
        scaleXAnimator.repeatMode = ObjectAnimator.REVERSE
        scaleYAnimator.repeatMode = ObjectAnimator.REVERSE
        scaleYAnimator.addListener(object : Animator.AnimatorListener {
            // Fires once, at the half-size point, so the icon is disabled and hi is hidden while
            // the button is at its smallest.
            override fun onAnimationRepeat(animation: Animator?) {
                //缩小一半的时候
                ivLiaoYiLiao.isEnabled = false
                ivHi.visibility = View.GONE
            }

            override fun onAnimationEnd(animation: Animator?) {
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }

        })
        scaleAnimatorSet.play(scaleXAnimator).with(scaleYAnimator)
        scaleAnimatorSet.start()
    }

    fun setHasLiaoed(hasLiao: Boolean) {
        if (!hasLiao) {
            // Returning early while the icon is enabled keeps repeated false calls from restarting
            // the animations.
            if (ivLiaoYiLiao.isEnabled) {
                return
            }

            ivLiaoLiaoTip.visibility = View.VISIBLE
            ivLiaoYiLiao.isEnabled = true
            flLiao.isEnabled = true
            ivHi.visibility = View.VISIBLE

            // Per-user flag under key LIAOYILIAO that defaults to true; nothing in this view
            // writes it.
            var shouldShowLiaoTip = SharedPreferencesTool.getBoolean(
                    context,
                    UserInfoMannager.uid,
                    "LIAOYILIAO", true
            )
            if (shouldShowLiaoTip) {
                startTipAnimation()
            } else {
                ivLiaoLiaoTip.visibility = View.GONE
                startHiAnimation()
            }

        } else {
            ivLiaoLiaoTip.visibility = View.INVISIBLE
            ivLiaoYiLiao.isEnabled = false
            flLiao.isEnabled = false
            ivHi.visibility = View.INVISIBLE
        }
    }


    private fun startTipAnimation() {
        // Holds, then slides 20 px left over 1000 ms; with 5 reverse repeats that is six passes,
        // about 6 s, before the 500 ms fade.
        tipAnimator = ObjectAnimator.ofFloat(ivLiaoLiaoTip, "translationX", 0f, 0f, -20f)
        tipAnimator?.duration = 1000
        tipAnimator?.repeatMode = ValueAnimator.REVERSE
        tipAnimator?.repeatCount = 5
        tipAnimator?.interpolator = AccelerateDecelerateInterpolator()

        val alphaAnimator = ObjectAnimator.ofFloat(ivLiaoLiaoTip, "alpha", 1f, 0f)
        alphaAnimator.duration = 500

        // Listeners are removed before cancelling because cancel also delivers onAnimationEnd,
        // which would start the hi bounce from the old set.
        slideAnimatorSet.removeAllListeners()
        slideAnimatorSet.cancel()
        slideAnimatorSet = AnimatorSet()
        slideAnimatorSet.play(alphaAnimator).after(tipAnimator)
        slideAnimatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                startHiAnimation()
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }

        })
        slideAnimatorSet.start()
    }

    private fun startHiAnimation() {
        // Trace from -2 and 1000 ms: successive calls give -7/800, -12/600 and -17/400. Since -17
        // is not above -14, the next call resets to -2/1000, and the cycle repeats from there.
        if (hiOffset > minHiOffset) {
            hiOffset -= 5
            hiDuration -= 200L
        } else {
            hiDuration = baseHiDuration
            hiOffset = initialHiOffset
        }
        // Only one animator may move ivHi at a time, so any running bounce is cancelled first.
        hiAnimator?.cancel()
        hiAnimator = ObjectAnimator.ofFloat(
                ivHi, "translationY", 0f, hiOffset
        )
        hiAnimator?.duration = hiDuration
        hiAnimator?.repeatMode = ValueAnimator.REVERSE//THE VALUE IS 2
        hiAnimator?.repeatCount = ValueAnimator.INFINITE
        hiAnimator?.interpolator = AccelerateDecelerateInterpolator()
        hiAnimator?.removeAllListeners()
        hiAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator) {
                hiAnimator?.cancel()
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }

        })
        // Every new bounce, including each restart after a reset, waits one second before it
        // moves.
        hiAnimator?.startDelay = 1000L//延迟一秒
        hiAnimator?.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Listeners are removed before cancelling, so end callbacks such as the tip set's start of
        // the bounce do not run after detach.
        hiAnimator?.removeAllListeners()
        hiAnimator?.cancel()
        hiAnimator = null
        tipAnimator?.removeAllListeners()
        tipAnimator?.cancel()
        slideAnimatorSet?.removeAllListeners()
        slideAnimatorSet?.cancel()
        scaleAnimatorSet?.removeAllListeners()
        scaleAnimatorSet?.cancel()

    }

}
