/*
 * Binds the eight text views of AnchorPersonFragment from a source view and clears them on unbind,
 * so the fragment's view fields are non-null only between the constructor and unbind.
 */
package com.dramevik.chat.peiliao.avtivity.anchorinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.chat.R;

public class AnchorPersonFragment_ViewBinding implements Unbinder {
    private AnchorPersonFragment target;

    @UiThread
    public AnchorPersonFragment_ViewBinding(AnchorPersonFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the source view or the view is not a
        // TextView; the quoted name labels the field in that error.
        target.tvTag1 = Utils.findRequiredViewAsType(source, R.id.tvTag1, "field 'tvTag1'", TextView.class);
        target.tvTag2 = Utils.findRequiredViewAsType(source, R.id.tvTag2, "field 'tvTag2'", TextView.class);
        target.tvTag3 = Utils.findRequiredViewAsType(source, R.id.tvTag3, "field 'tvTag3'", TextView.class);
        // Field names and ids differ for the info rows (tvGender comes from tvGenderInfo, for
        // example), so renaming one means keeping the other in step.
        target.tvGender = Utils.findRequiredViewAsType(source, R.id.tvGenderInfo, "field 'tvGender'", TextView.class);
        target.tvAge = Utils.findRequiredViewAsType(source, R.id.tvAgeInfo, "field 'tvAge'", TextView.class);
        target.tvConstellation = Utils.findRequiredViewAsType(source, R.id.tvConstellationInfo, "field 'tvConstellation'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddressInfo, "field 'tvAddress'", TextView.class);
        target.tvSign = Utils.findRequiredViewAsType(source, R.id.tvSignInfo, "field 'tvSign'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AnchorPersonFragment target = this.target;
        // Calling unbind twice throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are nulled through a local copy after target is cleared, so the fragment
        // drops its references to the views.
        target.tvTag1 = null;
        target.tvTag2 = null;
        target.tvTag3 = null;
        target.tvGender = null;
        target.tvAge = null;
        target.tvConstellation = null;
        target.tvAddress = null;
        target.tvSign = null;
    }
}
