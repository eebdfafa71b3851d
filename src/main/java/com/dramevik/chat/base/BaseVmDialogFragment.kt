/*
 * Base dialog fragment that gets a view model of its generic type argument. It either reuses the
 * host activity's model or builds its own, scoped to the fragment. initView creates the model
 * before calling initData. Only a model owned by the fragment gets its callbacks wired here and
 * cleared on destroy.
 */
package com.dramevik.chat.base

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProviders
import android.support.v4.app.FragmentActivity
import com.quararen.idialog.BaseDialogFragment
import com.dramevik.chat.activity.BaseVmActivity
import com.dramevik.chat.activity.WebActivity
import com.dramevik.chat.application.App
import com.dramevik.chat.view.LoadingDialog

abstract class BaseVmDialogFragment<T:BaseViewModel>: BaseDialogFragment() {


    /**
     * Override this to return true so the dialog works on the host activity's model instead of
     * creating its own.
     */
    open fun isSharedViewModel(): Boolean {
        return false
    }

    private fun initViewModel(){
        val activity=getActivity()
        if (isSharedViewModel() && activity is FragmentActivity){
            // A BaseVmActivity host hands over its own model through an unchecked cast. Any type
            // mismatch only surfaces where a subclass uses the model as T.
            if (activity is BaseVmActivity<*>){
                mViewModel=activity.viewModel as T
            }else{
                // Other hosts give the activity-scoped model of T from the default factory. No
                // callbacks are attached in this shared branch.
                val model = ViewModelProviders.of(activity)
                mViewModel= model.get((TypeHelper.getSuperClassFirstTypeArgument(this::class.java) as Class<T>?)!!)
            }
        }else{

            mViewModel = createViewModel(TypeHelper.getSuperClassFirstTypeArgument(this::class.java) as Class<T>?)!!
            mViewModel.setWebCallback {
                WebActivity.startWebActivity(context, it)
            }
            mViewModel.setFragmentManagerProvider {
                childFragmentManager
            }
            mViewModel.setLoadingCallback {loading->
                if (loading){
                    LoadingDialog.getInstance().showLoading(getActivity())
                }else{
                    LoadingDialog.getInstance().dismiss()
                }
            }
            // A finish signal closes the whole host activity, not only this dialog.
            mViewModel.getFinishedActivityLiveData2().observe(this, Observer {
                getActivity()?.finish()
            })
        }
    }

    private fun <VM : ViewModel> createViewModel(c: Class<VM>?): VM? {
        if (c == null) return null
        return if (BaseViewModel::class.java.isAssignableFrom(c)) {
            // The model is scoped to this fragment, and the fragment arguments reach it through
            // ViewModelFactory.
            ViewModelProviders.of(this, ViewModelFactory(App.getInstance(), arguments)).get(c)
        } else {
            null
        }
    }

    lateinit var mViewModel:T

    override fun initView() {
        // The model is assigned first, so initData can read mViewModel safely.
        initViewModel()
        initData()
    }

    val viewModel: T
        get() = mViewModel

    override fun onDestroy() {
        super.onDestroy()
        // A shared model's callbacks belong to the activity, so they are left in place.
        if (!isSharedViewModel()){
            mViewModel.clearCallbacks()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    abstract fun initData()
}
