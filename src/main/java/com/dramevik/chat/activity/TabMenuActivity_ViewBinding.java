/*
 * Binds the tab menu's views to fields of a TabMenuActivity and later releases them, in
 * ButterKnife's binding style. The constructor looks up each id in the source view and stores the
 * view on the target. unbind clears the stored target and nulls the same fields. Construction must
 * come before unbind, and unbind succeeds only once.
 */
package com.dramevik.chat.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.chat.R;

public class TabMenuActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private TabMenuActivity target;

  @UiThread
  public TabMenuActivity_ViewBinding(TabMenuActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class, and
    // the quoted field name appears in that error.
    target.ivTabHome = Utils.findRequiredViewAsType(source, R.id.iv_tab_home, "field 'ivTabHome'", ImageView.class);
    // Fetched with findRequiredView, so the view is only checked to exist, not cast to a layout
    // class.
    target.llHome = Utils.findRequiredView(source, R.id.ll_home, "field 'llHome'");
    target.ivTabMessage = Utils.findRequiredViewAsType(source, R.id.iv_tab_message, "field 'ivTabMessage'", ImageView.class);
    target.tv_message_pot = Utils.findRequiredViewAsType(source, R.id.tv_message_pot, "field 'tv_message_pot'", TextView.class);
    target.llMessage = Utils.findRequiredViewAsType(source, R.id.ll_message, "field 'llMessage'", RelativeLayout.class);
    target.ivTabMe = Utils.findRequiredViewAsType(source, R.id.iv_tab_me, "field 'ivTabMe'", ImageView.class);
    target.rlMe = Utils.findRequiredViewAsType(source, R.id.rl_me, "field 'rlMe'", RelativeLayout.class);
    target.llCircle = Utils.findRequiredViewAsType(source, R.id.ll_tab_circle, "field 'llCircle'", LinearLayout.class);
    target.ivTabCircle = Utils.findRequiredViewAsType(source, R.id.iv_tab_circle, "field 'ivTabCircle'", ImageView.class);
    target.tvCircle = Utils.findRequiredViewAsType(source, R.id.tv_tab_circle, "field 'tvCircle'", TextView.class);
    target.tvHome = Utils.findRequiredViewAsType(source, R.id.tv_tab_home, "field 'tvHome'", TextView.class);
    target.tvMe = Utils.findRequiredViewAsType(source, R.id.tv_tab_me, "field 'tvMe'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_tab_message, "field 'tvMessage'", TextView.class);
    target.tvMyStatus = Utils.findRequiredViewAsType(source, R.id.tvMyStatus, "field 'tvMyStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabMenuActivity target = this.target;
    // A second unbind finds target null and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so a new binding there needs a matching
    // line here.
    target.ivTabHome = null;
    target.llHome = null;
    target.ivTabMessage = null;
    target.tv_message_pot = null;
    target.llMessage = null;
    target.ivTabMe = null;
    target.rlMe = null;
    target.llCircle = null;
    target.ivTabCircle = null;
    target.tvCircle = null;
    target.tvHome = null;
    target.tvMe = null;
    target.tvMessage = null;
    target.tvMyStatus = null;
  }
}
