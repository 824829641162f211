/*
 * Reads screen facts from the context's resources: the size class and the width in pixels.
 */
package com.mivorio.dev623844.app944925;

import android.content.Context;
import android.content.res.Configuration;

public final class DisplayUtils {

    private DisplayUtils() {
    }

    /** Whether the screen's size class is large or more. */
    public static boolean isLargeScreen(Context context) {
        // Masking keeps only the size bits of screenLayout; the size constants rise from small to
        // xlarge, so comparing with LARGE also admits xlarge.
        final int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** The screen's width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
