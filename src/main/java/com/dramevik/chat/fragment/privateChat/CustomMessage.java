/*
 * Wraps an IM custom message whose payload is JSON, and only the gift action is handled. For an
 * incoming message, the constructor parses the payload. Its userAction value picks the type. For a
 * gift, the nested actionParam string becomes jsonData and feeds the summary. bindView later
 * decodes jsonData as a gift bean to fill an inflated gift layout inside the row container. The
 * second constructor goes the other way: it wraps a gift bean in the same JSON shape for sending.
 */
package com.dramevik.chat.fragment.privateChat;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.ut.AppCache;
import com.dramevik.chat.R;
import com.dramevik.chat.application.App;
import com.dramevik.chat.model.GiftModel2;
import com.dramevik.chat.utils.DebugLogs;
import com.dramevik.chat.utils.Gilde.GlideHelper;
import com.quararen.json.JsonUtil;
import com.dramevik.chat.utils.ScreenUtils;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;
import com.zhy.adapter.abslistview.ViewHolder;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义消息类，根据需要自行定义和展示
 */
@NBSInstrumented
public class CustomMessage extends Message {

    private String TAG = CustomMessage.class.getSimpleName();
    private final int version = 1;
    /**
     * Stays null unless the payload's userAction is 1, and bindView draws nothing while it is
     * null.
     */
    private Type        messageType;
    /**
     * Holds the raw payload until a gift is recognised, then only the inner actionParam JSON that
     * bindView decodes. For a message built for sending, it holds the full outgoing JSON instead.
     */
    private String      jsonData;
    /**
     * Stays empty unless a gift was parsed.
     */
    private String      summary        = "";

    public CustomMessage(TIMMessage message) {
        this.message = message;
        // The cast requires element 0 to be a custom element.
        TIMCustomElem e = (TIMCustomElem) message.getElement(0);
        parseData(e.getData());
    }

    private void parseData(byte[] data) {
        try {
            jsonData = new String(data, StandardCharsets.UTF_8);

            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            // getInt throws JSONException when userAction is absent or not numeric. The catch
            // below then leaves messageType null and summary empty.
            int userAction = json.getInt("userAction");
            if(userAction == 1){
                //收到礼物
                this.messageType = Type.GIFT;
                // actionParam is itself a JSON string, so it is read with getString and decoded a
                // second time. For example, a payload with userAction 1 and an actionParam whose
                // grab_name is Rose sets jsonData to that inner string. The summary becomes the
                // gift-receive tip text followed by Rose.
                jsonData = json.getString("actionParam");
                GiftModel2.DataBean.GrabsBean giftBean = JsonUtil.fromJson(jsonData, GiftModel2.DataBean.GrabsBean.class);
                summary = AppCache.getContext().getString(R.string.tip_gift_receive) + giftBean.getGrab_name();
            }
        } catch (JSONException e) {
            Log.e(TAG, "parse json error");
        }

    }

    @Override
    public RelativeLayout getContainer(ViewHolder viewHolder) {
        // Sets a transparent background and no padding so the inflated layout supplies its own
        // look, and hides both flag icons.
        RelativeLayout viewGroup =  super.getContainer(viewHolder);
        viewGroup.setBackgroundResource(R.color.transparent);
        viewGroup.setPadding(0,0,0,0);

        viewHolder.getView(R.id.ivLeftFlag).setVisibility(View.GONE);
        viewHolder.getView(R.id.ivRightFlag).setVisibility(View.GONE);

        // Received messages get an 8dp left margin. The cast assumes the container sits in a
        // LinearLayout.
        if(!message.isSelf()){
            LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams)viewGroup.getLayoutParams();
            layoutParams.setMargins(ScreenUtils.dip2px(App.getContext(),8),0,0,0);
            viewGroup.setLayoutParams(layoutParams);

        }

        return viewGroup;
    }

    /**
     * GIFT is the only type and matches userAction 1.
     */
    public enum Type {
        GIFT,     //礼物
    }

    public Type getType() {
        return messageType;
    }

    public CustomMessage(GiftModel2.DataBean.GrabsBean giftBean, Type type) {
        message = new TIMMessage();

        TIMCustomElem e = new TIMCustomElem();

        JSONObject json = new JSONObject();


        // Only GIFT fills jsonData. The gift object is nested as a string under actionParam next
        // to userAction 1, which is the shape parseData reads back.
        switch (type) {

            case GIFT:
                JSONObject giftJson = new JSONObject();
                try {
                    //礼物数据
                    giftJson.put("grab_name", giftBean.getGrab_name());
                    giftJson.put("comment", giftBean.getComment());
                    giftJson.put("img", giftBean.getImg());
                    giftJson.put("svga", giftBean.getSvga());
                    json.put("userAction", 1);
                    json.put("actionParam", giftJson.toString());
                    jsonData = json.toString();
                } catch (JSONException e1) {
                    Log.e(TAG, "generate json error");
                }
                break;
            default:
                break;
        }
        DebugLogs.debug("发送礼物" + jsonData);
        e.setData(jsonData.getBytes());
        message.addElement(e);
    }

    @Override
    public String getSummary() {
        return summary;
    }

    @Override
    public void bindView(ViewHolder viewHolder, Context context) {
        // Only parsed gift messages are drawn, and any other custom payload leaves the row
        // untouched.
        if (messageType != Type.GIFT) {
            return;
        }
        clearView(viewHolder);

        View view ;

        // Own messages use the right-hand gift layout and received ones the left-hand layout.
        if (message.isSelf()) {
            view = LayoutInflater.from(context).inflate(R.layout.private_gift_right,null);
            viewHolder.getView(R.id.ivLeftFlag).setVisibility(View.GONE);
            viewHolder.getView(R.id.ivRightFlag).setVisibility(View.GONE);

        } else {
            view = LayoutInflater.from(context).inflate(R.layout.private_gift_left,null);
            viewHolder.getView(R.id.ivLeftFlag).setVisibility(View.GONE);
            viewHolder.getView(R.id.ivRightFlag).setVisibility(View.GONE);

        }
        TextView giftName = view.findViewById(R.id.tv_gift);
        ImageView ivGift = view.findViewById(R.id.iv_gift);
        // Decodes the actionParam JSON kept by parseData again on every bind; the bean is not
        // cached.
        GiftModel2.DataBean.GrabsBean giftBean = JsonUtil.fromJson(jsonData, GiftModel2.DataBean.GrabsBean.class);
        GlideHelper.loadImage(ivGift, giftBean.getImg());
        giftName.setText(context.getString(R.string.str_give_one) + giftBean.getGrab_name());

        // getContainer applies the transparent, padding-free style and the received-message margin
        // again before the gift view is added.
        RelativeLayout rlCustomContainer = getContainer(viewHolder);
        rlCustomContainer.setBackgroundResource(R.color.transparent);
        rlCustomContainer.setPadding(0,0,0,0);

        rlCustomContainer.addView(view);


        showStatus(viewHolder);
    }

}
