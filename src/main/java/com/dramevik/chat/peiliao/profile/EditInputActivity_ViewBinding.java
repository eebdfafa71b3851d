/*
 * Fills the activity's etInput and tvInputCount from the layout and clears them later. The
 * constructor looks up each id in the source view and throws if a view is missing or has the wrong
 * type. unbind nulls both fields and throws if it is called a second time.
 */
package com.dramevik.chat.peiliao.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.chat.R;

public class EditInputActivity_ViewBinding implements Unbinder {
  private EditInputActivity target;

  @UiThread
  public EditInputActivity_ViewBinding(EditInputActivity target, View source) {
    this.target = target;

    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    target.tvInputCount = Utils.findRequiredViewAsType(source, R.id.tv_input_count, "field 'tvInputCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditInputActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etInput = null;
    target.tvInputCount = null;
  }
}
