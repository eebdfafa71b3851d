/*
 * Shows the signed-in user's profile page: a header filled from user info and a three-page pager
 * of function, album and video sub-fragments. Cached info from UserInfoMannager is bound first,
 * then each resume or visibility triggers a network refresh. The refresh posts into userLiveData,
 * whose observer rebinds the header and writes the result back to the manager. The manager
 * button's label and visibility follow the selected page, and clicks open profile, circle, media,
 * fan-list and picture viewers.
 */
package com.dramevik.chat.peiliao.mine

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.content.Intent
import android.support.design.widget.AppBarLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View

import com.google.gson.reflect.TypeToken
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.dramevik.chat.R
import com.dramevik.chat.activity.WebActivity
import com.dramevik.chat.application.AppConfig
import com.dramevik.chat.fragment.BaseLazyFragment2
import com.dramevik.chat.funaction.HttpAction
import com.dramevik.chat.funaction.HttpFunction
import com.dramevik.chat.model.WebTransportModel
import com.dramevik.chat.model.base.CommonParseModel
import com.dramevik.chat.peiliao.avtivity.FansOrFollowListActivity
import com.dramevik.chat.peiliao.avtivity.PictureViewer
import com.dramevik.chat.peiliao.avtivity.UserVideoPhotoActivity
import com.dramevik.chat.peiliao.circle.CircleActivity
import com.dramevik.chat.peiliao.mgr.UserInfoMannager
import com.dramevik.chat.peiliao.model.UserInfo
import com.dramevik.chat.peiliao.profile.ProfileEditActivity
import com.dramevik.chat.utils.DebugLogs
import com.dramevik.chat.utils.Gilde.GlideHelper
import com.quararen.json.JsonUtil
import com.dramevik.chat.utils.SharedPreferencesTool
import com.dramevik.chat.view.PictureDialog
import com.telmevik.web.handle.HttpBusinessCallback
import kotlinx.android.synthetic.main.mine_fragment.*

@NBSInstrumented
class MineFragment : BaseLazyFragment2() {

    // Fed by getUserInfo through postValue, which is allowed from a background callback thread. It
    // is observed in initPrepare and by any observer passed to observeUserInfo.
    private val userLiveData by lazy { MutableLiveData<UserInfo>() }

    // Returns null when the page at the current position has not been created yet.
    private fun getCurrentPageFragment(): Fragment? {
        val fm = childFragmentManager
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<item id>", and the
        // item id defaults to the position. So page 2 of a pager with id 42 is found as
        // "android:switcher:42:2".
        return fm.findFragmentByTag("android:switcher:${minePager.id}:${minePager.currentItem}")
    }

    // Called from both onUserVisible and onResume, so one appearance can start two requests. Parse
    // failures and non-success codes are dropped without any callback.
    private fun getUserInfo() {
        HttpAction.getInstance().getUserInfo(object : HttpBusinessCallback() {
            override fun onSuccess(success: String) {
                super.onSuccess(success)
                // The TypeToken keeps the generic UserInfo type that erasure would otherwise lose,
                // so Gson can build the nested data field.
                val result: CommonParseModel<UserInfo>? = JsonUtil.fromJson(success, object : TypeToken<CommonParseModel<UserInfo?>?>() {}.type)
                if (result != null && HttpFunction.isSuccess(result.code)) {
                    userLiveData.postValue(result.data)
                }
            }
        })
    }

    // The adapter must be set before currentItem and offscreenPageLimit are applied to the pager.
    override fun initPrepare() {
        super.initPrepare()

        val fragmentList = ArrayList<Fragment>().apply {
            add(MineFuncFragment())
            add(MineAlbumFragment())
            add(MineVideoFragment())
        }
        minePager.adapter = MinePagerAdapter(childFragmentManager, fragmentList)
        minePager.currentItem = 0
        // A limit of 3 covers both neighbours of any of the three pages, so every page stays
        // created and getCurrentPageFragment can find it by tag.
        minePager.offscreenPageLimit = fragmentList.size
        minePager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Only pages 1 and 2 change the button text. Page 0 keeps the last text, and
            // updateManagerBtnVisibility hides the button there.
            override fun onPageSelected(position: Int) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this)
                when (position) {
                    1 -> {
                        managerBtn.text = getString(R.string.manager_photo)
                        updateManagerBtnVisibility()
                    }
                    2 -> {
                        managerBtn.text = getString(R.string.manager_video)
                        updateManagerBtnVisibility()
                    }
                    else -> updateManagerBtnVisibility()
                }
                NBSActionInstrumentation.onPageSelectedExit()
            }
        })

        headIv.setOnClickListener(this)
        ctlMineInfo.setOnClickListener(this)
        tvMineCircle.setOnClickListener(this)
        managerBtn.setOnClickListener(this)
        tvMineCircle.setOnClickListener(this)
        tvMinePhoto.setOnClickListener(this)
        tvMineVideos.setOnClickListener(this)
        fansNumTv.setOnClickListener(this)
        fansNumLabel.setOnClickListener(this)
        // Turns off swiping between pages.
        minePager.scrollEnabled = false
        val userInfo = UserInfoMannager.getInstance().userInfo
        // Binds the cached info at once, so the header is filled before the network reply arrives.
        bindUserInfo(userInfo)
        // Writing back to UserInfoMannager keeps later reads, such as the avatar and uid used in
        // onClick, in step with the fresh data. A null value changes nothing.
        userLiveData.observe(this, object : Observer<UserInfo?> {
            override fun onChanged(it: UserInfo?) {
                bindUserInfo(it)
                it?.let { info -> UserInfoMannager.getInstance().setUserInfo(info) }
            }
        })
    }

    // The invite flag is stored per uid right after the dialog is shown. The dialog therefore
    // appears once per account, whether or not the image is tapped.
    override fun onUserVisible() {
        super.onUserVisible()
        getUserInfo()
        // Show invite dialog if it's the first time
        if (SharedPreferencesTool.getBoolean(mContext, UserInfoMannager.getInstance().uid, "SHARED_SHOWED_INVITE", false).not()) {
            val pictureDialog = PictureDialog(mContext).apply {
                setListener(object : PictureDialog.OnClickDialogListeer {
                    override fun onImageClick() {
                        val webTransportModel = WebTransportModel().apply {
                            url = AppConfig.inviteUrl
                        }
                        WebActivity.startWebActivity(this@MineFragment.mContext, webTransportModel)
                    }
                })
                show()
            }
            SharedPreferencesTool.putBoolean(mContext, UserInfoMannager.getInstance().uid, "SHARED_SHOWED_INVITE", true)
        }
    }

    // Factor is how far the app bar has collapsed. With totalScrollRange 300, an offset of -300
    // gives 1.0 and shows the toolbar, while -150 gives 0.5 and hides it.
    private val offsetChangedListener = AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset1 ->
        val verticalOffset = Math.abs(verticalOffset1.toFloat())
        val factor = verticalOffset / appBarLayout.totalScrollRange
        DebugLogs.debug("appBarLayout:$verticalOffset1 factor:$factor  alpha:${(factor * 255)}")
        if (factor >= 1)
            mineToolbar.visibility = View.VISIBLE
        else mineToolbar.visibility = View.GONE
    }

    /**
     * 控制managerBtn显示/隐藏的逻辑
     * 根据当前页面决定是否显示按钮
     */
    fun updateManagerBtnVisibility() {
        // Guards the synthetic view lookups, which need the fragment's view to exist.
        if (view == null) return
        // A page not found by tag falls to else, so the button stays hidden.
        val shouldShow = when (val currentFragment = getCurrentPageFragment()) {
            is MineAlbumFragment -> currentFragment.hasPhotos()
            is MineVideoFragment -> currentFragment.hasVideos()
            is MineFuncFragment -> false
            else -> false
        }
        managerBtn.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }


    // Forwards the result only to the page on screen now; the other pages do not receive it.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        getCurrentPageFragment()?.onActivityResult(requestCode, resultCode, data)
    }


    // Each branch compares the clicked view with the layout's views. The surrounding enter and
    // exit calls bracket the whole handler.
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        super.onClick(v)
        when (v) {
            headIv -> PictureViewer.startViewer(mContext, UserInfoMannager.getInstance().avatar, "", true)
            ctlMineInfo -> {
                // Handle mine info click
                ProfileEditActivity.launch(activity!!)
            }

            tvMineCircle -> {
                // Handle mine circle click
                CircleActivity.start(mContext, UserInfoMannager.getInstance().uid)
            }
            tvMinePhoto -> {
                UserVideoPhotoActivity.start(activity!!, "photo", MineAlbumFragment.pickRequestCode)
            }

            tvMineVideos -> {
                UserVideoPhotoActivity.start(activity!!, "video", MineVideoFragment.getRequestCode())
            }
            // On page 0 nothing is launched; the button is hidden there anyway.
            managerBtn -> {
                if (minePager.currentItem == 1) {
                    UserVideoPhotoActivity.start(activity!!, "photo", MineAlbumFragment.pickRequestCode)
                } else if (minePager.currentItem == 2) {
                    UserVideoPhotoActivity.start(activity!!, "video", MineVideoFragment.getRequestCode())
                }
            }
            // The count and its label share one action.
            fansNumTv, fansNumLabel -> {
                FansOrFollowListActivity.start(activity, "FollowListFragment");
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Paired with onResume, so the offset listener is attached only while the fragment is resumed.
    // The safe calls skip the step when the view is gone.
    override fun onPause() {
        super.onPause()
        mineAppbar?.removeOnOffsetChangedListener(offsetChangedListener)
    }

    override fun onResume() {
        super.onResume()
        getUserInfo()
        mineAppbar?.addOnOffsetChangedListener(offsetChangedListener)
    }

    // A null argument leaves every view unchanged. With uid 1024, for example, noTv shows "ID
    // 1024", and fansNumTv shows the concern count.
    private fun bindUserInfo(it: UserInfo?) {
        if (it != null) {
            GlideHelper.loadImage(headIv, it.avatar)
            mineCenterTitleTv.text = it.nickname
            nameTv.text = it.nickname
            noTv.text = "ID " + it.uid
            fansNumTv.text = it.concern.toString()
            desTv.text = it.sign

            // Level 1 shows the gold icon and level 2 the platinum icon; any other level hides the
            // badge.
            when (it.member_level) {
                1 -> {
                    ivVip.visibility = View.VISIBLE
                    ivVip.setImageResource(R.drawable.me_icon_gold_n)
                }
                2 -> {
                    ivVip.visibility = View.VISIBLE
                    ivVip.setImageResource(R.drawable.me_icon_platinum_n)
                }
                else -> ivVip.visibility = View.GONE
            }
            minePager.scrollEnabled = false
        }
    }

    /**
     * 允许外部观察用户信息的变化
     */
    fun observeUserInfo(observer: Observer<UserInfo>) {
        // The observer is tied to this fragment's lifecycle and stops receiving values once the
        // fragment is destroyed.
        userLiveData.observe(this, observer)
    }

    // Returns the instances built in initPrepare. getItem is only asked for a position whose
    // fragment is not already held by the manager.
    inner class MinePagerAdapter(fragmentManager: FragmentManager?, private val fragmentList: List<Fragment>) : FragmentPagerAdapter(fragmentManager) {
        override fun getCount(): Int {
            return fragmentList.size
        }

        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }
    }
}
