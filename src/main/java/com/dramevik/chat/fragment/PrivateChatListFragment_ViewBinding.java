/*
 * Fills the fragment's four @BindView fields from the inflated view and clears them again on
 * unbind. Each lookup is required, so a layout missing one of these ids fails when binding rather
 * than later with a null field.
 */
package com.dramevik.chat.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dramevik.chat.R;

public class PrivateChatListFragment_ViewBinding implements Unbinder {
  private PrivateChatListFragment target;

  @UiThread
  public PrivateChatListFragment_ViewBinding(PrivateChatListFragment target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.view_holder = Utils.findRequiredView(source, R.id.view_holder, "field 'view_holder'");
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", ImageView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivateChatListFragment target = this.target;
    // target is nulled by the first unbind, so a repeated call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.view_holder = null;
    target.btnBack = null;
    target.recyclerview = null;
  }
}
