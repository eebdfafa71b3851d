/*
 * Loads an anchor's profile, a share QR code, pages of their photos or videos and their timeline
 * posts, and publishes each result into its own LiveData. The QR code request starts as soon as
 * the ViewModel is built. The profile and QR code calls are RxJava streams that run on the io
 * scheduler and deliver on the main thread. Their errors are shown as a toast. The paged loads go
 * through HttpVmMonitor callbacks. These post null on failure and report loading as finished
 * through loadingCallback.
 */
package com.dramevik.chat.peiliao.avtivity.anchorinfo

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.MutableLiveData
import com.quararen.datasource.FetchStrategy
import com.dramevik.chat.base.BaseViewModel
import com.dramevik.chat.base.HttpVmMonitor
import com.dramevik.chat.funaction.HttpAction
import com.dramevik.chat.peiliao.ext.showAsToast
import com.dramevik.chat.peiliao.model.AnchorInfo
import com.dramevik.chat.peiliao.model.CircleResult
import com.dramevik.chat.peiliao.model.PhotoOrVideoBeen
import com.dramevik.chat.peiliao.model.RqCode
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class AnchorInfoViewModel(application: Application) : BaseViewModel(application) {

    val uInfoLivedata by lazy { MutableLiveData<AnchorInfo>() }
    val getShareQrcodeLiveData by lazy { MutableLiveData<RqCode>() }

    val photoOrVideoBeen by lazy { MutableLiveData<List<PhotoOrVideoBeen>>() }
    val circleResult by lazy { MutableLiveData<CircleResult>() }

    /**
     * This runs once per ViewModel instance, so the QR code is requested even if no screen
     * observes it.
     */
    init {
        fetcherRqCode()
    }

    /**
     * The returned Disposable is not kept, which is what the CheckResult suppression silences.
     */
    @SuppressLint("CheckResult")
    private fun fetcherRqCode() {
        HttpAction.getInstance().shareQrcode
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                getShareQrcodeLiveData.value = it
            }, Consumer {
                it.message?.let { msg ->
                    msg.showAsToast()
                }
            })
    }


    @SuppressLint("CheckResult")
    fun getProfileHomePage(anchorUid: String, bForce: Boolean) {
        HttpAction.getInstance().getProfileHomePage(anchorUid, bForce, FetchStrategy.CacheQuickUi, 2)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                // Setting value directly is allowed here because observeOn has moved delivery to
                // the main thread.
                uInfoLivedata.value = it
            }, Consumer {
                it.message?.let { msg ->
                    msg.showAsToast()
                }
            })
    }

    /**
     * 查看TA的视频或相册
     */
    fun loadPhotoOrVideo(pageIndex: Int, userId: String, mediaType: String) {
        // The zero-based pageIndex becomes a one-based page number, so index 0 requests page 1.
        HttpAction.getInstance().getTargetMedia(userId, pageIndex + 1, mediaType,
                HttpVmMonitor<List<PhotoOrVideoBeen>>(HttpVmMonitor.listType(PhotoOrVideoBeen::class.java), {
                    photoOrVideoBeen.value = it
                }, {
                    // Posting null lets observers tell a failed load apart from an empty list.
                    photoOrVideoBeen.value = null
                }, {
                    loadingCallback?.invoke(false)
                }))
    }



    /**
     * 瞬间
     * @param pageIndex 页码
     */
    fun loadCircle(pageIndex: Int,  uid: String,lastId: String){
        // The page number is sent as a string, so pageIndex 2 becomes "3"; lastId is passed along
        // with it.
        HttpAction.getInstance().getTimelineList(uid, (pageIndex + 1).toString(),lastId,
                HttpVmMonitor<CircleResult>(CircleResult::class.java, {
                    circleResult.value = it
                }, {
                    circleResult.value = null
                }, {
                    loadingCallback?.invoke(false)
                }))

    }
}
