/*
 * ButterKnife binder for PlatinumFragment. The constructor finds each of the nine text views by
 * its id in the inflated layout and stores it in the matching fragment field.
 * Utils.findRequiredViewAsType fails with a message naming the field if a view is missing or of
 * another type, so every id listed here must exist in the layout passed as source. unbind nulls
 * all nine fields.
 */
package com.dramevik.chat.peiliao.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.chat.R;

public class PlatinumFragment_ViewBinding implements Unbinder {
  private PlatinumFragment target;

  @UiThread
  public PlatinumFragment_ViewBinding(PlatinumFragment target, View source) {
    this.target = target;

    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_vip_platium_price, "field 'tvPrice'", TextView.class);
    target.tvPricePre = Utils.findRequiredViewAsType(source, R.id.tv_vip_platium_price_pre, "field 'tvPricePre'", TextView.class);
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_vip_platium_discount, "field 'tvDiscount'", TextView.class);
    target.tvGetDiamond = Utils.findRequiredViewAsType(source, R.id.tv_vip_platium_diamond, "field 'tvGetDiamond'", TextView.class);
    target.tvUnlock = Utils.findRequiredViewAsType(source, R.id.tv_vip_platium_unlock, "field 'tvUnlock'", TextView.class);
    target.tvCurrDiamond = Utils.findRequiredViewAsType(source, R.id.tv_vip_curr_diamond, "field 'tvCurrDiamond'", TextView.class);
    target.tvDayDiamond = Utils.findRequiredViewAsType(source, R.id.tv_vip_day_diamond, "field 'tvDayDiamond'", TextView.class);
    target.tvToBuy = Utils.findRequiredViewAsType(source, R.id.tv_platium_buy, "field 'tvToBuy'", TextView.class);
    target.tvGoldBtn = Utils.findRequiredViewAsType(source, R.id.tv_vip_platium_btn, "field 'tvGoldBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlatinumFragment target = this.target;
    // The target is cleared before the fields, so a binder unbinds only once; a second call finds
    // null here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPrice = null;
    target.tvPricePre = null;
    target.tvDiscount = null;
    target.tvGetDiamond = null;
    target.tvUnlock = null;
    target.tvCurrDiamond = null;
    target.tvDayDiamond = null;
    target.tvToBuy = null;
    target.tvGoldBtn = null;
  }
}
