/*
 * Maps asset paths to drawables in one cache per application object. get answers at once from the
 * map, or starts a Glide load from the assets and returns null. When the bitmap arrives it is
 * wrapped, stored and handed to the caller's callback, which decides whether the view still wants
 * it.
 */
package com.mivorio.dev623844.app944925;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.HashMap;
import java.util.Map;

/** Loads the app's asset photos through Glide and keeps each one once it is loaded. */
public final class ImageCache {

    /**
     * Replaced whenever getInstance sees a different application context.
     */
    private static ImageCache instance;

    private final Context context;
    /**
     * Keyed by asset path; this class only ever adds entries.
     */
    private final Map<String, BitmapDrawable> drawables = new HashMap<>();

    private ImageCache(Context context) {
        this.context = context;
    }

    /** The app's one cache. */
    public static synchronized ImageCache getInstance(Context context) {
        // The application context keeps the cache from holding on to an activity.
        final Context appContext = context.getApplicationContext();
        // A new application object (a restarted app) gets a cache of its own.
        if (instance == null || instance.context != appContext) {
            instance = new ImageCache(appContext);
        }
        return instance;
    }

    /**
     * Returns the drawable already loaded for the asset, or null after starting to load it; the
     * loaded drawable is then kept and handed to the callback.
     */
    public BitmapDrawable get(final String assetPath, final ImageLoadCallback callback) {
        final BitmapDrawable drawable = drawables.get(assetPath);
        if (drawable != null) {
            return drawable;
        }
        // Two calls for one path before the first load finishes start two loads; the later result
        // overwrites the earlier one in the map.
        Glide.with(context)
                .load(Uri.parse("file:///android_asset/" + assetPath))
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        final BitmapDrawable loaded = new BitmapDrawable(context.getResources(), bitmap);
                        drawables.put(assetPath, loaded);
                        callback.onImageLoaded(loaded);
                    }
                });
        return null;
    }
}
