/*
 * Binds the activity's recycler view field from the inflated layout and clears it again on unbind.
 */
package com.dramevik.chat.peiliao.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dramevik.chat.R;

public class BlackListMgrActivity_ViewBinding implements Unbinder {
  private BlackListMgrActivity target;

  @UiThread
  public BlackListMgrActivity_ViewBinding(BlackListMgrActivity target, View source) {
    this.target = target;

    // Fails with an exception if the layout has no view with this id or that view is not an
    // XRecyclerView.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlackListMgrActivity target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
  }
}
