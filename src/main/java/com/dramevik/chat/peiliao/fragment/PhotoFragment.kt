/*
 * Shows one anchor photo in a zoomable view and lets the user unlock it when it is paid. The bean
 * arrives through fragment arguments and is read in onCreate, which also subscribes to EventBus.
 * onResume picks the locked or unlocked rendering from is_pay and is_buy, refreshes the price tips
 * and wires the unlock button to UnLockedDialog. Dialog results 1 and 2 call requestUnlock, and
 * result 3 opens the VIP web page. A successful unlock marks the bean as bought, lowers the shared
 * free count in UserInfoMannager, hides the button and reports the photo id through
 * unlockListener.
 */
package com.dramevik.chat.peiliao.fragment

import com.dramevik.chat.peiliao.ext.requireView
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.github.chrisbanes.photoview.PhotoView
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.quararen.idialog.BaseDialogFragment
import com.dramevik.chat.R
import com.dramevik.chat.activity.WebActivity
import com.dramevik.chat.application.AppConfig
import com.dramevik.chat.funaction.HttpAction
import com.dramevik.chat.model.WebTransportModel
import com.dramevik.chat.peiliao.dialog.UnLockedDialog
import com.dramevik.chat.peiliao.event.VipBuyEvent
import com.dramevik.chat.peiliao.http.HttpMonitor
import com.dramevik.chat.peiliao.mgr.UserInfoMannager
import com.dramevik.chat.peiliao.model.AnchorInfo
import com.dramevik.chat.peiliao.model.BuyAnchorResource
import com.dramevik.chat.utils.Gilde.GlideHelper
import com.dramevik.chat.utils.ToastUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@NBSInstrumented
class PhotoFragment : Fragment() {
    /**
     * Stays null if the arguments hold no bean. It is changed in place after an unlock (is_buy
     * becomes 1), so a later onResume draws the photo unlocked.
     */
    var photoBean: AnchorInfo.PhotosBean? = null
        private set
    /**
     * Called with the photo id after the server confirms an unlock, so the owner can update its
     * own copy of the data.
     */
    var unlockListener: ((String) -> Unit)? = null


    companion object {
        /**
         * The bean is stored under the same "PhotosBean" key that onCreate reads, so both must
         * change together.
         */
        fun newInstance(bean: AnchorInfo.PhotosBean): PhotoFragment {
            val instance = PhotoFragment()
            val args = Bundle()
            args.putParcelable("PhotosBean", bean)
            instance.arguments = args
            return instance
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(PhotoFragment::class.java.name)
        super.onCreate(savedInstanceState)
        // Registration here is paired with unregister in onDestroy, so the subscription lasts
        // across view recreation while the fragment exists.
        EventBus.getDefault().register(this)
        arguments?.let {
            it.getParcelable<AnchorInfo.PhotosBean>("PhotosBean")?.let {
                photoBean = it
            }
        }
        NBSFragmentSession.fragmentOnCreateEnd(PhotoFragment::class.java.name)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(PhotoFragment::class.java.name, "com.dramevik.chat.peiliao.fragment.PhotoFragment", container)
        val view = inflater.inflate(R.layout.item_photo_list, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(PhotoFragment::class.java.name, "com.dramevik.chat.peiliao.fragment.PhotoFragment")
        return view
    }

    /**
     * Re-renders by calling onResume directly, which also runs super.onResume and the tracing
     * hooks again. The null-view check keeps the requireView calls inside onResume from throwing.
     */
    @Subscribe()
    fun onAlbumChange(event: VipBuyEvent) {
        if (view == null) return
        onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(PhotoFragment::class.java.name, "com.dramevik.chat.peiliao.fragment.PhotoFragment")
        super.onResume()
        // Example cases: is_pay 1 and is_buy 0 draws the locked image and shows the button; is_pay
        // 1 with any other is_buy draws it normally. A null bean or any other is_pay also takes
        // the normal branch, with a null path.
        if (photoBean?.is_pay == 1) {
            if (photoBean?.is_buy == 0) {
                //知否已解锁 未解锁
                GlideHelper.loadLockedImage(requireView().findViewById<PhotoView>(R.id.picture_view),
                    photoBean?.path, 11)
                requireView().findViewById<LinearLayout>(R.id.btn_unlocked).visibility = View.VISIBLE

            } else {
                //已解锁
                GlideHelper.loadImage(requireView().findViewById<PhotoView>(R.id.picture_view),
                    photoBean?.path)
                requireView().findViewById<LinearLayout>(R.id.btn_unlocked).visibility = View.GONE
            }
        } else {
            GlideHelper.loadImage(requireView().findViewById<PhotoView>(R.id.picture_view),
                photoBean?.path)
            requireView().findViewById<LinearLayout>(R.id.btn_unlocked).visibility = View.GONE
        }
        // Runs on every resume, so the tips reflect the latest free count after an unlock or a VIP
        // purchase.
        updatePriceTips()
        // The click listener is replaced on each resume. The userInfo!! reads throw if user info
        // is absent when the button is clicked.
        requireView().findViewById<LinearLayout>(R.id.btn_unlocked).setOnClickListener() {
            val UnLockedDialog = UnLockedDialog.newInstance(photoBean?.anchorId ?: "",
                UserInfoMannager.getInstance().userInfo!!.free,
                UserInfoMannager.getInstance().userInfo!!.member_level, photoBean?.pay_amount ?: "")

            UnLockedDialog.setDialogListener(object : BaseDialogFragment.BaseDialogListener {
                override fun onDialogResult(dialog: DialogFragment, view: Any) {
                    // Only Int results act: 1 and 2 both unlock, 3 opens the VIP URL with the
                    // current uid, and other values do nothing. The tips are refreshed after any
                    // result.
                    if (view is Int) {
                        if (view == 1) {
                            requestUnlock()
                        } else if (view == 2) {
                            requestUnlock()
                        } else if (view == 3) {
                            var webModel = WebTransportModel()
                            webModel.url = AppConfig.VIP_URL
                            webModel.uid = UserInfoMannager.getInstance().uid
                            WebActivity.startWebActivity(activity, webModel)
                        }
                    }
                    updatePriceTips()

                }
            })
            UnLockedDialog.showDialog(childFragmentManager)

        }
        NBSFragmentSession.fragmentSessionResumeEnd(PhotoFragment::class.java.name, "com.dramevik.chat.peiliao.fragment.PhotoFragment")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun requestUnlock() {
        // The resource type is sent as "photo", and the null-safe ids are passed through as they
        // are.
        HttpAction.getInstance().unlockResource(photoBean?.anchorId, photoBean?.id, "photo",
            HttpMonitor<BuyAnchorResource>(this,
                BuyAnchorResource::class.java,
                {
                    // The view lookup here tolerates a missing view, but requireView below throws
                    // if the view is gone when the response arrives.
                    val view = view?.findViewById<PhotoView>(R.id.picture_view)
                    GlideHelper.loadImage(view, photoBean?.path)
                    photoBean?.is_buy = 1
                    // The count drops only while it is positive, so this code never takes it below
                    // zero: free 2 becomes 1, and free 0 stays 0.
                    if (UserInfoMannager.getInstance().userInfo!!.free > 0) {
                        UserInfoMannager.getInstance().userInfo!!.free =
                            UserInfoMannager.getInstance().userInfo!!.free - 1
                    }
                    requireView().findViewById<LinearLayout>(R.id.btn_unlocked).visibility =
                        View.GONE
                    // photoBean!! throws if the bean is null at this point.
                    unlockListener?.let { it(photoBean!!.id) }
                },
                {
                    val msg = HttpMonitor.getErrorMessage(it)
                    // A toast appears only when the error yields a non-empty message, so other
                    // failures stay silent.
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.show(activity, msg)
                    }
                }))
    }


    /**
     * Does nothing when userInfo is null. tvTittle1 first gets the price. Members (level above 0)
     * then see the remaining free count in tvTittle1 instead, with tvTittle2 cleared; for example
     * level 2 with free 3 formats "3". Non-members keep the price and get the VIP tip in
     * tvTittle2.
     */
    private fun updatePriceTips() {
        UserInfoMannager.getInstance().userInfo?.let {
            val free = it.free
            val memberLevel = it.member_level
            val fee = photoBean?.pay_amount ?: 0
            requireView().findViewById<TextView>(R.id.tvTittle1).text =
                String.format(getString(R.string.unlock_price), photoBean?.pay_amount)

            if (memberLevel > 0) {
                requireView().findViewById<TextView>(R.id.tvTittle2).text = ""
                requireView().findViewById<TextView>(R.id.tvTittle1).text =
                    String.format(getString(R.string.tip_vip_unlock_count), free.toString())

            } else {
                requireView().findViewById<TextView>(R.id.tvTittle2).text =
                    getString(R.string.tip_vip_unlock)
            }
        }
    }

    override fun onPause() {
        // isVisible is passed to the tracing session together with the pause.
        NBSFragmentSession.getInstance().fragmentSessionPause(PhotoFragment::class.java.name, isVisible)
        super.onPause()
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(PhotoFragment::class.java.name, "com.dramevik.chat.peiliao.fragment.PhotoFragment")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(PhotoFragment::class.java.name, "com.dramevik.chat.peiliao.fragment.PhotoFragment")
    }


}
