/*
 * Lists order messages from OrderMsgModel.ListBean items in the listitem_order_msg_viewer layout,
 * showing avatar, a formatted name, chat gain, publish time and, optionally, an order status. The
 * constructor's isViewer flag is stored as showStatus and decides, for the whole adapter, whether
 * the status label appears.
 */
package com.dramevik.chat.peiliao.order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramevik.chat.R;
import com.dramevik.chat.peiliao.model.OrderMsgModel;
import com.dramevik.chat.utils.Gilde.GlideHelper;
import com.dramevik.chat.fragment.privateChat.TimeUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class OrderMsgAdapter extends CommonAdapter<OrderMsgModel.ListBean> {

    private boolean showStatus;

    public OrderMsgAdapter(Context context, List<OrderMsgModel.ListBean> list, boolean isViewer) {
        super(context, R.layout.listitem_order_msg_viewer, list);
        this.showStatus = isViewer;
    }

    @Override
    public int getItemCount() {
        // A null data list counts as empty, so no rows are reported.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    protected void convert(ViewHolder holder, OrderMsgModel.ListBean item, int position) {
        ImageView ivAnchorHead = holder.getView(R.id.iv_order_anchor_head);
        TextView tvOrderName = holder.getView(R.id.tv_order_name);
        TextView tvStream = holder.getView(R.id.tv_order_stream);
        TextView tvOrderTime = holder.getView(R.id.tv_order_time);
        TextView tvOrderStatus = holder.getView(R.id.tv_order_status);
        GlideHelper.loadAvatar(ivAnchorHead, item.getAvatar());
        // The order_msg_name resource is used as a format pattern, filled with the nickname.
        tvOrderName.setText(String.format(mContext.getString(R.string.order_msg_name), item.getNickname()));
        // With an empty gain, the stream text is blank. Otherwise
        // real_recharge is followed by the gain, e.g. "12.5".
        if (!TextUtils.isEmpty(item.getChatting_gain())) {
            tvStream.setText(mContext.getString(R.string.real_recharge) + item.getChatting_gain());
        } else {
            tvStream.setText("");
        }
        tvOrderTime.setText(TimeUtil.formatTime(item.getPub_time()));
        // With showStatus set, a non-empty status other than "4" shows have_grab and "4" shows
        // have_complete. A null or empty status blanks the label but leaves it visible; for
        // example, "1" gives have_grab.
        if (showStatus) {
            if (!TextUtils.isEmpty(item.getStatus()) && !"4".equals(item.getStatus())) {
                tvOrderStatus.setText(R.string.have_grab);
            } else if (TextUtils.isEmpty(item.getStatus())) {
                tvOrderStatus.setText("");
            } else {
                tvOrderStatus.setText(R.string.have_complete);
            }
            tvOrderStatus.setVisibility(View.VISIBLE);
        } else {
            // Without showStatus the label is hidden on every row, whatever the item's status.
            tvOrderStatus.setVisibility(View.GONE);
        }

    }
}
