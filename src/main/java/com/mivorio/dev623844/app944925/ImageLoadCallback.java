/*
 * Pairs a view with the asset path it asked for; a loaded drawable is applied only while the
 * view's tag still names that path.
 */
package com.mivorio.dev623844.app944925;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/** Puts a loaded photo into its view, unless the view has been given another path meanwhile. */
public class ImageLoadCallback {

    private final ImageView view;
    private final String path;

    public ImageLoadCallback(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    public void onImageLoaded(BitmapDrawable drawable) {
        // The view's tag names the path that it is waiting for; a reused view has another.
        if (path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            // Clearing the tag marks the view as served, so a later callback for the same path is
            // ignored.
            view.setTag(null);
        }
    }
}
