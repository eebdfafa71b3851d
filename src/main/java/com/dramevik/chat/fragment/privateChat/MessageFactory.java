/*
 * Turns an IM message into the matching UI message in two passes over its elements. The first pass
 * looks for a text element holding user-extra JSON with a non-empty uid. The second pass builds a
 * message from the other elements by type. The extra from the first pass is attached to the
 * result, and null is returned when no element yields a message.
 */
package com.dramevik.chat.fragment.privateChat;

import android.text.TextUtils;

import com.dramevik.chat.peiliao.model.IMUserExtra;
import com.quararen.json.JsonUtil;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.TIMTextElem;

/**
 * 消息工厂，提供了将IMSDK消息转换为UI消息的功能
 */
public class MessageFactory {
    public static Message getMessage(TIMMessage message) {
        Message mMessage = null;
        TIMElem elem;
        IMUserExtra imUserExtra = null;
        // Stops at the first text element whose JSON has a non-empty uid. If there is none,
        // imUserExtra keeps whatever the last text element parsed to, which may be null or an
        // extra with an empty uid.
        for (int i = 0; i < message.getElementCount(); ++i) {
            elem = message.getElement(i);
            if (elem instanceof TIMTextElem) {
                String str = ((TIMTextElem) elem).getText();
                imUserExtra = JsonUtil.fromJson(str, IMUserExtra.class);
                if (imUserExtra != null && !TextUtils.isEmpty(imUserExtra.uid)) {
                    break;
                }
            }
        }
        // In the second pass the last supported element wins, since each one overwrites mMessage.
        // Text elements are parsed again here only to skip user extra elements; the value attached
        // below comes from the first pass.
        for (int i = 0; i < message.getElementCount(); ++i) {
            elem = message.getElement(i);
            if (elem instanceof TIMTextElem) {
                String str = ((TIMTextElem) elem).getText();
                IMUserExtra elemExtra = JsonUtil.fromJson(str, IMUserExtra.class);
                // 用户附加信息元素不生成消息
                if (elemExtra != null && !TextUtils.isEmpty(elemExtra.uid)) {
                    continue;
                }
            }
            TIMElemType elemType = elem.getType();
            switch (elemType) {
                case Text:
                case Face:
                    mMessage = new TextMessage(message);
                    break;
                case Sound:
                    // Voice messages also receive the specific sound element.
                    mMessage = new VoiceMessage(message, (TIMSoundElem) elem);
                    break;
                case Custom:
                    mMessage = new CustomMessage(message);
                    break;
                case Image:
                    mMessage = new ImageMessage(message);
                    break;
                // Other element types leave mMessage unchanged.
                default:
            }
        }
        // The attached extra may itself be null.
        if (mMessage != null) {
            mMessage.setUserExtra(imUserExtra);
        }
        return mMessage;
    }
}
