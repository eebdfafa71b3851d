package com.dramevik.chat.utils.Gilde;

import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dramevik.chat.R;
import com.dramevik.chat.utils.ScreenUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Image loading into views with Glide: plain, with a placeholder, as an avatar, with rounded
 * corners, or blurred for content that is locked until bought.
 */
public class GlideHelper {

    /**
     * Loads a URL, a file path or a drawable resource id.
     */
    public static void loadImage(ImageView view, Object model) {
        if (view == null) {
            return;
        }
        Glide.with(view).load(model).into(view);
    }

    /**
     * The placeholder shows while loading and when the load fails or the URL is empty.
     */
    public static void loadImage(ImageView view, String url, @DrawableRes int placeholder) {
        if (view == null) {
            return;
        }
        Glide.with(view).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder).fallback(placeholder))
                .into(view);
    }

    /**
     * A round avatar, with the default head while loading or when there is none.
     */
    public static void loadAvatar(ImageView view, String url) {
        if (view == null) {
            return;
        }
        Glide.with(view).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.default_head)
                        .error(R.drawable.default_head).fallback(R.drawable.default_head))
                .into(view);
    }

    /**
     * Centre-cropped with corners of radiusDp.
     */
    public static void loadRoundedImage(ImageView view, String url, int radiusDp) {
        if (view == null) {
            return;
        }
        Glide.with(view).load(url).apply(roundedOptions(view, radiusDp)).into(view);
    }

    public static void loadRoundedImage(ImageView view, Object url, int radiusDp, @DrawableRes int placeholder) {
        if (view == null) {
            return;
        }
        Glide.with(view).load(url)
                .apply(roundedOptions(view, radiusDp).placeholder(placeholder).error(placeholder).fallback(placeholder))
                .into(view);
    }

    /**
     * Blurred so that content not yet bought can be seen but not made out; the larger the
     * radius, the stronger the blur.
     */
    public static void loadLockedImage(ImageView view, String url, int blurRadius) {
        if (view == null) {
            return;
        }
        Glide.with(view).load(url)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(blurRadius)))
                .into(view);
    }

    @SuppressWarnings("unchecked")
    private static RequestOptions roundedOptions(ImageView view, int radiusDp) {
        int radius = Math.max(1, ScreenUtils.dip2px(view.getContext(), radiusDp));
        return new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(radius));
    }

    /**
     * Blurs by shrinking the picture by the radius and scaling it back up with filtering.
     */
    private static class BlurTransformation extends BitmapTransformation {
        private static final String ID = "com.dramevik.chat.utils.Gilde.GlideHelper.BlurTransformation";
        private final int radius;

        BlurTransformation(int radius) {
            this.radius = Math.max(1, radius);
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            int width = toTransform.getWidth();
            int height = toTransform.getHeight();
            Bitmap small = Bitmap.createScaledBitmap(toTransform, Math.max(1, width / radius), Math.max(1, height / radius), true);
            Bitmap blurred = Bitmap.createScaledBitmap(small, width, height, true);
            if (small != blurred && small != toTransform) {
                small.recycle();
            }
            return blurred;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update(ID.getBytes(CHARSET));
            messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius;
        }

        @Override
        public int hashCode() {
            return ID.hashCode() + radius;
        }
    }
}
