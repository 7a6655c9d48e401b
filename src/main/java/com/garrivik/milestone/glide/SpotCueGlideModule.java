/*
 * Sets Glide's application-wide configuration: decoding prefers RGB_565, the memory cache and
 * bitmap pool are sized by Glide's MemorySizeCalculator from screen counts, and a global listener
 * logs every failed load. Manifest parsing is switched off, so Glide reads no GlideModule entries
 * from the manifest.
 */
package com.garrivik.milestone.glide;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.garrivik.milestone.utils.SCLogsManager;

/**
 * {@link AppGlideModule} implementation for this application.
 */
public final class SpotCueGlideModule extends AppGlideModule {

    /**
     * Heap limit in kibibytes; a 256 MB heap gives 262144, and cacheSize then becomes 262144 / 16
     * = 16384.
     */
    final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
    final int cacheSize = maxMemory / 16;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // RGB_565 stores 2 bytes per pixel instead of 4, halving bitmap memory at the cost of
        // alpha and colour depth.
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_RGB_565));

        //Calculate available memory pool to reuse
        MemorySizeCalculator.Builder sizeBuilder = new MemorySizeCalculator.Builder(context);
        // Sizes are given in screens of pixels: the memory cache holds about two full screens of
        // images and the bitmap pool about three.
        sizeBuilder.setMemoryCacheScreens(2f);
        sizeBuilder.setBitmapPoolScreens(3f);
        final MemorySizeCalculator calculator = sizeBuilder.build();

        builder.setMemoryCache(new LruResourceCache(calculator.getMemoryCacheSize()));

        builder.setBitmapPool(new LruBitmapPool(calculator.getBitmapPoolSize()));

        // Log failed loads without consuming them
        builder.addGlobalRequestListener(new GlideListener<Object>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
                SCLogsManager.getSCLogger().logWarn(e);
                // Returning false leaves the failure unconsumed, so Glide still runs its normal
                // error handling, such as setting an error placeholder on the target.
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
                // Returning false lets Glide deliver the resource to the target as usual.
                return false;
            }
        });
    }

    // Disable manifest parsing.
    @Override
    public boolean isManifestParsingEnabled() {
        // With parsing off, this module's settings are not combined with GlideModule classes
        // declared in the manifest.
        return false;
    }
}
