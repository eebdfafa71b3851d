package com.dramevik.chat.fragment.privateChat;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramevik.chat.R;
import com.dramevik.chat.peiliao.model.IMUserExtra;
import com.dramevik.chat.utils.ScreenUtils;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.zhy.adapter.abslistview.ViewHolder;

/**
 * A row of the private chat (layout item_private_chat_item): a received message in the left panel,
 * this user's own in the right one, with a time line or a notice above it. Subclasses fill the
 * bubble (leftMessage/rightMessage) in bindView.
 */
public abstract class Message {

    /**
     * A time line is shown above a message sent more than this many seconds after the one before.
     */
    private static final long TIME_LINE_GAP = 300;

    protected TIMMessage message;

    /**
     * The sender's uid, IM nickname and avatar, from the profile element of the message (see
     * setUserExtra) or set by the chat screen.
     */
    public String senderId;
    public String faceUrl;
    public String userName;

    private String desc;
    private TIMMessage previousMessage;

    public TIMMessage getTimMessage() {
        return message;
    }

    public boolean isSelf() {
        return message.isSelf();
    }

    public String getSenderId() {
        return senderId;
    }

    public String getAvatarUrl() {
        return faceUrl;
    }

    /**
     * The text that stands for the message in lists and notifications.
     */
    public abstract String getSummary();

    public abstract void bindView(ViewHolder viewHolder, Context context);

    /**
     * Shows the panel of the sender's side and, above it, the notice set by setDesc or the time
     * line; then the bubble.
     */
    public void showMessage(ViewHolder viewHolder, Context context) {
        viewHolder.getView(R.id.leftPanel).setVisibility(isSelf() ? View.GONE : View.VISIBLE);
        viewHolder.getView(R.id.rightPanel).setVisibility(isSelf() ? View.VISIBLE : View.GONE);
        TextView systemMessage = viewHolder.getView(R.id.systemMessage);
        if (desc != null) {
            systemMessage.setText(desc);
            systemMessage.setVisibility(View.VISIBLE);
        } else if (previousMessage == null || message.timestamp() - previousMessage.timestamp() > TIME_LINE_GAP) {
            systemMessage.setText(TimeUtil.formatTime(message.timestamp()));
            systemMessage.setVisibility(View.VISIBLE);
        } else {
            systemMessage.setVisibility(View.GONE);
        }
        bindView(viewHolder, context);
    }

    /**
     * The bubble of the sender's side.
     */
    public RelativeLayout getContainer(ViewHolder viewHolder) {
        return viewHolder.getView(isSelf() ? R.id.rightMessage : R.id.leftMessage);
    }

    /**
     * Empties the bubble, which the list may hand over from another message.
     */
    public void clearView(ViewHolder viewHolder) {
        RelativeLayout container = getContainer(viewHolder);
        container.removeAllViews();
        container.setOnClickListener(null);
    }

    /**
     * Empties the bubble and gives it back the background and padding of a text bubble, which
     * image and gift messages take away.
     */
    public void prepareView(ViewHolder viewHolder) {
        clearView(viewHolder);
        RelativeLayout container = getContainer(viewHolder);
        container.setBackgroundResource(isSelf() ? R.color.color_d8d8d8 : R.color.white);
        int padding = ScreenUtils.dip2px(container.getContext(), 8);
        container.setPadding(padding, padding, padding, padding);
    }

    public void finishView(ViewHolder viewHolder) {
        showStatus(viewHolder);
    }

    /**
     * Own messages show a progress while they are sent and a mark when sending failed.
     */
    public void showStatus(ViewHolder viewHolder) {
        TIMMessageStatus status = message.status();
        viewHolder.getView(R.id.sending).setVisibility(isSelf() && status == TIMMessageStatus.Sending ? View.VISIBLE : View.GONE);
        viewHolder.getView(R.id.sendError).setVisibility(isSelf() && status == TIMMessageStatus.SendFail ? View.VISIBLE : View.GONE);
    }

    /**
     * A notice shown above the message instead of its time, such as a blocked content hint.
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * The message shown before this one, or null for the first.
     */
    public void setPreviousMessage(TIMMessage previousMessage) {
        this.previousMessage = previousMessage;
    }

    public void setUserExtra(IMUserExtra userExtra) {
        if (userExtra != null) {
            senderId = userExtra.uid;
            faceUrl = userExtra.avatarUrl;
            userName = userExtra.nickName;
        }
    }
}
