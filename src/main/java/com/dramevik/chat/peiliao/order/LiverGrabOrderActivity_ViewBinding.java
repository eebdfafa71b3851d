/*
 * Connects LiverGrabOrderActivity's list and empty-image fields to the views with matching ids
 * inside a given root, and fails at construction if either view is missing or of another type.
 * unbind nulls both fields and throws if it is called a second time.
 */
package com.dramevik.chat.peiliao.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dramevik.chat.R;

public class LiverGrabOrderActivity_ViewBinding implements Unbinder {
  private LiverGrabOrderActivity target;

  @UiThread
  public LiverGrabOrderActivity_ViewBinding(LiverGrabOrderActivity target, View source) {
    this.target = target;

    target.xrvOrder = Utils.findRequiredViewAsType(source, R.id.rv_grab_order, "field 'xrvOrder'", XRecyclerView.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_grab_order_emtpy, "field 'ivEmpty'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiverGrabOrderActivity target = this.target;
    // The target is cleared first, so a repeat call finds null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xrvOrder = null;
    target.ivEmpty = null;
  }
}
