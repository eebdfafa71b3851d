/*
 * Binds conversation summaries into a RecyclerView list: avatar, name, last message, time and an
 * unread badge.
 */
package com.dramevik.chat.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.dramevik.chat.R;
import com.dramevik.chat.fragment.privateChat.TimeUtil;
import com.dramevik.chat.model.PrivateChatListModel;
import com.dramevik.chat.utils.Gilde.GlideHelper;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * [消息列表的适配器]
 */

public class PrivateChatListAdapter extends CommonAdapter<PrivateChatListModel> {


    public PrivateChatListAdapter(Context context, int layoutId, List<PrivateChatListModel> data) {
        super(context, layoutId, data);
    }

    @Override
    protected void convert(ViewHolder holder, PrivateChatListModel model, int position) {
        //头像
        GlideHelper.loadAvatar((ImageView) holder.getView(R.id.fr_private_chat_head), model.faceUrl);
        //名字
        holder.setText(R.id.tv_private_chat_name, model.userName);
        //内容
        holder.setText(R.id.tv_private_chat_msg, model.message);
        //时间
        long timestamp = model.getTime();
        // A time of 0 clears the label; any other value is formatted through TimeUtil.formatTime.
        if (timestamp == 0) {
            holder.setText(R.id.tv_private_chat_time, "");
        } else {
            String time = TimeUtil.formatTime(timestamp);
            holder.setText(R.id.tv_private_chat_time, time);
        }
        // Counts of 100 or more read "99+", so 100 and 250 both show "99+" while 99 shows "99".
        // The text is set even when the badge stays hidden.
        long count = model.unreadMessageNum;
        //消息数量
        if (count >= 100) {
            holder.setText(R.id.tv_private_chat_msg_count, "99+");
        } else {
            holder.setText(R.id.tv_private_chat_msg_count, String.valueOf(count));
        }
        // The badge shows only when there are unread messages and the conversation is not marked
        // read, so a count above zero with isRead true stays hidden.
        if (model.unreadMessageNum > 0 && !model.isRead()) {
            holder.setVisible(R.id.tv_private_chat_msg_count, true);
        } else {
            holder.setVisible(R.id.tv_private_chat_msg_count, false);
        }
    }
}
