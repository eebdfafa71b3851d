/*
 * Binds call history entries to rows: the avatar through GlideHelper, then nickname, time and
 * content text, with the content coloured by the entry's status.
 */
package com.dramevik.chat.peiliao.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.dramevik.chat.R;
import com.dramevik.chat.peiliao.model.ChatHistoryModel;
import com.dramevik.chat.utils.Gilde.GlideHelper;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ChatHistoryAdapter extends CommonAdapter<ChatHistoryModel.DataBean> {
    public ChatHistoryAdapter(Context context, int layoutId, List<ChatHistoryModel.DataBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, ChatHistoryModel.DataBean m, int position) {
        GlideHelper.loadAvatar((ImageView) holder.getView(R.id.iv_cover), m.getAvatar());
        holder.setText(com.dramevik.chat.R.id.tv_name, m.getNickname());
        holder.setText(R.id.tv_time, m.getInit_time());
        holder.setText(R.id.tv_call_state, m.getContent());
        // Status is compared from the literal side, so a null status is handled: only "2" gets
        // color_9B9B9B, and every other value, null included, gets color_D92B2B.
        if ("2".equals(m.getStatus())){
            holder.setTextColor(R.id.tv_call_state, mContext.getResources().getColor(R.color.color_9B9B9B));
        }else {
            holder.setTextColor(R.id.tv_call_state, mContext.getResources().getColor(R.color.color_D92B2B));
        }
    }

}
