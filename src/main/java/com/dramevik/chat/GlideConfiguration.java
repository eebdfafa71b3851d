/*
 * Glide app module that keeps Glide's disk cache in the app's internal cache directory, in a
 * folder named image_catch; registerComponents adds nothing.
 */
package com.dramevik.chat;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.AppGlideModule;

public final class GlideConfiguration extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // The size cap is in bytes: 100 * 1500 * 1000 = 150,000,000, about 143 MiB, which still
        // fits in an int.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "image_catch", 100*1500*1000));
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
    }
}
