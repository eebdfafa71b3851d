/*
 * Filters incoming IM messages down to custom-info group system elements from other senders, then
 * turns their payloads into callbacks on one registered listener or into payment analytics.
 * onNewMessages picks a branch by substring matches on the raw UTF-8 payload. Three order and
 * payment actions are parsed as plain JSON by the private handlers, and any other payload that
 * passes a Base64 check is decoded and routed by its "type" field. Each callback also requires a
 * non-empty local uid that equals the uid named in the payload. The singleton is created eagerly,
 * and its only mutable state is the listener, replaced by setListener.
 */
package com.dramevik.chat.peiliao.mgr;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dramevik.chat.FirebaseMobclickAgent;
import com.dramevik.chat.TalkingDataMobclickAgent;
import com.dramevik.chat.application.AppManager;
import com.dramevik.chat.utils.ChannelUtils;
import com.dramevik.chat.utils.DebugLogs;
import com.dramevik.chat.utils.string.security.Base64Utils;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMGroupSystemElem;
import com.tencent.imsdk.TIMGroupSystemElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class TCGroupSystemMgr implements TIMMessageListener {
    /**
     * The single receiver of all callbacks. While it is null, events are still parsed but dropped,
     * except payment analytics, which never use it.
     */
    private TCGroupSystemListener listener;

    private TCGroupSystemMgr() {

    }

    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static TCGroupSystemMgr instance = new TCGroupSystemMgr();

    public static TCGroupSystemMgr getInstance() {
        return instance;
    }


    /**
     * Walks the batch from its last message back to the first, and each message's elements in
     * order, so later messages in a batch are dispatched first.
     */
    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        for (int i = list.size() - 1; i >= 0; i--) {
            TIMMessage msg = list.get(i);
            for (int j = 0; j < msg.getElementCount(); j++) {
                if (msg.getElement(j) != null) {
                    TIMElem elem = msg.getElement(j);
                    TIMElemType type = elem.getType();
                    String sendId = msg.getSender();
                    // With no local uid, every element is skipped, so nothing is dispatched before
                    // a login has stored one.
                    if (TextUtils.isEmpty(UserInfoMannager.instance.getUid())) {
                        continue;
                    }
                    if (sendId.equals(UserInfoMannager.instance.getUid())) {
                        //自己的消息不处理
                        continue;
                    }
                    if (type != TIMElemType.GroupSystem) {
                        //其他的消息不处理
                        continue;
                    }
                    // The cast is reached only after the type check above, so elem is a
                    // TIMGroupSystemElem here.
                    if (TIMGroupSystemElemType.TIM_GROUP_SYSTEM_CUSTOM_INFO != ((TIMGroupSystemElem) elem).getSubtype()) {
                        //其他的消息不处理
                        continue;
                    }

                    try {
                        // The action branches below match raw text such as "userAction":4002 with
                        // no space after the colon. A payload written with whitespace there
                        // matches none of them and falls through to the Base64 path.
                        String data = new String(((TIMGroupSystemElem) elem).getUserData(), StandardCharsets.UTF_8);

                        if (data.contains("\"userAction\":4002")) {//接到订单消息
                            DebugLogs.info("ACTION_ORDER_MSG： " + data);
                            // The order, payment and grab handlers run only while some activity is
                            // on screen. With none, the message is logged and dropped, and that
                            // includes payment analytics.
                            if (AppManager.getInstance().currentActivity() != null) {
                                handleOrderMessage(data);
                            }
                        } else if (data.contains("\"userAction\":4008")) {//支付成功
                            DebugLogs.info("ACTION_PAY_SUCCESS： " + data);
                            if (AppManager.getInstance().currentActivity() != null) {
                                handlePayMessage(data);
                            }
                        } else if (data.contains("\"userAction\":4003")) {//订单被抢
                            DebugLogs.info("ACTION_ORDER_GRABED： " + data);
                            if (AppManager.getInstance().currentActivity() != null) {
                                handleOrderGrabedMessage(data);
                            }
                        } else if (data.contains("openlogin|")) {
                            //不处理
                        } else {
                            // Payloads that fail the Base64 check are ignored. Decoded text must
                            // be a JSON object; a parse failure throws JSONException, which the
                            // catch below logs before the loop moves on to the next element.
                            if(Base64Utils.isBase64(data)) {
                                data = new String(Base64Utils.decode(data), StandardCharsets.UTF_8);
                                DebugLogs.info("收到系统消息： " + data);
                                JSONObject jsonObject;
                                jsonObject = new JSONObject(data);
                                String type1 = jsonObject.optString("type");
                                // Each type branch reads msgBody as a nested JSON string rather
                                // than an object. A missing msgBody gives an empty string, new
                                // JSONObject throws on it, and the element ends in the catch.
                                if (type1.equals("normal_qlApplyAnchor")) {
                                    String msgBody = jsonObject.optString("msgBody");
                                    JSONObject jsonObjectBody = new JSONObject(msgBody);
                                    String uid = jsonObjectBody.optString("uid");
                                    String contents = jsonObjectBody.optString("contents");
                                    // Fires only when the payload's uid equals the local uid, an
                                    // activity is on screen and a listener is set; the same three
                                    // checks guard the other two type branches.
                                    if (UserInfoMannager.instance.getUid().equals(uid) && AppManager.getInstance().currentActivity() != null && listener != null) {
                                        listener.onReceiveOfficeMsg(contents);
                                    }
                                }

                                if (type1.equals("normal_qlBuyMember")) {
                                    String msgBody = jsonObject.optString("msgBody");
                                    JSONObject jsonObjectBody = new JSONObject(msgBody);
                                    String uid = jsonObjectBody.optString("uid");
                                    if (UserInfoMannager.instance.getUid().equals(uid) && AppManager.getInstance().currentActivity() != null && listener != null) {
                                        listener.onBuyVipSuccess();
                                    }
                                }
                                //直播预警
                                if ("normal_qlLiveWarning".equals(type1)) {
                                    String msgBody = jsonObject.optString("msgBody");
                                    JSONObject jsonObjectBody = new JSONObject(msgBody);
                                    String uid = jsonObjectBody.optString("uid");
                                    String title = jsonObjectBody.optString("title");
                                    String contents = jsonObjectBody.optString("contents");
                                    if (UserInfoMannager.instance.getUid().equals(uid) && AppManager.getInstance().currentActivity() != null && listener != null) {
                                        listener.onReceiveWarning(title, contents);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
        // TCIMInitMgr's message listener ignores this value.
        return false;
    }

    /**
     * 支付成功消息，上报支付统计
     */
    private void handlePayMessage(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject valueObject = jsonObject.optJSONObject("value");
            String orderId = valueObject.optString("orderId");
            String uid = valueObject.optString("uid");
            valueObject.optString("item");
            Double amount = valueObject.optDouble("amount");
            if (uid.equals(UserInfoMannager.instance.getUid())) {


                if (!ChannelUtils.isDomesticChannel()) {
                    FirebaseMobclickAgent.INSTANCE.logPurchase(uid, orderId, amount);
                }
                TalkingDataMobclickAgent.trackPayment(uid, orderId, amount);

            }
        } catch (Exception e) {

        }
    }

    /**
     * 订单被抢消息
     */
    private void handleOrderGrabedMessage(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject valueObject = jsonObject.optJSONObject("value");
            String uids = valueObject.optString("uids");
            String nickName = valueObject.optString("nickname");
            String avatar = valueObject.optString("avatar");
            JSONArray tagsJson = valueObject.optJSONArray("tags");
            if (!TextUtils.isEmpty(uids) && UserInfoMannager.instance.getUid().equals(uids)) {
                if (listener != null) {
                    listener.onReceiveOrderGrabed(nickName, avatar, tagsJson);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 订单消息，自己在 uids 中时回调
     */
    private void handleOrderMessage(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject valueObject = jsonObject.optJSONObject("value");
            JSONArray jsonArray = valueObject.optJSONArray("uids");
            if (jsonArray != null) {
                int len = jsonArray.length();
                for (int i = 0; i < len; i++) {
                    if (UserInfoMannager.instance.getUid().equals(jsonArray.optString(i))) {
                        if (listener != null) {
                            listener.onReceiveOrderMsg();
                        }
                        return;
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Replaces any earlier listener; passing null stops all callbacks.
     */
    public void setListener(TCGroupSystemListener listener) {
        this.listener = listener;
    }

    /**
     * onReceiveOfficeMsg, onBuyVipSuccess and onReceiveWarning come from the Base64 type branches;
     * onReceiveOrderMsg and onReceiveOrderGrabed come from the userAction branches.
     */
    public interface TCGroupSystemListener {
        void onReceiveOfficeMsg(String contents);

        void onBuyVipSuccess();

        void onReceiveOrderMsg();

        void onReceiveOrderGrabed(String nickName, String avatar, JSONArray tagsJson);

        void onReceiveWarning(String title, String content);
    }
}
