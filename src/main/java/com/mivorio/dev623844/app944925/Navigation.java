/*
 * Single point through which the screens start each other; the intent is forwarded unchanged.
 */
package com.mivorio.dev623844.app944925;

import android.app.Activity;
import android.content.Intent;

/** Opens the app's screens. */
public final class Navigation {

    private Navigation() {
    }

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
