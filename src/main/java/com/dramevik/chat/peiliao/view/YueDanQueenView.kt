/*
 * Endless animated queue of waiting-head images. A horizontal RecyclerView holds three drawable
 * ids, and firstAvatarView shows one head enlarged. Each cycle shrinks the list's first child over
 * 500 ms and removes that item. It then grows a randomly drawn head from pendingHeads in
 * firstAvatarView over 500 ms, appends it to the list and returns the removed head to the pool.
 * Cycles are 2000 ms apart and start only while running is true. As a LifecycleObserver, ON_CREATE
 * starts the loop and ON_DESTROY cancels the animators and the queued startRunnable.
 */
package com.dramevik.chat.peiliao.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dramevik.chat.R

import de.hdodenhof.circleimageview.CircleImageView

class YueDanQueenView : FrameLayout , LifecycleObserver {
    private lateinit var recyclerView: RecyclerView
    private lateinit var firstAvatarView: ImageView


    /**
     * Property initializers run before this body, so initView already finds allHeadIds, the head
     * lists and the adapter set up.
     */
    constructor(context: Context) : super(context) {
        initView()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate(){
        startRunning()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(){
        releaseAnimations()
    }
    private fun releaseAnimations() {
        enlargeAnimator?.cancel()
        shrinkAnimator?.cancel()
        running = false
        recyclerView.removeCallbacks (startRunnable)
        // Both are cleared because the first start is posted on recyclerView and later ones on
        // this view.
        removeCallbacks(startRunnable)
    }

    private val allHeadIds = listOf(
        R.drawable.ic_wait_head1,
        R.drawable.ic_wait_head2,
        R.drawable.ic_wait_head3,
        R.drawable.ic_wait_head4,
        R.drawable.ic_wait_head5,
        R.drawable.ic_wait_head6,
        R.drawable.ic_wait_head7,
        R.drawable.ic_wait_head8,
        R.drawable.ic_wait_head9,
        R.drawable.ic_wait_head10,
        R.drawable.ic_wait_head11,
        R.drawable.ic_wait_head12,
        R.drawable.ic_wait_head13,
        R.drawable.ic_wait_head14,
        R.drawable.ic_wait_head15,
        R.drawable.ic_wait_head16,
        R.drawable.ic_wait_head17,
        R.drawable.ic_wait_head18,
        R.drawable.ic_wait_head19,
        R.drawable.ic_wait_head20
    )

    private val startRunnable:Runnable = object :Runnable{
        override fun run() {
            rotateHeads()
        }
    }
    private var displayedHeads = arrayListOf<Int>()
    private val pendingHeads = arrayListOf<Int>()
    /**
     * These are kept so releaseAnimations can cancel whichever animation is running.
     */
    private var shrinkAnimator: AnimatorSet? = null
    private var enlargeAnimator: AnimatorSet? = null
    /**
     * The adapter starts empty and receives displayedHeads through setNewData in initView.
     */
    private val adapter = IAdapter()

    // Shrinks the first head of the list, then shows a random pending head enlarged and appends it to the list
    private fun rotateHeads() {
        if(!running){
            return
        }
        val view = recyclerView.getChildAt(0)

        shrinkAnimator= AnimatorSet().apply {
            val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.0f)
            val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.0f)
            play(scaleX).with(scaleY)
        }
        shrinkAnimator?.setDuration(500)
        // After the 500 ms shrink the item is dropped from the list. Before that, the view is made
        // invisible and its scale restored to 1, so the same view object is not left at zero size.
        postDelayed(object :Runnable{
            override fun run() {
                shrinkAnimator?.cancel()
                view.visibility = INVISIBLE
                view.scaleX = 1.0f
                view.scaleY = 1.0f
                val headView = adapter.data.get(0)
                adapter.data.removeAt(0)
                adapter.notifyItemRemoved(0)

                fun bigHead(headId: Int) {
                    // This draws a random index in 0 until size: with 17 pending heads,
                    // Math.random()*17 truncates to 0..16. The id is then removed by value, which
                    // works because each drawable in allHeadIds has its own id.
                    val newHeadId = pendingHeads[(Math.random() * pendingHeads.size).toInt()]
                    pendingHeads.remove(newHeadId)
                    enlargeAnimator = AnimatorSet().apply {
                        val scaleX = ObjectAnimator.ofFloat(firstAvatarView!!, "scaleX", 0.0f, 1.0f)
                        val scaleY = ObjectAnimator.ofFloat(firstAvatarView!!, "scaleY", 0.0f, 1.0f)
                        play(scaleX).with(scaleY)
                    }
                    firstAvatarView?.setImageResource(newHeadId)
                    firstAvatarView?.visibility = View.VISIBLE
                    postDelayed(object :Runnable{
                        override fun run() {
                            // The removed head rejoins the pool only after the new head was drawn,
                            // so it cannot be picked straight back. Between cycles the list holds
                            // 3 heads and the pool 17.
                            pendingHeads.add(headId)
                            adapter.addData(newHeadId)
                            // This schedules the next cycle 2000 ms after the new head is
                            // appended. rotateHeads returns at once if running was cleared in the
                            // meantime.
                            postDelayed(startRunnable, 2000)
                        }
                    },500)
                    enlargeAnimator?.duration = 500
                    enlargeAnimator?.start()
                }
                bigHead(headView)
            }
        },500)
        shrinkAnimator?.start()
    }
    private var running = false
    private fun startRunning() {
        // Repeated ON_CREATE events or calls do not queue a second loop.
        if(running){
            return
        }
        running = true
        // The first cycle begins 2000 ms after starting.
        recyclerView?.postDelayed(startRunnable, 2000)
    }

    fun initView(){

       val rootView = LayoutInflater.from(context).inflate(R.layout.view_yuedanqueenview,this,false)
        addView(rootView)
        recyclerView = rootView.findViewById<RecyclerView>(com.dramevik.chat.R.id.recycler)
        firstAvatarView = rootView.findViewById<ImageView>(R.id.ivKeYueOne)
        recyclerView!!.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView!!.adapter = adapter

        // The first three heads start in the list, the third one is also shown enlarged
        pendingHeads.addAll(allHeadIds)
        // Worked through: 20 ids are copied to pendingHeads, and the first three by position go to
        // displayedHeads. Three removeAt(0) calls then each shift the rest left, which leaves 17
        // pending.
        displayedHeads.add(pendingHeads[0])
        displayedHeads.add(pendingHeads[1])
        displayedHeads.add(pendingHeads[2])
        firstAvatarView?.setImageResource( pendingHeads[2])
        pendingHeads.removeAt(0)
        pendingHeads.removeAt(0)
        pendingHeads.removeAt(0)
        adapter.setNewData(displayedHeads)


    }
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet){
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet,defStyleAttr:Int) : super(context, attributeSet,defStyleAttr){
        initView()
    }


    /**
     * Items are drawable ids. Each one is bound into the iv of item_avatar_keyue, which is made
     * visible first.
     */
    inner class IAdapter : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_avatar_keyue, ArrayList()) {

        protected fun bindHead(helper: BaseViewHolder, item: Int) {
            helper.itemView.findViewById<CircleImageView>(R.id.iv).visibility = View.VISIBLE
            helper.itemView.findViewById<CircleImageView>(R.id.iv).setImageResource(item)
        }

        override fun convert(helper: BaseViewHolder, item: Int) {
           bindHead(helper,item)
        }
    }

}
