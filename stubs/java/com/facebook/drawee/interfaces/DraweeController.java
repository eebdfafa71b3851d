// Stand-in for Fresco's small API (com.facebook.drawee): what a SimpleDraweeView shows.
package com.facebook.drawee.interfaces;

import android.widget.ImageView;

public interface DraweeController {
    /** Loads the image into the view. */
    void showIn(ImageView view);
}
