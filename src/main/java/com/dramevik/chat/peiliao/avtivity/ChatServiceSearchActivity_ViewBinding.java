/*
 * Binds the search screen's views to its annotated fields and later releases them. The constructor
 * looks up each id in the given root view and assigns it, with a cast where the field has a
 * specific type. ButterKnife's findRequired* helpers throw when an id is missing or has the wrong
 * type, so the layout must contain every id listed. unbind nulls the same fields, and a second
 * unbind call throws because target has already been cleared.
 */
package com.dramevik.chat.peiliao.avtivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.chat.R;
import com.dramevik.chat.peiliao.view.TagFlowLayout;

public class ChatServiceSearchActivity_ViewBinding implements Unbinder {
  private ChatServiceSearchActivity target;

  @UiThread
  public ChatServiceSearchActivity_ViewBinding(ChatServiceSearchActivity target, View source) {
    this.target = target;

    target.etChatSearch = Utils.findRequiredViewAsType(source, R.id.et_chat_search, "field 'etChatSearch'", EditText.class);
    target.ivDeleateHistory = Utils.findRequiredView(source, R.id.iv_deleate_history, "field 'ivDeleateHistory'");
    target.tflHistorySearch = Utils.findRequiredViewAsType(source, R.id.tflHistorySearch, "field 'tflHistorySearch'", TagFlowLayout.class);
    target.rvMaybeInterested = Utils.findRequiredViewAsType(source, R.id.rv_maybe_interested, "field 'rvMaybeInterested'", RecyclerView.class);
    target.rvSearchResult = Utils.findRequiredViewAsType(source, R.id.rv_search_result, "field 'rvSearchResult'", RecyclerView.class);
    target.llSearchBefore = Utils.findRequiredViewAsType(source, R.id.ll_search_before, "field 'llSearchBefore'", LinearLayout.class);
    target.llHistoryContainer = Utils.findRequiredView(source, R.id.llHistoryContainer, "field 'llHistoryContainer'");
    target.llGussLikeContainer = Utils.findRequiredView(source, R.id.llGussLikeContainer, "field 'llGussLikeContainer'");
    // The fully qualified R here is the same class as the import, written out to match the field's
    // annotation.
    target.tvCancel = Utils.findRequiredView(source, com.dramevik.chat.R.id.tvCancel, "field 'tvCancel'");
    target.flResult = Utils.findRequiredView(source, R.id.flResult, "field 'flResult'");
    target.tvEmpty = Utils.findRequiredView(source, R.id.tvEmpty, "field 'tvEmpty'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatServiceSearchActivity target = this.target;
    // Clearing target first turns a repeated unbind into an exception instead of a silent second
    // pass.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etChatSearch = null;
    target.ivDeleateHistory = null;
    target.tflHistorySearch = null;
    target.rvMaybeInterested = null;
    target.rvSearchResult = null;
    target.llSearchBefore = null;
    target.llHistoryContainer = null;
    target.llGussLikeContainer = null;
    target.tvCancel = null;
    target.flResult = null;
    target.tvEmpty = null;
  }
}
