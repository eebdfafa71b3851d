package com.dramevik.chat.view;

import android.content.Context;
import android.util.AttributeSet;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * The picture viewer's image: a PhotoView, so the picture can be zoomed and moved.
 */
public class PicView extends PhotoView {

    public PicView(Context context) {
        super(context);
    }

    public PicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
