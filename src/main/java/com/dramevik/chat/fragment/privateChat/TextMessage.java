/*
 * Represents a chat text message backed by an IM SDK TIMMessage. It is either parsed from a
 * received message or built from typed input for sending. Received text is unwrapped from a JSON
 * envelope into the text field, which drives both the summary and rendering. bindView checks that
 * text for a base64-encoded JSON picture payload. If one is found it shows a rounded image that
 * opens a full viewer on tap; otherwise it renders the text as HTML with face emoticons applied.
 */
package com.dramevik.chat.fragment.privateChat;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quararen.base.utils.Base64Utils;
import com.dramevik.chat.R;
import com.dramevik.chat.application.App;
import com.dramevik.chat.model.Base64PriveteMsg;
import com.dramevik.chat.peiliao.avtivity.PictureViewer;
import com.dramevik.chat.peiliao.mgr.MessageUtil;
import com.dramevik.chat.peiliao.model.IMMessageBean;
import com.dramevik.chat.peiliao.model.PrivateChatBean;
import com.dramevik.chat.utils.DebugLogs;
import com.dramevik.chat.utils.FaceUtils;
import com.dramevik.chat.utils.Gilde.GlideHelper;
import com.quararen.json.JsonUtil;
import com.dramevik.chat.utils.ScreenUtils;
import com.dramevik.chat.view.RoundImageView;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.zhy.adapter.abslistview.ViewHolder;

public class TextMessage extends Message {
    /**
     * Plain message text used by getSummary and bindView; it keeps its initial empty value unless
     * parseMessageText assigns it.
     */
    String  text = "";

    public TextMessage(TIMMessage msg) {
        message = msg;
        // Assumes the first element is a TIMTextElem, so any other element type throws
        // ClassCastException here. The local text shadows the field, which is set only through
        // parseMessageText.
        TIMTextElem textElem = (TIMTextElem) msg.getElement(0);
        String text = textElem.getText();
        parseMessageText(text);
    }

    /**
     * 解析私聊内容
     */
    private void parseMessageText(String result) {
        // Messages that MessageUtil does not classify as friend actions leave the text field
        // unchanged.
        if (!MessageUtil.isFriendAction(result)) {
            return;
        }
        // Unwraps in two levels: the outer IMMessageBean carries the inner payload as a JSON
        // string in param, and its PrivateChatBean holds the message. A parse failure at either
        // level falls back to the raw string.
        IMMessageBean msgBean = JsonUtil.fromJson(result, IMMessageBean.class);
        if (msgBean == null) {
            this.text = result;
        } else {
            String param = msgBean.getParam();
            PrivateChatBean chatBean = JsonUtil.fromJson(param, PrivateChatBean.class);
            this.text = chatBean != null ? chatBean.getMessage() : result;
        }
    }

    /**
     * 判断是否是一个 base64图片
     */
    public static Base64PriveteMsg parsePictureMessage(String text) {


        // Accepts only base64 alphabet characters in groups of four, with the last group
        // optionally padded by one or two equals signs; for example abcd and abc= match while abc
        // does not.
        Boolean isBase64 = text.matches("^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$");

        // Keeps only what follows the last comma. A comma is outside the base64 alphabet, so text
        // that already matched has no comma and is left untouched; for x,abcd the first check
        // fails and the second sees abcd.
        if (text.lastIndexOf(",") != -1) {
            text = text.substring(text.lastIndexOf(",") + 1);
        }

        Boolean isBase64AfterComma = text.matches("^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$");
        if (isBase64 || isBase64AfterComma) {
            // The decoded content must be JSON whose type is pic. Any other payload or a failed
            // parse yields null, so callers treat the text as ordinary.
            String content = Base64Utils.decodeBase64(text);
            Base64PriveteMsg base64PriveteMsg = JsonUtil.fromJson(content,
                    Base64PriveteMsg.class);
            if (base64PriveteMsg != null && "pic".equals(base64PriveteMsg.getType())) {
                return base64PriveteMsg;
            }
        }
        return null;
    }

    @Override
    public String getSummary() {
        // Picture payloads are summarized with a fixed label instead of their base64 text.
        Base64PriveteMsg base64PriveteMsg = TextMessage.parsePictureMessage(text);
        if (base64PriveteMsg != null) {
            return "图片";
        }
        return text;
    }



    @Override
    public void bindView(ViewHolder viewHolder, final Context context) {
        prepareView(viewHolder);

        // Re-parses the text on each bind rather than caching the result.
        Base64PriveteMsg base64PriveteMsg= TextMessage.parsePictureMessage(text);
        if (base64PriveteMsg != null) {

            // Image bubbles use a fixed 160 by 120 dp size with center cropping, whatever the
            // image's own dimensions.
            LinearLayout.LayoutParams imageViewParam = new LinearLayout.LayoutParams(ScreenUtils.dip2px(context, 160), ScreenUtils.dip2px(context, 120));

            RoundImageView imageView = new RoundImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(imageViewParam);
            GlideHelper.loadImage(imageView, base64PriveteMsg.getValue());
             RelativeLayout rl = getContainer(viewHolder);
            // Removes the bubble background and padding so only the rounded image is visible.
            rl.setBackgroundResource(R.color.transparent);
            rl.setPadding(0, 0, 0, 0);
            rl.addView(imageView);

            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the full viewer on the same value the thumbnail loaded.
                    PictureViewer.startViewer(context, base64PriveteMsg.getValue(), "");
                }
            });

        } else {
//        其他消息类型
            TextView textView = new TextView(App.getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            // Own messages get white text and others black.
            textView.setTextColor(App.getContext().getResources().getColor(isSelf() ? R.color.white
                    : R.color.black));
            Spanned span =   toSpanned(text, context);
            // When toSpanned fails it returns null, and nothing is added to the container for this
            // message.
            if (span != null) {
                textView.setText(span);
                RelativeLayout rl = getContainer(viewHolder);
                rl.addView(textView);
                finishView(viewHolder);
            }
        }
    }




    public TextMessage(Editable editable) {
        message = new TIMMessage();
        String text = editable.toString();
        PrivateChatBean privateChatBean = new PrivateChatBean(text);
        // The payload is serialized to JSON and wrapped by MessageUtil with type code 200001. The
        // resulting JSON, not the raw text, becomes the element's text.
        String json = MessageUtil.buildMessageJson(200001, JsonUtil.toJson(privateChatBean));
        DebugLogs.debug("发送私聊消息："+json);
        TIMTextElem textElem = new TIMTextElem();
        textElem.setText(json);
        // A nonzero return from addElement signals failure; it is only logged, leaving the message
        // without that element.
        if (message.addElement(textElem) != 0) {
            DebugLogs.error("addElement failed");
        }
    }

    @Override
    public RelativeLayout getContainer(ViewHolder viewHolder) {
        // Shows the right-side flag for own messages and the left one otherwise, then returns the
        // base container.
        if (message.isSelf()) {
            viewHolder.getView(R.id.ivLeftFlag).setVisibility(View.GONE);
            viewHolder.getView(R.id.ivRightFlag).setVisibility(View.VISIBLE);
        } else {
            viewHolder.getView(R.id.ivLeftFlag).setVisibility(View.VISIBLE);
            viewHolder.getView(R.id.ivRightFlag).setVisibility(View.GONE);
        }
        return super.getContainer(viewHolder);
    }


    /**
     * 转换成Spanned
     */
    private Spanned toSpanned(String text, Context context) {
        Spanned spanned = null;
        try {
            // Concatenating with an empty string turns a null text into the literal string null
            // rather than failing.
            spanned = Html.fromHtml("" + text);
            SpannableStringBuilder spannable;
            // The result of fromHtml is reused when it is already a SpannableStringBuilder;
            // otherwise it is copied into one, which FaceUtils receives.
            if (spanned instanceof SpannableStringBuilder) {
                spannable = (SpannableStringBuilder) spanned;
            } else {
                spannable = new SpannableStringBuilder(spanned);
            }
            //表情包
            FaceUtils.applyFaces(context, spannable);
        } catch (ClassCastException e) {
            // A ClassCastException during conversion yields null, which bindView treats as nothing
            // to show.
            e.printStackTrace();
            return null;
        }

        return spanned;
    }





}
