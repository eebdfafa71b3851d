/*
 * Binds the fragment's single XRecyclerView field from its inflated layout and nulls it on unbind,
 * which can succeed only once because the target is cleared first.
 */
package com.dramevik.chat.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dramevik.chat.R;

public class NewChatPrivateFragment_ViewBinding implements Unbinder {
  private NewChatPrivateFragment target;

  @UiThread
  public NewChatPrivateFragment_ViewBinding(NewChatPrivateFragment target, View source) {
    this.target = target;

    // Throws, naming recyclerView, if R.id.recyclerview is missing or is not an XRecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewChatPrivateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
