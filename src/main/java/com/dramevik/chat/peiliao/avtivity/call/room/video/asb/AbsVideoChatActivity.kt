/*
 * Runs a one-to-one video call screen that first shows an outgoing-call or incoming-request
 * fragment in fgCallCotainer and then switches to the live video layout with a pager of panels.
 * The view model drives it through the LiveData observers set up in initData:
 * canDealPeiLiaoLiveData picks the call fragment, startPeiliaoLiveData switches to video, and the
 * other streams bind the remote stream, beauty panel, local preview and zoom state.
 * currentFragment is the shared state: it is non-null while a call fragment is up and null once
 * video is showing, and onKeyDown uses it to route or swallow the back key. Subclasses supply the
 * pager pages, and start picks the subclass to launch.
 */
package com.dramevik.chat.peiliao.avtivity.call.room.video.asb

import android.Manifest
import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout

import com.faceunity.view.AgoraBeautyLayout
import com.quararen.idialog.BaseDialogFragment
import com.dramevik.chat.R
import com.dramevik.chat.activity.BaseVmActivity
import com.dramevik.chat.base.CommonPagerAdapter
import com.dramevik.chat.funaction.DragViewOnTouchListener
import com.dramevik.chat.peiliao.avtivity.call.ReceiveLiveRequestFragment
import com.dramevik.chat.peiliao.avtivity.call.StartVideoCallFragment
import com.dramevik.chat.peiliao.avtivity.call.room.video.liver.AnchorVideoChatActivity
import com.dramevik.chat.peiliao.avtivity.call.room.video.viewer.ViewerVideoChatActivity
import com.dramevik.chat.peiliao.avtivity.call.room.view.AgoraLoalRenderView
import com.dramevik.chat.peiliao.avtivity.call.room.view.AgoraRomoteRenderView
import com.dramevik.chat.peiliao.avtivity.call.room.vm.AbsVideoRoomVm
import com.dramevik.chat.peiliao.dialog.CommonTipDialog
import com.dramevik.chat.peiliao.mgr.UserInfoMannager
import com.dramevik.chat.peiliao.model.AnchorInfo
import com.dramevik.chat.view.DialogPermissionMustNeed
import com.dramevik.chat.view.EventInterceptionViewPage
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.fragment_video_chat.*

abstract class AbsVideoChatActivity<T : AbsVideoRoomVm> : BaseVmActivity<T>() {

    // Set by the two show methods, removed and cleared by showVideoView, and read by onKeyDown to
    // decide who handles the back key.
    private var currentFragment: Fragment? = null

    // Created lazily on the first permission check and reused after that.
    private var rxPermissions: RxPermissions? = null

    // Called once in showVideoView; the pager then opens on index 1, so that page is shown first
    // when the list has two or more entries.
    abstract fun createFragments(): List<Fragment>


    // Only checks the permissions; nothing here requests them, it just shows the dialog.
    private fun checkPermissions() {
        if (rxPermissions == null) {
            rxPermissions = RxPermissions(this)
        }
        // Both camera and microphone must be granted to skip the dialog; missing either one shows
        // it.
        if (rxPermissions!!.isGranted(Manifest.permission.CAMERA) && rxPermissions!!.isGranted(Manifest.permission.RECORD_AUDIO)) {
            return
        }
        // 缺少权限时提示用户
        showPermissionDialog()
    }

    // replace swaps out whatever fragment is in the container, and storing it in currentFragment
    // lets back-key handling and showVideoView reach it.
    private fun showStartVideoCallFragment() {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        val fragment = StartVideoCallFragment()
        fragmentTransaction.replace(R.id.fgCallCotainer, fragment)
        currentFragment = fragment
        fragmentTransaction.commit()
    }


    // Kept in a field so onResume can refresh it.
    private var permissionDialog: DialogPermissionMustNeed? = null


    private fun showPermissionDialog() {
        // The dialog is created and shown at most once per activity, because the field stays
        // non-null even after it is dismissed.
        if (permissionDialog == null) {
            permissionDialog = DialogPermissionMustNeed()
            permissionDialog?.showDialog(supportFragmentManager)
        }

    }

    override fun initData() {
        mViewModel.onRemoteViewOk.observe(this, Observer<Int> {
            val view = findViewById<AgoraRomoteRenderView>(R.id.remote_view)

            // it!! expects the view model never to post null; the Int is passed straight to
            // setupRemoteVideo.
            view.setupRemoteVideo(it!!)
        })
        mViewModel.showBeautyLayoutLiveData.observe(
            this,
            Observer<Boolean> { it ->
                if (it!!) {
                    // The view_hide_beauty overlay appears together with the panel; its click
                    // listener in initView2 posts false, which runs the else branch and hides
                    // both.
                    findViewById<AgoraBeautyLayout>(R.id.agora_beauty_layout).show()

                    val viewHideBeauty = findViewById<View>(R.id.view_hide_beauty)
                    viewHideBeauty.visibility = View.VISIBLE
                } else {
                    val viewHideBeauty = findViewById<View>(R.id.view_hide_beauty)
                    viewHideBeauty.visibility = View.GONE
                    findViewById<AgoraBeautyLayout>(R.id.agora_beauty_layout).hide()
                }
            })

        mViewModel.pushStreamLiveData.observe(this, Observer<Boolean> {
            // updatePushState receives the inverse of the posted value, while visibility follows
            // the value itself; INVISIBLE keeps the preview's layout space, unlike GONE.
            findViewById<AgoraLoalRenderView>(R.id.local_view).updatePushState(!it!!)
            if (it) {
                findViewById<FrameLayout>(R.id.local_view).visibility = View.VISIBLE
            } else {
                findViewById<FrameLayout>(R.id.local_view).visibility = View.INVISIBLE
            }
        })
        mViewModel.toZoomWindowLiveData.observe(this, Observer<Boolean> {
            if (it!!) {
                // true removes the remote view from layout completely; false brings it back.
                findViewById<FrameLayout>(R.id.remote_view).visibility = View.GONE
            } else {
                findViewById<FrameLayout>(R.id.remote_view).visibility = View.VISIBLE
            }
        })
        mViewModel.onJoinChannelSuccess.observe(this, Observer<Int> {
        })

        // isActive selects StartVideoCallFragment when true and ReceiveLiveRequestFragment
        // otherwise.
        mViewModel.canDealPeiLiaoLiveData.observe(this, Observer<Unit> {
            if (mViewModel.isActive) {
                showStartVideoCallFragment()
            } else {
                showReceiveLiveRequestFragment()
            }
        })
        mViewModel.startPeiliaoLiveData.observe(this, Observer<Unit> {
            showVideoView()
        })
    }

    override fun initView2() {
        hideState(0)
        // Registering both render views as lifecycle observers lets them react to this activity's
        // lifecycle events.
        lifecycle.addObserver(local_view)
        lifecycle.addObserver(remote_view)


        btn_Close.setOnClickListener {
            // Once the call has ended the close button does nothing; before that it asks for
            // confirmation.
            if (!mViewModel.isEnded) {
                val build = CommonTipDialog.TipBuild()
                val string = getString(R.string.dialog_title_tips)
                build.setTitle(string)

                var text = getString(R.string.confirm_calling_hang_up)
                build.setMessage(text)

                build.setShowCancel(true)
                build.setListener(object : BaseDialogFragment.BaseDialogListener {
                    override fun onConfirm(dialog: DialogFragment, any: Any) {
                        super.onConfirm(dialog, any)
                        // The text is replaced only on confirm, and endCall receives true with the
                        // cancel message.
                        text = getString(R.string.call_tip_be_canceled)
                        mViewModel.endCall(true, text)
                    }
                })
                build.build()
                    .showDialog(supportFragmentManager)
            }
        }

        // Either video window can be dragged, and tapping either one swaps which window is full
        // screen.
        local_view.setOnTouchListener(DragViewOnTouchListener(this))
        local_view.setOnClickListener {
            swapVideoWindows()
        }

        remote_view.setOnTouchListener(DragViewOnTouchListener(this))
        remote_view.setOnClickListener {
            swapVideoWindows()
        }



        view_hide_beauty.setOnClickListener {
            mViewModel.showBeautyLayoutLiveData.value = false
        }

        checkPermissions()
    }

    // true means the remote view is full screen and the next swap shrinks it; the flag flips at
    // the end of every swap.
    private var swapped = true

    fun swapVideoWindows() {
        val localView = findViewById<FrameLayout>(R.id.local_view)
        val remoteView = findViewById<FrameLayout>(R.id.remote_view)
        val viewPager = findViewById<EventInterceptionViewPage>(R.id.view_pager)

        if (swapped) {
            // 将远程视图缩小为右上角的小窗口
            (remoteView.layoutParams as RelativeLayout.LayoutParams).apply {
                // Example: at density 3.0 the small window is 360 x 660 px with a 48 px right
                // margin and 96 px top margin.
                height = dpToPx(220)

                width = dpToPx(120)
                addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                addRule(RelativeLayout.ALIGN_PARENT_TOP)
                rightMargin = dpToPx(16) // 添加边距
                topMargin = dpToPx(32) // 添加边距
                remoteView.layoutParams = this
            }

            // SurfaceViews draw in their own layer, so the z-order flag is set here and cleared in
            // the other branch rather than relying on bringToFront alone.
            findViewById<AgoraLoalRenderView>(R.id.local_view).localGLSurfaceView?.setZOrderMediaOverlay(true)

            // 调整 SurfaceView 的 Z-order
            remoteView.bringToFront()

            // 通知父视图刷新布局
            remoteView.parent.requestLayout()

            // 将本地视图放大到全屏

            (localView.layoutParams as RelativeLayout.LayoutParams).apply {
                // Removes the corner rules added when this view was small so the full-screen
                // params carry no leftover alignment.
                removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                removeRule(RelativeLayout.ALIGN_PARENT_TOP)

                height = RelativeLayout.LayoutParams.MATCH_PARENT
                width = RelativeLayout.LayoutParams.MATCH_PARENT
                rightMargin = 0
                topMargin = 0
                localView.layoutParams = this
            }

            // In both branches the pager is given whichever view is now the small window.
            viewPager.setEventView(remoteView)
            viewPager.invalidate()
        } else {
            // 恢复原始状态：远程视图恢复到全屏
            (remoteView.layoutParams as RelativeLayout.LayoutParams).apply {
                removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                removeRule(RelativeLayout.ALIGN_PARENT_TOP)

                height = RelativeLayout.LayoutParams.MATCH_PARENT
                width = RelativeLayout.LayoutParams.MATCH_PARENT
                rightMargin = 0
                topMargin = 0
                remoteView.layoutParams = this
            }
            remoteView.parent.requestLayout()

            // 恢复本地视图到原始大小
            findViewById<AgoraLoalRenderView>(R.id.local_view).localGLSurfaceView?.setZOrderMediaOverlay(false)
            (localView.layoutParams as RelativeLayout.LayoutParams).apply {
                height = dpToPx(220) // 缩小本地视图
                width = dpToPx(120)  // 缩小本地视图
                addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                addRule(RelativeLayout.ALIGN_PARENT_TOP)
                rightMargin = dpToPx(16) // 添加边距
                topMargin = dpToPx(32) // 添加边距
                localView.layoutParams = this
            }

            // 调整 SurfaceView 的 Z-order
            localView.bringToFront()

            viewPager.setEventView(localView)
            viewPager.invalidate()
        }

        // Flipping only after both branches keeps the flag matching the current layout.
        swapped = !swapped
    }

    // Scales by screen density and truncates: 16 dp at 2.0 gives 32 px, and 220 dp at 2.625 gives
    // 577.5, stored as 577.
    fun dpToPx(dp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            resources.displayMetrics
        ).toInt()
    }

    //这个方法是展示视频聊天界面，显示远端视频的
    open fun showVideoView() {
        // 移除等特效界面
        val videoTransaction = supportFragmentManager.beginTransaction()
        // currentFragment!! needs a call fragment to have been shown first; the field is cleared
        // at the end of this method.
        videoTransaction.remove(currentFragment!!).commit()
        findViewById<RelativeLayout>(R.id.rlVdioContent).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.fgCallCotainer).visibility = View.GONE
        // 创建面板的方法给外部实现
        val fragments = createFragments()
        val adapter = CommonPagerAdapter(
            fragmentsList = fragments,
            mFm = supportFragmentManager
        )
        val viewPager = findViewById<ViewPager>(R.id.view_pager)


        viewPager.adapter = adapter
        // Opens on the second page rather than the first.
        viewPager.currentItem = 1
        // The local view is the small window at this point, matching swapped being true before any
        // swap.
        findViewById<EventInterceptionViewPage>(R.id.view_pager).setEventView(local_view)

        // 默认展示自己的摄像镜头
        findViewById<AgoraLoalRenderView>(R.id.local_view).initCameraView()
        // initCameraView runs before onResume so the preview is set up before it is resumed.
        findViewById<AgoraLoalRenderView>(R.id.local_view).onResume()
        // 证明视频展示界面在首页
        currentFragment = null
    }


    private fun showReceiveLiveRequestFragment() {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        val fragment = ReceiveLiveRequestFragment()
        // Setting the field before replace is fine, since commit applies the transaction later.
        currentFragment = fragment
        fragmentTransaction.replace(R.id.fgCallCotainer, fragment)
        fragmentTransaction.commit()
    }

    // 返回键点击，需要拦截
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        // Returning true consumes the key, so the activity stays open.
        var isHandle = false
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A non-null fragment decides for itself whether to consume back; with a null event or
            // another fragment type, isHandle stays false and the default handling runs.
            if (currentFragment != null) {
                // 交给当前的呼叫界面处理返回键
                if (event != null) {
                    if (currentFragment is StartVideoCallFragment) {
                        isHandle = (currentFragment as StartVideoCallFragment).handleBackKey(keyCode, event)
                    }
                    if (currentFragment is ReceiveLiveRequestFragment) {
                        isHandle = (currentFragment as ReceiveLiveRequestFragment).handleKeyEvent(keyCode, event)
                    }
                }
            } else {
                // 说明视频聊天正在进行中，就不给退出页面了。
                isHandle = true
            }
        }
        // Only an unhandled key falls through to the default handling.
        return if (isHandle) isHandle else super.onKeyDown(keyCode, event)
    }

    override fun onReceiveWarning(title: String, msg: String) {
        // A one-button notice with no cancel, showing the caller's title and message.
        val build = CommonTipDialog.TipBuild()
        build.setMessage(msg)
        build.setTitle(title)
        build.setShowCancel(false)
        build.build()
            .showDialog(supportFragmentManager)
    }

    override fun onResume() {
        super.onResume()
        // When the activity returns to the foreground, the permission dialog is refreshed only if
        // it is still visible.
        permissionDialog?.apply {
            if (this.isVisible) {
                permissionDialog?.updatePermissionState()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_video_chat
    }

    companion object {

        fun start(
            context: Context,
            peerId: String,
            pubId: String,
            active: Boolean,
            mAnchorInfo: AnchorInfo?
        ) {
            // isSpecialUser chooses the anchor subclass, and every other user gets the viewer
            // subclass.
            val intent = Intent(
                context, if (UserInfoMannager.isSpecialUser()) {
                    AnchorVideoChatActivity::class.java
                } else {
                    ViewerVideoChatActivity::class.java
                }
            )

            // mAnchorInfo is put only when non-null, so the extra is absent rather than null.
            val bundle = Bundle()
            bundle.putString("peerId", peerId)
            bundle.putString("pubId", pubId)
            bundle.putBoolean("isActive", active)
            if (mAnchorInfo != null) {
                bundle.putParcelable("mAnchorInfo", mAnchorInfo)
            }
            intent.putExtras(bundle)
            // NEW_TASK allows starting from a non-activity context; assigning flags replaces any
            // set before.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }
}
