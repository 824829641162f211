/*
 * Stand-in for the ad network's settings, which are not rebuilt here: only the ad position that
 * the app names.
 */
package com.mivorio.dev623844.app944925;

public final class AdSettings {

    private AdSettings() {
    }

    public enum AdPosition {
        CONTENT
    }
}
