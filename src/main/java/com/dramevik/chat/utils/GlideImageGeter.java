/*
 * Serves images for Html.fromHtml. Each getDrawable call returns an empty placeholder drawable at
 * once and starts a Glide load into a target tied to that placeholder. When the picture arrives,
 * the target gives the placeholder the picture's size and contents and resets the text view's text
 * so layout runs again. The targets list keeps every load so that clear can cancel them together.
 */
package com.dramevik.chat.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the images of HTML text with Glide. Each image starts empty and is filled in, at its own
 * size, when it arrives; the text is then laid out again.
 */
public class GlideImageGeter implements Html.ImageGetter {

    private final Context context;
    private final TextView textView;
    /**
     * Every target started by getDrawable, kept until clear empties the list.
     */
    private final List<ImageTarget> targets = new ArrayList<>();

    public GlideImageGeter(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        // Html needs a drawable right away, so an empty one with zero bounds is returned and
        // filled in later.
        UrlDrawable urlDrawable = new UrlDrawable();
        ImageTarget target = new ImageTarget(urlDrawable, textView);
        targets.add(target);
        Glide.with(context).load(source).into(target);
        return urlDrawable;
    }

    /**
     * Cancels the loads still running, once the text view has left the window.
     */
    public void clear() {
        for (ImageTarget target : targets) {
            Glide.with(context).clear(target);
        }
        targets.clear();
    }

    /**
     * Puts the loaded picture, at its own size, into its placeholder in the text.
     */
    private static class ImageTarget implements Target<Drawable> {
        private final UrlDrawable urlDrawable;
        private final TextView textView;
        private Request request;

        ImageTarget(UrlDrawable urlDrawable, TextView textView) {
            this.urlDrawable = urlDrawable;
            this.textView = textView;
        }

        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            resource.setBounds(0, 0, resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
            // The placeholder's bounds are the space the text layout reserves, so they must match
            // the picture before layout runs again.
            urlDrawable.setBounds(resource.getBounds());
            urlDrawable.drawable = resource;
            // Setting the same text again forces a new layout that picks up the new bounds.
            textView.setText(textView.getText());
        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
            // Once cleared, Glide may reuse the resource, so the placeholder stops drawing it.
            urlDrawable.drawable = null;
        }

        @Override
        public void getSize(@NonNull SizeReadyCallback cb) {
            // Asks Glide for the picture's own pixel size instead of fitting it to the view.
            cb.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        }

        @Override
        public void setRequest(@Nullable Request request) {
            // Glide stores its request here, so clearing this target can find and cancel the
            // request.
            this.request = request;
        }

        @Override
        public Request getRequest() {
            return request;
        }

        @Override
        public void onLoadStarted(@Nullable Drawable placeholder) {
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
        }

        @Override
        public void removeCallback(@NonNull SizeReadyCallback cb) {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onDestroy() {
        }
    }

    /**
     * Stands in for a picture until it loads, drawing whatever drawable it has been given; it
     * ignores alpha and colour filters.
     */
    private static class UrlDrawable extends Drawable {
        private Drawable drawable;

        @Override
        public void draw(@NonNull Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
        }

        @SuppressWarnings("deprecation")
        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
