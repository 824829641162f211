/*
 * The launcher's dashboard: the root screen, listing the activity_000_classes array under the
 * app's name, with ads off.
 */
package com.mivorio.dev623844.app944925;

/** The root dashboard, and the app's launcher: it lists the app's screens. */
public class MainActivity extends DashboardActivity {

    private static MivorioActivity.AdsHelper adsHelper = new MivorioActivity.AdsHelper();

    @Override
    protected final boolean isRootScreen() {
        return true;
    }

    @Override
    protected final boolean isAdEnabled() {
        // The network is fixed to "none", so this and shouldShowAds return false.
        return adsHelper.isAdEnabled(this, "none");
    }

    @Override
    protected final boolean shouldShowAds() {
        return adsHelper.isAdEnabled(this, "none");
    }

    @Override
    protected final boolean shouldHideAds() {
        // False, so setupActivity leaves contentAdLayout as the layout sets it.
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.app_name);
    }
}
