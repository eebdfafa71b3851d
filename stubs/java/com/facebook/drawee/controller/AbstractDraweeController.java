// Stand-in for Fresco's small API (com.facebook.drawee): a controller that loads its Uri with Glide and reports the shown image to its listener.
package com.facebook.drawee.controller;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;

public abstract class AbstractDraweeController<T, INFO> implements DraweeController {
    private static int nextId;
    private final String id = "controller-" + (nextId++);
    private final Uri uri;
    private final boolean autoPlayAnimations;
    private final ControllerListener<? super ImageInfo> listener;

    protected AbstractDraweeController(Uri uri, boolean autoPlayAnimations, ControllerListener<? super ImageInfo> listener) {
        this.uri = uri;
        this.autoPlayAnimations = autoPlayAnimations;
        this.listener = listener;
    }

    @Override
    public void showIn(ImageView view) {
        Glide.with(view.getContext()).load(glideModel()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                Animatable animatable = resource instanceof Animatable ? (Animatable) resource : null;
                if (autoPlayAnimations && animatable != null) animatable.start();
                if (listener != null) {
                    // The ImageInfo passed is empty; Fresco's carries the loaded image's width,
                    // height and quality info.
                    listener.onFinalImageSet(id, new ImageInfo() {
                    }, animatable);
                }
                return false;
            }
        }).into(view);
    }

    /** Fresco's asset:/// and res:/// Uris in the forms Glide reads. */
    private Object glideModel() {
        if ("asset".equals(uri.getScheme())) return Uri.parse("file:///android_asset/" + uri.getPath().replaceFirst("^/", ""));
        if ("res".equals(uri.getScheme())) return Integer.valueOf(uri.getPath().replaceFirst("^/", ""));
        return uri;
    }
}
