/*
 * Provides a base activity for dashboard screens. Subclasses decide whether the screen is a root
 * screen and whether it shows ads. For root screens onCreate hides the up arrow. Other screens
 * record the activity's position in getActivityClasses. The options menu adds an always-visible
 * share action. Other items go to DisplaySettings before the default handling.
 */
package com.mivorio.dev623844.app944925;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends MivorioRecyclerActivity {

    private ImageView backgroundImageView;
    /**
     * Stays -1 for root screens and when no entry matches this class.
     */
    int activityIndex = -1;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isRootScreen()) {
            final ActionBar bar = getSupportActionBar();
            if (bar != null) {
                bar.setDisplayHomeAsUpEnabled(false);
            }
        }
        else if (activityIndex == -1) {
            // Find this activity's position among the package-relative class names
            final String[] classNames = getActivityClasses();
            final String className = this.getClass().getName();
            final String prefix = getPackageName() + ".";
            int index = -1;
            for (int n = 0; n < classNames.length; n++) {
                // Entries are relative to the package name, so entry "Foo" matches class
                // com.mivorio.dev623844.app944925.Foo.
                if (className.equals(prefix + classNames[n])) {
                    index = n;
                    break;
                }
            }
            activityIndex = index;
        }

        if (isAdEnabled()) {
            AdLoader.showAd(this, findViewById(R.id.contentAdLayout));
        }
        // Ad initialisation runs whether or not this screen shows an ad.
        AdLoader.initAds();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears both the image and the background so the view stops referring to their drawables
        // once the activity is destroyed.
        if (backgroundImageView != null) {
            backgroundImageView.setImageDrawable(null);
            //noinspection deprecation
            backgroundImageView.setBackgroundDrawable(null);
            backgroundImageView = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected abstract boolean isRootScreen();

    protected abstract boolean isAdEnabled();


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        // Added in code after the inflated items, with order 0.
        MenuItem item = menu.add(Menu.NONE, R.id.share, 0, R.string.options_menu_share);
        if (item != null) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.share:
                startActivity(DeviceCheck.createShareIntent(this));
                return true;
        }

        // DisplaySettings gets the item first; the superclass sees it only when DisplaySettings
        // returns false.
        return DisplaySettings.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
    }

}
