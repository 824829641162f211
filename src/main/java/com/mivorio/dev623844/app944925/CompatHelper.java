/*
 * Static helpers for optional platform features: the wallpaper API check, and resolving, then
 * opening, the display settings screen.
 */
package com.mivorio.dev623844.app944925;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

public final class CompatHelper {

    private CompatHelper() {
    }

    /** Whether the platform has WallpaperManager, which came with API 5. */
    public static boolean hasWallpaperApi() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
    }

    /** Whether something on the device can show the display settings. */
    public static boolean canOpenSettings() {
        // Needs MivorioApplication.onCreate to have run, since getInstance is null before that.
        return new Intent(Settings.ACTION_DISPLAY_SETTINGS)
                .resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    public static void openSettings(Activity activity) {
        // Unchecked; with no handler, startActivity throws ActivityNotFoundException.
        activity.startActivity(new Intent(Settings.ACTION_DISPLAY_SETTINGS));
    }
}
