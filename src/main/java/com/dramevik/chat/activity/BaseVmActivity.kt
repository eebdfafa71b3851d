/*
 * Base activity that builds a view model of the type given as its generic argument and wires that
 * model's callbacks to this screen. onCreate sets the layout, creates the model, then calls
 * initData and initView2 in that order. onDestroy clears the callbacks again.
 */
package com.dramevik.chat.activity

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import com.dramevik.chat.base.BaseViewModel
import com.dramevik.chat.base.TypeHelper
import com.dramevik.chat.base.ViewModelFactory
import com.dramevik.chat.view.LoadingDialog

abstract class BaseVmActivity<T:BaseViewModel>: BaseActivity() {

    fun <VM : ViewModel> createViewModel(modelClass: Class<VM>): VM? {
        return createViewModel(modelClass, intent.extras)
    }

    open fun createVm(){
        val type=TypeHelper.getSuperClassFirstTypeArgument(this::class.java)
        // The type argument is read by reflection, so the !! throws if it does not resolve to a
        // BaseViewModel subclass, because createViewModel then returns null.
        mViewModel = createViewModel(type as Class<T>)!!
        mViewModel.setFragmentManagerProvider {
            supportFragmentManager
        }
        mViewModel.setWebCallback {
            WebActivity.startWebActivity(this, it)
        }
        mViewModel.setLoadingCallback {loading->
            if (loading){
                LoadingDialog.getInstance().showLoading(this)
            }else{
                LoadingDialog.getInstance().dismiss()
            }
        }
        // Any value posted to this live data finishes the activity, and the payload is ignored.
        mViewModel.getFinishedActivityLiveData2().observe(this, Observer {
            finish()
        })
    }

    lateinit var mViewModel: T

    val viewModel: T
        get() = mViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // This must run before initData and initView2, since reading the lateinit mViewModel
        // before it is assigned throws.
        createVm()
        initData()
        initView2()
    }

    abstract fun getLayoutId():Int
    abstract fun initData()
    abstract fun initView2()

    override fun onDestroy() {
        super.onDestroy()
        // ViewModelProviders keeps the model across configuration changes, so lambdas that capture
        // this activity are dropped to avoid holding a destroyed screen.
        mViewModel.clearCallbacks()
    }

    /**
     * Returns null for a null class or for any ViewModel that is not a BaseViewModel. Otherwise
     * the model is scoped to this activity and receives the given extras through ViewModelFactory.
     */
    fun <VM : ViewModel> createViewModel(c: Class<VM>?, bundle: Bundle?): VM? {
        if (c == null) return null
        return if (BaseViewModel::class.java.isAssignableFrom(c)) {
            ViewModelProviders.of(this, ViewModelFactory(application, bundle)).get(c)
        } else {
            null
        }
    }
}
