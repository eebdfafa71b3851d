/*
 * Connects VipPayActivity's annotated view fields to the views of its inflated layout, and clears
 * them again. The constructor looks up each id under the given source view with
 * findRequiredViewAsType, which fails with an error naming the field when a view is missing or has
 * another type. unbind nulls the target first, so a second call throws IllegalStateException, and
 * then drops every view reference.
 */
package com.dramevik.chat.peiliao.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.chat.R;
import com.dramevik.chat.peiliao.view.GradientRoundButton;

/**
 * Holds the activity only from construction until unbind.
 */
public class VipPayActivity_ViewBinding implements Unbinder {
  private VipPayActivity target;

  @UiThread
  public VipPayActivity_ViewBinding(VipPayActivity target, View source) {
    this.target = target;

    // The quoted field descriptions only feed error messages; the ids have to match the @BindView
    // ids on the activity fields.
    target.tvVipName = Utils.findRequiredViewAsType(source, R.id.tv_member_buy_name, "field 'tvVipName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_member_buy_price, "field 'tvPrice'", TextView.class);
    target.tvPricePre = Utils.findRequiredViewAsType(source, R.id.tv_member_buy_price_pre, "field 'tvPricePre'", TextView.class);
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_member_buy_discount, "field 'tvDiscount'", TextView.class);
    target.tvValid = Utils.findRequiredViewAsType(source, R.id.tv_vip_buy_valid, "field 'tvValid'", TextView.class);
    target.ivPayType = Utils.findRequiredViewAsType(source, R.id.iv_vip_buy_paytype, "field 'ivPayType'", ImageView.class);
    target.tvDiamondSend = Utils.findRequiredViewAsType(source, R.id.tv_vip_buy_dimond_send, "field 'tvDiamondSend'", TextView.class);
    target.tvDiamondOther = Utils.findRequiredViewAsType(source, R.id.tv_vip_buy_dimond_other, "field 'tvDiamondOther'", TextView.class);
    target.grbBuy = Utils.findRequiredViewAsType(source, R.id.grb_vip_buy, "field 'grbBuy'", GradientRoundButton.class);
    target.llPayType = Utils.findRequiredViewAsType(source, R.id.ll_vip_buy_paytype, "field 'llPayType'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipPayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the view hierarchy be released even while the activity object is
    // still referenced.
    target.tvVipName = null;
    target.tvPrice = null;
    target.tvPricePre = null;
    target.tvDiscount = null;
    target.tvValid = null;
    target.ivPayType = null;
    target.tvDiamondSend = null;
    target.tvDiamondOther = null;
    target.grbBuy = null;
    target.llPayType = null;
  }
}
