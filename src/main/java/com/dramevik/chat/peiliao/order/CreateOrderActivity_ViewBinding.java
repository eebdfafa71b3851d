/*
 * Connects CreateOrderActivity's five view fields to the views with matching ids inside a given
 * root view, and clears them again on unbind. Each lookup is required, so a missing id or a view
 * of the wrong type fails in the constructor, and the quoted field name appears in the error.
 */
package com.dramevik.chat.peiliao.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.chat.R;

public class CreateOrderActivity_ViewBinding implements Unbinder {
  private CreateOrderActivity target;

  @UiThread
  public CreateOrderActivity_ViewBinding(CreateOrderActivity target, View source) {
    this.target = target;

    target.rvTags = Utils.findRequiredViewAsType(source, R.id.rv_create_order_tags, "field 'rvTags'", RecyclerView.class);
    target.btnCreateOrder = Utils.findRequiredViewAsType(source, R.id.btn_create_order, "field 'btnCreateOrder'", Button.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_title_back, "field 'ivBack'", ImageView.class);
    target.llPoints = Utils.findRequiredViewAsType(source, R.id.ll_create_order_tags_point, "field 'llPoints'", LinearLayout.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_create_order_root, "field 'rlRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateOrderActivity target = this.target;
    // Unbinding twice throws because the first call drops the target reference before nulling the
    // fields, so this object no longer reaches the activity afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTags = null;
    target.btnCreateOrder = null;
    target.ivBack = null;
    target.llPoints = null;
    target.rlRoot = null;
  }
}
