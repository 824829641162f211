/*
 * Keeps the list-or-grid choice in private shared preferences and turns the display menu items
 * into a saved mode plus a recreated screen, which reads the mode again as it is rebuilt.
 */
package com.mivorio.dev623844.app944925;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;

/** The display mode that the user chose in the options menu: 0 = list, 1 = grid. */
public final class DisplaySettings {

    private static final String PREFERENCES = "display_settings";
    private static final String KEY_DISPLAY_MODE = "display_mode";

    private DisplaySettings() {
    }

    public static int getDisplayMode(Context context) {
        // With nothing saved yet the mode is 1, so a fresh install shows the grid.
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getInt(KEY_DISPLAY_MODE, 1);
    }

    /** Saves a display mode item's choice and recreates the screen; false for any other item. */
    public static boolean handleMenuItem(Activity activity, MenuItem item) {
        final int displayMode;
        switch (item.getItemId()) {
            case R.id.display_list:
                displayMode = 0;
                break;
            case R.id.display_grid:
                displayMode = 1;
                break;
            default:
                return false;
        }
        // apply saves in the background but updates memory at once, so the recreated screen
        // already sees the new mode.
        activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putInt(KEY_DISPLAY_MODE, displayMode).apply();
        activity.recreate();
        return true;
    }
}
