/*
 * Looks up each required child view of the fragment's inflated layout by id and writes it into the
 * fragment's fields, then clears those fields again on unbind. The constructor needs the already
 * inflated view tree and runs on the UI thread. unbind can succeed only once: it nulls the stored
 * target first, so a second call throws IllegalStateException.
 */
package com.dramevik.chat.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.chat.R;
import com.dramevik.chat.fragment.privateChat.ChatInput;
import com.dramevik.chat.fragment.privateChat.VoiceSendingView;

public class FullScreenChatFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields receive the views; it is set to null by unbind, which is how a repeated
   * unbind is detected.
   */
  private FullScreenChatFragment target;

  @UiThread
  public FullScreenChatFragment_ViewBinding(FullScreenChatFragment target, View source) {
    this.target = target;

    // Each lookup is required: Utils.findRequiredViewAsType throws with the quoted field name if
    // the id is absent from source or the view is not of the given class, so the layout, ids and
    // field types must stay in step.
    target.tvHomeTitle = Utils.findRequiredViewAsType(source, R.id.tv_full_chat_title, "field 'tvHomeTitle'", TextView.class);
    // ivHomeBack's id comes from another package's R class, yet it must still exist in this same layout.
    target.tvRoomtitle = Utils.findRequiredViewAsType(source, com.dramevik.chat.R.id.tv_title, "field 'tvRoomtitle'", TextView.class);
    target.ivHomeBack = Utils.findRequiredViewAsType(source, com.sobot.chat.R.id.iv_back, "field 'ivHomeBack'", ImageView.class);
    target.ivRoomBack = Utils.findRequiredViewAsType(source, R.id.iv_room_back, "field 'ivRoomBack'", ImageView.class);
    target.tvHomeMore = Utils.findRequiredViewAsType(source, R.id.tv_full_chat_more, "field 'tvHomeMore'", TextView.class);
    target.tvRoomClose = Utils.findRequiredViewAsType(source, R.id.iv_room_close, "field 'tvRoomClose'", ImageView.class);
    target.listViewChat = Utils.findRequiredViewAsType(source, R.id.lv_full_chat, "field 'listViewChat'", ListView.class);
    target.input = Utils.findRequiredViewAsType(source, R.id.input_panel, "field 'input'", ChatInput.class);
    target.voiceSendingView = Utils.findRequiredViewAsType(source, R.id.voice_sending, "field 'voiceSendingView'", VoiceSendingView.class);
    target.rlHeadHome = Utils.findRequiredViewAsType(source, R.id.rl_head_root, "field 'rlHeadHome'", RelativeLayout.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    // vHeadLiveRoom, llChatRootView, view_holder, llVipAds and tvGetVip are fetched as plain View,
    // so no type check is made on them.
    target.vHeadLiveRoom = Utils.findRequiredView(source, R.id.head_live_room, "field 'vHeadLiveRoom'");
    target.llChatRootView = Utils.findRequiredView(source, R.id.ll_chat_root_view, "field 'llChatRootView'");
    target.ivGift = Utils.findRequiredViewAsType(source, R.id.iv_private_chat_gift, "field 'ivGift'", ImageView.class);
    target.ivPeiliao = Utils.findRequiredViewAsType(source, R.id.iv_private_chat_peiliao, "field 'ivPeiliao'", ImageView.class);
    target.view_holder = Utils.findRequiredView(source, R.id.view_holder, "field 'view_holder'");
    target.llVipAds = Utils.findRequiredView(source, R.id.llVipAds, "field 'llVipAds'");
    target.tvGetVip = Utils.findRequiredView(source, R.id.tvGetVip, "field 'tvGetVip'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FullScreenChatFragment target = this.target;
    // Copying the field to a local and nulling it before the clearing makes the first call the
    // only one that runs; later calls throw instead.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the fragment's references to the view tree; any field added
    // to the constructor needs a matching line here.
    target.tvHomeTitle = null;
    target.tvRoomtitle = null;
    target.ivHomeBack = null;
    target.ivRoomBack = null;
    target.tvHomeMore = null;
    target.tvRoomClose = null;
    target.listViewChat = null;
    target.input = null;
    target.voiceSendingView = null;
    target.rlHeadHome = null;
    target.llRoot = null;
    target.vHeadLiveRoom = null;
    target.llChatRootView = null;
    target.ivGift = null;
    target.ivPeiliao = null;
    target.view_holder = null;
    target.llVipAds = null;
    target.tvGetVip = null;
  }
}
