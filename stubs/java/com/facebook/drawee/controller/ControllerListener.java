// Stand-in for Fresco's small API (com.facebook.drawee): hears when a controller's image is shown.
package com.facebook.drawee.controller;

import android.graphics.drawable.Animatable;

public interface ControllerListener<INFO> {
    /** animatable is null unless the image is animated. */
    void onFinalImageSet(String id, INFO imageInfo, Animatable animatable);
}
