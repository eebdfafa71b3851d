/*
 * Binds ViewerOrderModel.ListBean entries into grid cells of the griditem_liveer_responses layout,
 * showing avatar, nickname, age, city, price and voice-clip length. convert fills one cell per
 * position, picks the cell background from its position, and sends three kinds of tap (voice row,
 * whole cell, avatar) to one optional anchorClickListener set through setListener. onVoiceClick
 * hands the caller the ViewHolder, which can later be passed back to setVoiceDuration to overwrite
 * that cell's duration label.
 */
package com.dramevik.chat.peiliao.order.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramevik.chat.R;
import com.dramevik.chat.peiliao.model.ViewerOrderModel;
import com.dramevik.chat.utils.Gilde.GlideHelper;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class AnchorResponseAdapter extends CommonAdapter<ViewerOrderModel.ListBean> {

    /**
     * Optional receiver for all three tap kinds; taps are dropped while it is null, and because
     * the handlers read the field at tap time, a listener set after binding still takes effect.
     */
    private anchorClickListener listener;


    public AnchorResponseAdapter(Context context, List<ViewerOrderModel.ListBean> list) {
        super(context, R.layout.griditem_liveer_responses, list);
    }

    @Override
    public int getItemCount() {
        // A null data list counts as empty, so zero cells are reported.
        return mDatas == null ? 0 : mDatas.size();
    }

    public void setListener(anchorClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(final ViewHolder holder, final ViewerOrderModel.ListBean item, final int position) {
        View rlAnchor = holder.getView(R.id.rl_order_list_background);
        ImageView ivAnchorHead = holder.getView(R.id.iv_anchor_head);
        TextView tvName = holder.getView(R.id.tv_anchor_name);
        TextView tvAge = holder.getView(R.id.tv_anchor_age);
        TextView tvCity = holder.getView(R.id.tv_anchor_city);
        TextView tvVoiceDuration = holder.getView(R.id.tv_anchor_voice_duration);
        TextView tvPrice = holder.getView(R.id.tv_anchor_price);
        LinearLayout llVoice = holder.getView(R.id.ll_anchor_voice);
        GlideHelper.loadAvatar(ivAnchorHead, item.getAvatar());
        tvName.setText(item.getNickname());
        // The age is followed by the age_sui string, e.g. an age of 22 prints "22" with that
        // suffix appended.
        tvAge.setText(item.getAge() + mContext.getString(R.string.age_sui));
        tvCity.setText(item.getCity());
        // The anchor_price resource is used as a format pattern, filled with getHow_pay().
        tvPrice.setText(String.format(mContext.getString(R.string.anchor_price), item.getHow_pay()));
        // A double quote is appended after the clip time, so a time of 15 shows as 15"; getAudio()
        // must return a non-null object here.
        tvVoiceDuration.setText(String.format("%s\"", item.getAudio().getTime()));
        // Cycle through six background colors by position
        switch (position % 6) {
            case 1:
                rlAnchor.setBackgroundResource(R.drawable.rect_rounded_arc_aa96f6_556de7);
                break;
            case 2:
                rlAnchor.setBackgroundResource(R.drawable.rect_rounded_arc_f6cd73_f29d48);
                break;
            case 3:
                rlAnchor.setBackgroundResource(R.drawable.rect_rounded_arc_f0a0b4_f06eb9);
                break;
            case 4:
                rlAnchor.setBackgroundResource(R.drawable.rect_rounded_arc_7de2c0_42c6bc);
                break;
            case 5:
                rlAnchor.setBackgroundResource(R.drawable.rect_rounded_arc_65aff2_4679f5);
                break;
            case 0:
                rlAnchor.setBackgroundResource(R.drawable.rect_rounded_arc_e2927f_ee625d);
                break;

            default:
                break;
        }


        // Each handler captures the holder and item of this bind; rebinding a recycled holder
        // replaces the handlers on the same views.
        llVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onVoiceClick(holder, item);
                }
            }
        });
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
        ivAnchorHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAvatarClick(item);
                }
            }
        });
    }

    /**
     * Acts on whatever row the holder currently shows, and the next convert on that holder
     * overwrites this text with the item's own clip time.
     */
    public void setVoiceDuration(ViewHolder holder, String time) {
        TextView tvDuration = holder.getView(R.id.tv_anchor_voice_duration);
        tvDuration.setText(time);
    }

    /**
     * Callbacks raised by the tap handlers in convert; each gets the bound item, and onVoiceClick
     * also gets the holder for use with setVoiceDuration.
     */
    public interface anchorClickListener {
        void onItemClick(ViewerOrderModel.ListBean item);

        void onVoiceClick(ViewHolder holder, ViewerOrderModel.ListBean item);

        void onAvatarClick(ViewerOrderModel.ListBean item);
    }


}
