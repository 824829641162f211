/*
 * Stand-in for the ad network's loader, which is not rebuilt here: it shows no ads, and each
 * call leaves the ad layout as it is.
 */
package com.mivorio.dev623844.app944925;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {

    private AdLoader() {
    }

    public static void initAds() {
    }

    public static void showAd(Activity activity, LinearLayout adLayout) {
    }

    public static void load(Activity activity, LinearLayout adLayout, AdSettings.AdPosition position) {
    }
}
