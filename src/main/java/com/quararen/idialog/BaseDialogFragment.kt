package com.quararen.idialog

import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quararen.idialog.cancelable.BaseCancelableHandler
import com.quararen.idialog.gravity.BaseDialogGravityHandler
import com.quararen.idialog.gravity.GravityEnum
import com.quararen.idialog.outlifecycle.OutLifecycleFragmentObserver

/**
 * A dialog whose place on the screen and whose cancelling are handled by observers of its
 * lifecycle. Gravity and cancelable are set before it is created (in a subclass's init); the
 * handlers are built from them in onCreate. Once the view exists the hooks run in this order:
 * onBeforeInit, initView, initViews, initListeners.
 */
abstract class BaseDialogFragment : DialogFragment() {

    private val gravityHandler = BaseDialogGravityHandler(this)
    private var createdGravityHandler: BaseDialogGravityHandler? = null
    private val cancelableHandler = BaseCancelableHandler(this)
    private val outObservers = mutableListOf<OutLifecycleFragmentObserver>()
    private var dialogListener: BaseDialogListener? = null

    @LayoutRes
    abstract fun getLayoutId(): Int

    open fun onBeforeInit() {}

    /** Set-up that the views rely on, such as a base class's view model. */
    open fun initView() {}

    open fun initViews() {}

    open fun initListeners() {}

    /** Set after onCreate, it still applies when the dialog next starts. */
    fun setGravity(gravity: GravityEnum) {
        gravityHandler.setGravity(gravity)
        createdGravityHandler?.setGravity(gravity)
    }

    /** Also decides whether touching outside or pressing back closes the dialog. */
    override fun setCancelable(cancelable: Boolean) {
        super.setCancelable(cancelable)
        cancelableHandler.setCancelable(cancelable)
    }

    fun setDialogListener(listener: BaseDialogListener?) {
        dialogListener = listener
    }

    fun getDialogListener(): BaseDialogListener? = dialogListener

    fun showDialog(manager: FragmentManager) {
        show(manager, javaClass.name)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val gravity = gravityHandler.createGravityHandler()
        createdGravityHandler = gravity
        lifecycle.addObserver(gravity)
        lifecycle.addObserver(cancelableHandler.createHandler())
        outObservers.addUnique(gravity)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        outObservers.forEachItem { it.onCreateView(inflater, container, savedInstanceState) }
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onBeforeInit()
        initView()
        initViews()
        initListeners()
    }

    /** The view made in onCreateView; throws before it exists or after it is destroyed. */
    fun requireView(): View = view ?: throw IllegalStateException("$this has no view")

    override fun onDetach() {
        outObservers.forEachItem { it.detach() }
        super.onDetach()
    }

    /**
     * What the user chose in a dialog; each method is optional.
     */
    interface BaseDialogListener {
        /** A result the dialog reports, such as which way of unlocking was chosen. */
        fun onDialogResult(dialog: DialogFragment, any: Any) {}

        fun onConfirm(dialog: DialogFragment, any: Any) {}

        fun onCancel(dialog: DialogFragment, any: Any) {}
    }
}
