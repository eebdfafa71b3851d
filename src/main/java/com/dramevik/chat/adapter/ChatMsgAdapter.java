/*
 * Renders chat lines in a list view as colored HTML text: a sender label followed by the message
 * in white. The current user's label is drawn in yellow, anyone else's in cyan. Each line's msg is
 * parsed as JSON into MsgModel; action 260 shows the parsed normal_Msg, other actions show msg as
 * stored. Tapping a line reports its userId to the callback.
 */
package com.dramevik.chat.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dramevik.chat.R;
import com.dramevik.chat.funaction.AdapterCallBack;
import com.dramevik.chat.model.ChatLineModel;
import com.dramevik.chat.model.MsgModel;
import com.dramevik.chat.peiliao.mgr.UserInfoMannager;
import com.quararen.json.JsonUtil;
import com.dramevik.chat.view.RichText;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class ChatMsgAdapter extends CommonAdapter<ChatLineModel> {
    private AdapterCallBack callback;
    /**
     * normalMsg and userId are per-row scratch values that each convert call overwrites.
     */
    private String normalMsg;
    private String userId;

    public ChatMsgAdapter(Context context, int layoutId, List<ChatLineModel> data, AdapterCallBack _callback) {
        super(context, layoutId, data);
        this.callback = _callback;
        this.mContext = context;
    }

    @Override
    protected void convert(ViewHolder holder, final ChatLineModel model, int position) {

        RichText simpleRichEditText = holder.getView(R.id.tv_content_msg_img);
        String nickName = model.nickName;
        int msgType = model.userAction;
        String msg = model.msg;
        //解析msg
        MsgModel msgModel = JsonUtil.fromJson(msg, MsgModel.class);
        normalMsg = "";
        // Only when parsing yields a model is userId updated and an empty nickname replaced by the
        // user id; otherwise normalMsg stays empty.
        if (msgModel != null) {
            normalMsg = msgModel.normal_Msg;
            userId = model.userId;
            if (TextUtils.isEmpty(nickName)) {
                nickName = userId;
            }
        }
        // Action 260 shows the parsed normal_Msg text; every other action shows msg exactly as
        // stored.
        if (msgType != 260) {
            holder.setVisible(R.id.tv_content_msg_img,true);
            simpleRichEditText.setRichText(buildMessageHtml(model.userId, nickName, msg));
        }else {
            holder.setVisible(R.id.tv_content_msg_img,true);
            simpleRichEditText.setRichText(buildMessageHtml(model.userId, nickName, normalMsg));
        }
        simpleRichEditText.setOnClickListener(v -> {
            if (callback != null) {
                callback.onResult(model.userId);
            }
        });
    }
    /**
     * Compares userId with the logged-in uid, so userId must not be null. Nickname and message
     * pass through htmlEncode, so markup characters typed by users appear literally instead of
     * changing the font tags. A null message is appended as the text "null".
     */
    @NonNull
    private String buildMessageHtml(String userId,String nickname, String message) {
        StringBuilder sendText = new StringBuilder();
        if (userId.equals(UserInfoMannager.instance.getUid())){
            sendText.append(" <font color='#F3E325'>");
            sendText.append(mContext.getResources().getString(R.string.str_me) + ":");
            sendText.append("</font>");
        }else {
            sendText.append(" <font color='#4CFBF7'>");
            sendText.append(htmlEncode(nickname) + ":");
            sendText.append("</font>");
        }
        sendText.append(" <font color='#ffffff'>");
        sendText.append(htmlEncode(message));
        sendText.append("</font>");
        return sendText.toString();
    }

    private static String htmlEncode(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }
}
