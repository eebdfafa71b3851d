/*
 * Renders grab-order rows from AnchorGrabModel.ListBean items in the listitem_grab_order layout:
 * avatar, nickname, publish time, member badge, up to three hope tags and a grab button. convert
 * binds each row and sends chat, grab and avatar taps to one optional grabListener. A grab tap
 * reaches the listener only while the item's status is false. The whole list is then redrawn, so
 * the button icon shows any status the listener has just changed.
 */
package com.dramevik.chat.peiliao.order.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramevik.chat.R;
import com.dramevik.chat.peiliao.model.AnchorGrabModel;
import com.dramevik.chat.peiliao.view.GradientRoundButton;
import com.dramevik.chat.utils.Gilde.GlideHelper;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class GrabOrderAdapter extends CommonAdapter<AnchorGrabModel.ListBean> {

    /**
     * Optional receiver for the row taps; taps are dropped while it is null.
     */
    private grabListener listener;


    public GrabOrderAdapter(Context context, List<AnchorGrabModel.ListBean> list) {
        super(context, R.layout.listitem_grab_order, list);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public void setListener(grabListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(final ViewHolder holder, final AnchorGrabModel.ListBean item, final int position) {
        ImageView ivHead = holder.getView(R.id.iv_order_viewer_head);
        TextView tvName = holder.getView(R.id.tv_grab_name);
        ImageView ivMember = holder.getView(R.id.iv_grab_member);
        TextView tvTime = holder.getView(R.id.tv_grab_order_time);
        GradientRoundButton btnTag1 = holder.getView(R.id.grb_hope_tag1);
        GradientRoundButton btnTag2 = holder.getView(R.id.grb_hope_tag2);
        GradientRoundButton btnTag3 = holder.getView(R.id.grb_hope_tag3);
        ImageView ivChat = holder.getView(R.id.iv_grab_chat);
        ImageView ivGrab = holder.getView(R.id.iv_grab_status);
        GlideHelper.loadAvatar(ivHead, item.getAvatar());
        tvName.setText(item.getNickname());
        tvTime.setText(item.getPub_time());
        // member_level is compared as a string: "0" hides the badge, "1" and "2" show one of two
        // drawables, and any other value leaves the badge as the view already had it.
        if ("0".equals(item.getMember_level())) {
            ivMember.setVisibility(View.GONE);
        } else if ("1".equals(item.getMember_level())) {
            ivMember.setVisibility(View.VISIBLE);
            ivMember.setImageResource(R.drawable.ic_member_gold);
        } else if ("2".equals(item.getMember_level())) {
            ivMember.setVisibility(View.VISIBLE);
            ivMember.setImageResource(R.drawable.ic_member_diamond);
        }
        // All three tag buttons are hidden first so a recycled row keeps no tags from an earlier
        // item; bindTag then reveals only the ones filled.
        btnTag1.setVisibility(View.GONE);
        btnTag2.setVisibility(View.GONE);
        btnTag3.setVisibility(View.GONE);

        // getExp_tag() must be non-null. Sizes 1 to 3 fill that many buttons in order; a size of 0
        // or more than 3 leaves all three hidden, so four tags show none.
        int size = item.getExp_tag().size();

        if (size == 1) {
            bindTag(btnTag1, item.getExp_tag().get(0));
        } else if (size == 2) {
            bindTag(btnTag1, item.getExp_tag().get(0));
            bindTag(btnTag2, item.getExp_tag().get(1));
        } else if (size == 3) {
            bindTag(btnTag1, item.getExp_tag().get(0));
            bindTag(btnTag2, item.getExp_tag().get(1));
            bindTag(btnTag3, item.getExp_tag().get(2));
        }
        // A status of false shows ic_grab and allows the grab tap below; true shows ic_grabed and
        // makes the grab tap do nothing.
        if (!item.isStatus()) {
            ivGrab.setImageResource(R.drawable.ic_grab);
        } else {
            ivGrab.setImageResource(R.drawable.ic_grabed);
        }

        ivChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onChatClick(item.getUid(), item.getNickname(), item.getAvatar());
                }
            }
        });
        ivGrab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!item.isStatus() && listener != null) {
                    // The listener gets the order id and the position captured at bind time.
                    // notifyDataSetChanged runs as soon as onGrab returns, so only status changes
                    // made synchronously inside onGrab appear at once.
                    listener.onGrab(holder, item.getId(), position);
                    notifyDataSetChanged();
                }
            }
        });
        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHeadClick(item.getUid());
                }
            }
        });
    }


    /**
     * Sets the text first and then makes the button visible, undoing the hiding done earlier in
     * convert.
     */
    private void bindTag(GradientRoundButton view, String text) {
        view.setText(text);
        view.setVisibility(View.VISIBLE);
    }


    /**
     * Callbacks for the row taps; onGrab also gets the holder and position so the caller can
     * locate the row it changed.
     */
    public interface grabListener {
        void onChatClick(String uid, String name, String avatar);

        void onGrab(ViewHolder holder, String id, int position);

        void onHeadClick(String uid);
    }
}
