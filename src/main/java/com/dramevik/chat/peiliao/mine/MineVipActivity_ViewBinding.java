/*
 * ButterKnife binder for MineVipActivity: the constructor finds the indicator and the pager by id
 * in the source view and stores them in the activity's fields, failing if either is missing or of
 * another type. unbind forgets its target before nulling the fields, so a second call throws
 * IllegalStateException.
 */
package com.dramevik.chat.peiliao.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.chat.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MineVipActivity_ViewBinding implements Unbinder {
  private MineVipActivity target;

  @UiThread
  public MineVipActivity_ViewBinding(MineVipActivity target, View source) {
    this.target = target;

    target.miType = Utils.findRequiredViewAsType(source, R.id.mi_member_type, "field 'miType'", MagicIndicator.class);
    target.vpMember = Utils.findRequiredViewAsType(source, R.id.vp_member, "field 'vpMember'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineVipActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.miType = null;
    target.vpMember = null;
  }
}
