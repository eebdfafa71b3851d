/*
 * Binds private chat messages into a list view. Depending on isSelf, the avatar and membership
 * badge go to the self side or the other side, using the level stored through the matching setter.
 * The message then fills the rest of the row through showMessage. Tapping either avatar reports
 * the message's sender id.
 */
package com.dramevik.chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dramevik.chat.R;
import com.dramevik.chat.fragment.privateChat.Message;
import com.dramevik.chat.utils.Gilde.GlideHelper;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

/**
 * [ 私聊Adapter ]
 */
public class PrivateChatAdapter1 extends CommonAdapter<Message> {

    private ClickListener clickListener;
    /**
     * Both levels default to "0", which keeps the badge hidden until a setter supplies "1" or "2".
     */
    private String meMemberLevel = "0";
    private String otherMemberLevel = "0";
    Context context;

    public PrivateChatAdapter1(Activity context, int layoutId, List<Message> data, ClickListener clickListener) {
        super(context, layoutId, data);
        this.clickListener = clickListener;
        this.context =  context;
    }

    /**
     * Affects only rows bound afterwards, so visible rows change when the list is refreshed.
     */
    public void setOtherMemberLevel(String memberLevel) {
        otherMemberLevel = memberLevel;
    }

    public void setMeMemberLevel(String memberLevel) {
        meMemberLevel = memberLevel;
    }

    @Override
    protected void convert(ViewHolder holder, Message message, int position) {
        String avatarUrl = message.getAvatarUrl();
        ImageView ivMeMember = holder.getView(R.id.ivMeMember);
        ImageView ivOtherMember = holder.getView(R.id.ivOtherMember);
        if (message.isSelf()) {
            GlideHelper.loadAvatar((ImageView) holder.getView(R.id.ivMeAvatar), avatarUrl);
            showMemberIcon(ivMeMember, meMemberLevel);
        } else {
            GlideHelper.loadAvatar((ImageView) holder.getView(R.id.ivOtherAvatar), avatarUrl);
            showMemberIcon(ivOtherMember, otherMemberLevel);
        }

        // Both avatar listeners are set on every row, whichever side the message uses, so a reused
        // row responds on either side.
        holder.getView(R.id.ivOtherAvatar).setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onAvatarClick(message.getSenderId());
            }
        });
        holder.getView(R.id.ivMeAvatar).setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onAvatarClick(message.getSenderId());
            }
        });
        message.showMessage(holder, context);
    }

    private void showMemberIcon(ImageView imageView, String level) {
        // "1" shows the gold icon and "2" the platinum icon; any other value, null included, hides
        // the view.
        if ("1".equals(level)) {
            imageView.setImageResource(R.drawable.chat_icon_gold_n);
            imageView.setVisibility(View.VISIBLE);
        } else if ("2".equals(level)) {
            imageView.setImageResource(R.drawable.chat_icon_platinum_n);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    public interface ClickListener {
        void onAvatarClick(String userId);
    }
}
