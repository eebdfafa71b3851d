/*
 * Shows one anchor's content in a paged list: either circle posts in a custom layout, or a
 * three-column grid of photos or videos, chosen by an int code passed through newInstance's
 * arguments. initView reads the arguments and subscribes to the view model's LiveData for the
 * chosen type. setupList, run from initData, builds the adapter and issues the first load. Each
 * non-empty response advances pageIndex and appends rows, and load-more repeats the request with
 * the current paging state. The observers use the lateinit adapters, so no result may arrive
 * before setupList has assigned them.
 */
package com.dramevik.chat.peiliao.avtivity.anchorinfo

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.ButterKnife
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.dramevik.chat.R
import com.dramevik.chat.activity.PrivateChatActivity
import com.dramevik.chat.funaction.HttpAction
import com.dramevik.chat.fragment.BaseVmFragment
import com.dramevik.chat.model.PrivateChatListModel
import com.dramevik.chat.peiliao.adapter.MorePhotoOrVideoAdapter
import com.dramevik.chat.peiliao.avtivity.PhotoListActivity
import com.dramevik.chat.peiliao.avtivity.VideoListActivity
import com.dramevik.chat.peiliao.circle.CircleAdapter
import com.dramevik.chat.peiliao.circle.CircleLayoutManagerWrap
import com.dramevik.chat.peiliao.http.HttpMonitor
import com.dramevik.chat.peiliao.http.showToast
import com.dramevik.chat.peiliao.mgr.UserInfoMannager
import com.dramevik.chat.peiliao.model.AnchorInfo
import com.dramevik.chat.peiliao.model.CircleModel
import com.dramevik.chat.peiliao.model.CircleResult
import com.dramevik.chat.peiliao.model.PhotoOrVideoBeen
import com.dramevik.chat.peiliao.model.VideoListItem
import com.dramevik.chat.peiliao.view.GridThreeItemDecoration
import com.dramevik.chat.utils.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import kotlinx.android.synthetic.main.layout_refresh_recyclerview.*

@NBSInstrumented
class AnchorDetailFragment : BaseVmFragment<AnchorInfoViewModel>() {
    private lateinit var circleAdapter: CircleAdapter
    private lateinit var photoOrVideoAdapter: MorePhotoOrVideoAdapter
    // Stays 0 if the arguments carry no type; 0 matches no code, so setupList falls into the media
    // branch and treats it as video.
    private var infoType = 0
    private lateinit var mediaType: String
    // Counts the non-empty pages received so far and is sent with every load request as the next
    // page number.
    private var pageIndex: Int = 0
    private lateinit var anchorUid: String
    private val requestCode = 112
    // Cursor taken from the last circle page; it is empty before the first page and only circle
    // requests send it.
    private var lastId: String = ""


    private fun setupList() {
        // Resets paging so the first request is page 0 with an empty cursor.
        pageIndex = 0
        lastId = ""
        // Pull-to-refresh is off, so new data comes only from the initial load and from load-more
        // at the bottom.
        refresh_layout.setEnableRefresh(false)

        if (infoType == circleTypeCode) {
            var layoutManager = CircleLayoutManagerWrap(requireContext())
            recycler_view.layoutManager = layoutManager
            circleAdapter = CircleAdapter()
            // The request goes out before the adapter is attached; its rows arrive through the
            // circleResult observer set up in initView.
            viewModel.loadCircle(pageIndex, anchorUid, lastId)
            recycler_view.adapter = circleAdapter
            recycler_view.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))

            circleAdapter.liaoClickListener = { position, _, _ ->
                var model = circleAdapter.data[position] as CircleModel
                if (!model.isIs_pull) {//已经点过的话就不再点了
                    // On success the row is re-read by position, flagged as pulled, and its string
                    // counter is parsed and incremented, for example "5" becomes "6", before that
                    // single row is redrawn.
                    val timelineMonitor = HttpMonitor<Any>(this, Any::class.java, {
                        val selfModel = circleAdapter.data[position] as CircleModel
                        selfModel.isIs_pull = true
                        (circleAdapter.data[position] as CircleModel).pull_nums =
                                ((circleAdapter.data[position] as CircleModel).pull_nums.toInt() + 1).toString()
                        circleAdapter.notifyItemChanged(position)
                    }, {
                        // On failure the error is shown as a toast, and a null error shows
                        // nothing.
                        it?.showToast(requireContext())
                    })
                    HttpAction.getInstance()
                            .likeTimeline(model.uid, model.id, timelineMonitor)
                }
            }
            circleAdapter.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View, position: Int) {
                    when (view.id) {
                        com.dramevik.chat.R.id.btnFollow -> {//关注
                            // On success every post by the same author gets the new follow state,
                            // so all of that author's rows stay consistent. The state is the
                            // inverse of the button's selected flag, read when the callback runs.
                            val httpMonitor = HttpMonitor<Any>(this@AnchorDetailFragment, Any::class.java, {
                                val uid = (circleAdapter.data[position] as CircleModel).getUid()
                                circleAdapter.data.forEachIndexed { index, listItem ->
                                    listItem as CircleModel
                                    if (listItem.getUid() == uid) {
                                        listItem.setIs_follow(!view.isSelected)
                                        circleAdapter.notifyItemChanged(index)
                                    }
                                }
                            }, {
                                it?.showToast(requireContext())
                            })
                            HttpAction.getInstance()
                                    .setFollowState(UserInfoMannager.uid, (circleAdapter.data[position] as CircleModel).uid, !view.isSelected, httpMonitor)
                        }

                        com.dramevik.chat.R.id.tvMsg -> {//私聊消息
                            var model = circleAdapter.data[position] as CircleModel
                            // Opening a chat with the current user's own uid is refused with a
                            // toast.
                            if (model.uid == UserInfoMannager.uid) {
                                ToastUtils.show(requireContext(), getString(R.string.tip_can_not_call_self))
                            } else {
                                // Builds the chat peer from the post's uid, nickname and avatar.
                                val peer = PrivateChatListModel()
                                peer.peer = model.uid
                                peer.userName = model.nickname
                                peer.faceUrl = model.avatar
                                PrivateChatActivity.openChat(requireContext(), peer, 0, false)
                            }
                        }
                    }
                }
            }
        } else {
            // Code 11 selects "photo"; any other non-circle code, including 0, selects "video".
            mediaType = if (infoType == photoTypeCode)
                photoType
            else videoType
            recycler_view.layoutManager = GridLayoutManager(requireContext(), 3)
            recycler_view.addItemDecoration(GridThreeItemDecoration())

            // The adapter receives the media type, which decides how its cells and previews are
            // handled.
            photoOrVideoAdapter = MorePhotoOrVideoAdapter(mediaType, "TYPE_DEFAUT")


            viewModel.loadPhotoOrVideo(pageIndex, anchorUid, mediaType)
            recycler_view.adapter = photoOrVideoAdapter
            photoOrVideoAdapter.itemClickListener = { view, been ->
                launchPreview(view, been)
            }
        }
        emptyView.setRootViewColor(ContextCompat.getColor(requireContext(), R.color.color_f7f7f7))
        // Load-more repeats the request for the active type with the current pageIndex, and with
        // lastId for circle posts.
        refresh_layout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                when (infoType) {
                    circleTypeCode -> {
                        viewModel.loadCircle(pageIndex, anchorUid, lastId)
                    }
                    else -> {
                        viewModel.loadPhotoOrVideo(pageIndex, anchorUid, mediaType)
                    }
                }
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_refresh_recyclerview
    }

    override fun initData() {
        setupList()
    }

    override fun initView() {
        arguments!!.apply {
            if (containsKey(infoTypeKey)) {
                infoType = getInt(infoTypeKey)
            }
            if (containsKey(uidKey)) {
                anchorUid = getString(uidKey)
            }
        }
        if (infoType == circleTypeCode) {
            viewModel.circleResult.observe(this, Observer<CircleResult> {
                // Only a non-empty page advances pageIndex and lastId. After an empty or null
                // page, the next load-more sends the same request again.
                if (it != null && it.data != null && !it.data.isEmpty()) {
                    pageIndex++
                    circleAdapter.addData(it.data)
                    lastId = it.lastId
                }
                // The empty view is shown when the list is still empty after a response; nothing
                // here hides it again.
                if (circleAdapter.itemCount == 0) {
                    emptyView.setEmptyIcon(R.drawable.ic_empty_square)
                    emptyView.setEmptyTips("")
                    emptyView.visibility = View.VISIBLE
                }
                (refresh_layout as SmartRefreshLayout).finishLoadMore()
            })
        } else {
            viewModel.photoOrVideoBeen.observe(this, Observer<List<PhotoOrVideoBeen>> {
                // A null or empty list leaves both the paging state and the adapter unchanged.
                if (it == null || it.size == 0) {
                } else {
                    pageIndex++
                    photoOrVideoAdapter.addData(it)
                }
                if (photoOrVideoAdapter.itemCount == 0) {
                    // The empty icon follows the media type: photo gets the photo icon, and
                    // everything else gets the video icon.
                    if (mediaType == photoType) {
                        emptyView.setEmptyIcon(R.drawable.ic_empty_photo)
                    } else {
                        emptyView.setEmptyIcon(R.drawable.ic_empty_video)
                    }
                    emptyView.setEmptyTips("")
                    emptyView.visibility = View.VISIBLE
                }
                (refresh_layout as SmartRefreshLayout).finishLoadMore()
            })
        }
    }

    // Binds ButterKnife to the inflated view and keeps the unbinder. The view is asserted
    // non-null, so a base class that returns null would crash here.
    override fun onCreateView(inflater: LayoutInflater, p1: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, p1, savedInstanceState)
        unbinder = ButterKnife.bind(this, view!!)
        return view
    }

    // Argument keys, the type codes that callers pass to newInstance, and the media type strings.
    companion object {
        private val infoTypeKey = "info_type"
        private val uidKey = "uid"
        val photoTypeCode = 11
        val videoTypeCode = 22
        val circleTypeCode = 33

        private val videoType = "video"
        private val photoType = "photo"
        /**
         * Packs the type code and the anchor uid into the arguments, which initView reads back.
         */
        fun newInstance(infoType: Int, uid: String): AnchorDetailFragment {
            val fragment = AnchorDetailFragment()
            val bundle = Bundle()
            bundle.putInt(infoTypeKey, infoType)
            bundle.putString(uidKey, uid)
            fragment.setArguments(bundle)
            return fragment
        }
    }

    // Converts the whole loaded list into preview models stamped with this anchor's uid, then
    // opens the preview at the tapped item.
    private fun launchPreview(view: View, been: PhotoOrVideoBeen) {
        // Compares against the same literal that photoType holds.
        if (mediaType == "photo") {
            val list = ArrayList<AnchorInfo.PhotosBean>()
            photoOrVideoAdapter.data?.forEach {
                val photoBumble = AnchorInfo.PhotosBean()
                photoBumble.id = it.id
                // The photo model takes its buy and pay flags as ints, so both are converted with
                // toInt().
                photoBumble.setIs_buy(it.isIs_buy.toInt())
                photoBumble.setIs_pay(it.is_pay.toInt())
                photoBumble.pay_amount = it.pay_amount
                photoBumble.path = it.path

                photoBumble.anchorId = anchorUid
                list.add(photoBumble)
            }
            // The start index comes from indexOf, which uses equality and gives -1 if the item is
            // no longer in the data.
            PhotoListActivity.start(activity!!, list, photoOrVideoAdapter.data.indexOf(been))
        } else {
            val list = ArrayList<VideoListItem>()
            photoOrVideoAdapter.data.forEach {
                val videoListItem = VideoListItem()
                videoListItem.cover = it.cover_path
                videoListItem.url = it.path
                // The video model takes its id as a string, while the buy and pay values are
                // copied unchanged.
                videoListItem.id = it.id.toString()
                videoListItem.setIs_buy(it.isIs_buy)
                videoListItem.is_pay = it.is_pay
                videoListItem.pay_amount = it.pay_amount
                videoListItem.anchorId = anchorUid
                list.add(videoListItem)
            }
            VideoListActivity.start(activity!!, list, photoOrVideoAdapter.data.indexOf(been))
        }
    }

}
