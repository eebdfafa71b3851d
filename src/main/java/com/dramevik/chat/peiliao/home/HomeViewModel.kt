/*
 * Loads the data behind the home screen and exposes it as LiveData for the UI to observe. Each
 * fetch builds an HttpVmMonitor holding a success callback, and sometimes a failure callback, then
 * hands it to a matching HttpAction request. The callback writes the result into its LiveData. The
 * UserInfoMannager.isSpecialUser flag decides both which order-entry role is requested and which
 * count is shown. orderCount mirrors the last count published, so increaseGrabCount can update the
 * screen before the server answers.
 */
package com.dramevik.chat.peiliao.home

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import com.dramevik.chat.base.BaseViewModel
import com.dramevik.chat.base.HttpVmMonitor
import com.dramevik.chat.funaction.HttpAction
import com.dramevik.chat.model.BannerModel
import com.dramevik.chat.peiliao.mgr.ImMannager
import com.dramevik.chat.peiliao.mgr.UserInfoMannager
import com.dramevik.chat.peiliao.model.GirlsModel
import com.dramevik.chat.peiliao.model.OrderEntryModel
import com.dramevik.chat.peiliao.model.ShowFirstRecharge
import com.dramevik.chat.peiliao.model.UserInfo
import com.dramevik.chat.peiliao.model.UsersModel

/**
 * Explain: 首页-ViewModel
 */

class HomeViewModel(application: Application) : BaseViewModel(application){

    /**
     * Each LiveData is created on first access. The callbacks below write with value, which
     * LiveData permits only on the main thread.
     */
    val homeItemListLiveData: MutableLiveData<List<GirlsModel>> by lazy { MutableLiveData<List<GirlsModel>>() }
    val bannerListLiveData: MutableLiveData<List<BannerModel>> by lazy { MutableLiveData<List<BannerModel>>() }
    val userCenterLiveData:  MutableLiveData<UserInfo> by lazy { MutableLiveData<UserInfo>() }
    val userLiveData: MutableLiveData<List<UsersModel>> by lazy { MutableLiveData<List<UsersModel>>() }
    val tvGrabCountLiveData: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }
    val isShowFirstRecharge: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    private val isMeDistrubeLiveData by lazy { MutableLiveData<Boolean>() }
    /**
     * Holds the same number last pushed to tvGrabCountLiveData, so it can be incremented locally.
     */
    var orderCount = 0
    var orderEntryModel : OrderEntryModel? = null


    fun fetchUserInfo() {
        // No failure callback is passed here, unlike in fetchPage.
        val vmMonitor = HttpVmMonitor<UserInfo>(UserInfo::class.java, {
            userCenterLiveData.value = it
            //保存个人信息
            UserInfoMannager.setUserInfo(it)
            //设置用户昵称及头像供后续IM使用
            ImMannager.getInstance().nickName = it.nickname
            ImMannager.getInstance().profileImageUrl = it.avatar
        }
        )
        HttpAction.getInstance().getUserInfo(vmMonitor)
    }

    fun fetchBanner() {
        // The result is a list, so a list type from HttpVmMonitor.listType is passed instead of a
        // plain class.
        val vmMonitor = HttpVmMonitor<List<BannerModel>>(HttpVmMonitor.listType(BannerModel::class.java), {
            bannerListLiveData.value = it
        }
        )
        HttpAction.getInstance().getBanners(vmMonitor)
    }

    fun fetchOrderInfo(){
        val vmMonitor = HttpVmMonitor<OrderEntryModel>(OrderEntryModel::class.java, {
            orderEntryModel = it
            // For example, a special user with pubOrderNums 3 gets orderCount 3 and a displayed
            // count of 3. Other users get freeAnchorNum instead.
            if (UserInfoMannager.isSpecialUser){
                //抢单
                orderCount = it.pubOrderNums
                tvGrabCountLiveData.value = it.pubOrderNums
            }else{
                //约单
                orderCount = it.freeAnchorNum
                tvGrabCountLiveData.value = it.freeAnchorNum
            }
        })
        // The same flag chooses the role string sent with the request: "anchor" for special users,
        // otherwise "user".
        HttpAction.getInstance().getOrderEntry(if (UserInfoMannager.isSpecialUser) "anchor" else "user", vmMonitor)
    }

    /**
     * Shows the bumped count at once, for example 3 becoming 4. The fetchOrderInfo response then
     * overwrites it with the server value.
     */
    fun increaseGrabCount(){
        orderCount++
        tvGrabCountLiveData.value = orderCount
        fetchOrderInfo()
    }

    fun fetchShowFirstRecharge() {
        val vmMonitor = HttpVmMonitor<ShowFirstRecharge>(ShowFirstRecharge::class.java, {
            isShowFirstRecharge.value = it.isIs_show
        })
        HttpAction.getInstance().getFirstChargeInfo(vmMonitor)
    }

    /**
     * All three requests are fired back to back. Each response updates only its own LiveData, in
     * whatever order the responses arrive.
     */
    fun refreshAll(){
        fetchOrderInfo()
        fetchShowFirstRecharge()
        fetchUserInfo()
    }

    /**
     * Types 5 and 6 return users into userLiveData. Type 5 fetches active users and ignores page,
     * while type 6 fetches fans of the current uid for that page. Every other type goes to the
     * sorted list as its string form, for example 2 as "2".
     */
    fun fetchPage(type: Int, page: Int) {
        if (type == 5 || type == 6){
            val vmMonitor = HttpVmMonitor<List<UsersModel>>(HttpVmMonitor.listType(UsersModel::class.java), {
                userLiveData.value = it
            }, {
                // On failure, null is posted rather than an empty list, so observers can tell a
                // failed load from an empty result.
                userLiveData.value = null
            })

            if (type == 5){
                HttpAction.getInstance().getActiveUsers(vmMonitor)
            }else{
                HttpAction.getInstance().getAnchorFans(UserInfoMannager.uid, page, vmMonitor)
            }
        }else{
            val vmMonitor = HttpVmMonitor<List<GirlsModel>>(HttpVmMonitor.listType(GirlsModel::class.java), {
                homeItemListLiveData.value = it
            }, {
                homeItemListLiveData.value = null
            })
            HttpAction.getInstance().getSortedList(type.toString(), vmMonitor)
        }
    }


}
