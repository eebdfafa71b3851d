/*
 * Fills the activity's tvCount and tflTags from the layout and clears them again. The constructor
 * throws if either id is missing from the source view or has the wrong view type. unbind nulls
 * both fields and throws if it is called a second time.
 */
package com.dramevik.chat.peiliao.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.chat.R;
import com.dramevik.chat.peiliao.view.TagFlowLayout;

public class SelectTagActivity_ViewBinding implements Unbinder {
  private SelectTagActivity target;

  @UiThread
  public SelectTagActivity_ViewBinding(SelectTagActivity target, View source) {
    this.target = target;

    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_select_flag_count, "field 'tvCount'", TextView.class);
    target.tflTags = Utils.findRequiredViewAsType(source, R.id.tfl_select_flag, "field 'tflTags'", TagFlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectTagActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCount = null;
    target.tflTags = null;
  }
}
