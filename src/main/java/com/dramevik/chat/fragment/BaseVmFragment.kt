/*
 * Inflates a subclass's layout, obtains a ViewModel whose class is the subclass's first generic
 * type argument, then calls initView and initData. The fragment either shares a ViewModel with its
 * activity, reusing the activity's own when the activity is a BaseVmActivity, or creates a private
 * one. For a private one it wires in web navigation, the child fragment manager, a loading dialog
 * and a finish-activity callback. Only the private case is cleared in onDestroy. The other
 * lifecycle overrides wrap their super calls in NBS session calls keyed on the class name.
 */
package com.dramevik.chat.fragment

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v4.app.FragmentActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.dramevik.chat.activity.BaseVmActivity
import com.dramevik.chat.activity.WebActivity
import com.dramevik.chat.application.App
import com.dramevik.chat.base.BaseViewModel
import com.dramevik.chat.base.TypeHelper
import com.dramevik.chat.base.ViewModelFactory
import com.dramevik.chat.view.LoadingDialog

@NBSInstrumented
abstract class BaseVmFragment<T : BaseViewModel> : BaseFragment() {
    lateinit var mViewModel: T
    val viewModel: T get() = mViewModel
    val mContext: Context get() = requireContext()

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    /**
     * Subclasses return true to share the activity's ViewModel; no callbacks are wired into a
     * shared one here, so it keeps whatever its owner set.
     */
    protected open fun isSharedViewModel(): Boolean = false

    private fun initPageVM() {
        if (isSharedViewModel() && activity is FragmentActivity) {
            // 如果继承BaseVmActivity，直接获取Activity已绑定的ViewModel
            if (activity is BaseVmActivity<*>) {
                // The cast to T is unchecked, so a mismatch between the activity's ViewModel and T
                // shows up only when a member of T is used.
                val activityVM = (activity!! as BaseVmActivity<*>).viewModel as T
                mViewModel = activityVM
            } else {
                // LiveData数据共享VM使用
                val pageVM = ViewModelProviders.of(activity as FragmentActivity).get(
                    (TypeHelper.getSuperClassFirstTypeArgument(this.javaClass) as Class<ViewModel>?)!!
                )
                mViewModel = pageVM as T
            }
        } else {
            // 各自独立VM
            val vm = createViewModel(TypeHelper.getSuperClassFirstTypeArgument(this.javaClass) as Class<ViewModel>?)!!
            mViewModel = vm as T
            mViewModel.webCallback = { model -> WebActivity.startWebActivity(context, model)}
            mViewModel.fragmentManagerProvider = {
                childFragmentManager
            }
            mViewModel.loadingCallback = { isShow ->
                if (isShow) {
                    LoadingDialog.getInstance().showLoading(activity)
                } else {
                    LoadingDialog.getInstance().dismiss()
                }
            }
            // 绑定手动finish事件
            mViewModel.getFinishedActivityLiveData2().observe(this, Observer<Any> { activity?.finish() })
        }
    }

    private fun <VM : ViewModel> createViewModel(c: Class<VM>?): VM? {
        // Only BaseViewModel subclasses are built, through ViewModelFactory with the application
        // and this fragment's arguments, and scoped to this fragment.
        return if (c == null) null else if (BaseViewModel::class.java.isAssignableFrom(c)) {
            ViewModelProviders.of(this, ViewModelFactory(App.getInstance(), arguments))[c]
        } else null
    }

    protected abstract fun initData()
    protected abstract fun initView()
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initPageVM must run first, because initView and initData may read mViewModel, a lateinit
        // that throws until it is assigned.
        initPageVM()
        initView()
        initData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name, "com.dramevik.chat.fragment.BaseVmFragment", container)
        val view = inflater.inflate(getLayoutId(), container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name, "com.dramevik.chat.fragment.BaseVmFragment")
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only a private ViewModel is cleared, since a shared one belongs to the activity.
        if (!isSharedViewModel()) mViewModel.clearCallbacks()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, isVisible)
        super.onPause()
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name, "com.dramevik.chat.fragment.BaseVmFragment")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name, "com.dramevik.chat.fragment.BaseVmFragment")
    }

    override fun onStart() {
        NBSFragmentSession.getInstance()
            .fragmentSessionStarted(javaClass.name, "com.dramevik.chat.fragment.BaseVmFragment")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(javaClass.name, "com.dramevik.chat.fragment.BaseVmFragment")
    }
}
