/*
 * Base view model that its host screen fills with callbacks for a fragment manager, opening web
 * pages and showing loading. It also exposes a live data that asks the host to finish. Hosts set
 * the callbacks after creation and call clearCallbacks on destroy, because the model can outlive
 * them. It also offers string and toast helpers that go through the application.
 */
package com.dramevik.chat.base

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import android.os.Bundle
import android.support.annotation.StringRes
import android.support.v4.app.FragmentManager
import com.dramevik.chat.model.WebTransportModel
import com.dramevik.chat.peiliao.ext.showAsToast

open class BaseViewModel: AndroidViewModel {
    /**
     * The callbacks are nullable because clearCallbacks resets them, so callers must expect null
     * after the host is destroyed.
     */
    @JvmField var fragmentManagerProvider: (() -> FragmentManager)? = null
    @JvmField var webCallback: ((WebTransportModel)->Unit)? = null
    @JvmField var loadingCallback: ((Boolean)->Unit)? = null
    /**
     * The live data is created only on first access, which is normally the host's observe call.
     */
    protected val finishedActivityLiveData: MutableLiveData<Any> by lazy {
        MutableLiveData<Any>()
    }

    fun setFragmentManagerProvider(provider: () -> FragmentManager) {
        this.fragmentManagerProvider = provider
    }

    fun setLoadingCallback(loading:(Boolean)->Unit){
        loadingCallback=loading
    }

    private var args: Bundle? = null

    constructor(app: Application, args: Bundle?) : super(app) {
        this.args = args
    }

    constructor(app: Application) : super(app)

    fun getFragmentManagerProvider(): (() -> FragmentManager)? {
        return fragmentManagerProvider
    }

    fun getWebCallback(): ((WebTransportModel)->Unit)? {
        return webCallback
    }

    fun getLoadingCallback(): ((Boolean) -> Unit)? {
        return loadingCallback
    }

    /**
     * After this call, all three getters return null until a host sets the callbacks again.
     */
    fun clearCallbacks() {
        fragmentManagerProvider = null
        loadingCallback = null
        webCallback = null
    }

    fun setWebCallback(b:(WebTransportModel)->Unit){
        webCallback=b
    }

    /**
     * The string is resolved through the application context, so no activity has to be alive to
     * show the toast.
     */
    fun showToast(@StringRes res:Int){
        getApplication<Application>().getString(res).showAsToast()
    }

    fun showAsToast(msg: String) {
        msg.showAsToast()
    }

    fun getString2(@StringRes res: Int):String{
        return getApplication<Application>().getString(res)
    }

    fun getFinishedActivityLiveData2():MutableLiveData<Any> {
        return finishedActivityLiveData
    }
}
