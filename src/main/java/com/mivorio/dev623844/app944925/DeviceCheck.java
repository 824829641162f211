/*
 * Reads whether the device allows setting the wallpaper, and builds the share chooser intent.
 */
package com.mivorio.dev623844.app944925;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Build;

public final class DeviceCheck {

    private DeviceCheck() {
    }

    /** Whether the device does not let apps set the wallpaper. */
    public static boolean isRestricted() {
        // Below API 24 isSetWallpaperAllowed does not exist, so older devices count as
        // unrestricted; the short-circuit keeps it from being called there.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && !WallpaperManager.getInstance(MivorioApplication.getInstance()).isSetWallpaperAllowed();
    }

    /** A chooser that shares the app's name and its store page as text. */
    public static Intent createShareIntent(Activity activity) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The text is the app's name, a space, then the store URL ending in this package's name.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name)
                + " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        return Intent.createChooser(intent, activity.getString(R.string.share_using));
    }
}
