/*
 * Base for every screen. onCreate applies the theme before the window exists; subclasses then call
 * setupActivity, which sets their layout and title, enables Up, and asks them whether to load ads
 * and whether to hide the ad layout. Subclasses supply the layout, the title, the two ad answers
 * and the screen list, while Up simply finishes the activity.
 */
package com.mivorio.dev623844.app944925;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

/** The base of every screen: theme, layout, title, Up button and ads. */
public abstract class MivorioActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be in place before the window is made.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
    }

    // Public, as the platform's hidden ContextThemeWrapper.getThemeResId() that it overrides.
    @Override
    public int getThemeResId() {
        // Every screen gets this one style unless it overrides getThemeResId.
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /** Sets the layout and the title, shows the Up button, and loads or hides the ads. */
    protected void setupActivity() {
        setupLayout();
        setTitle(getActivityTitle());
        // Null when the theme has no action bar, so Up is shown only where a bar exists.
        final ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
        }
        // The two checks are independent: if both are true, ads are loaded into the layout and the
        // layout is then hidden.
        if (shouldShowAds()) {
            loadAds();
        }
        if (shouldHideAds()) {
            final View adLayout = findViewById(R.id.contentAdLayout);
            if (adLayout != null) {
                adLayout.setVisibility(View.GONE);
            }
        }
    }

    /** Screens that show ads put them in their contentAdLayout here. */
    public void loadAds() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up goes back to the screen this one was opened from.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected abstract boolean shouldShowAds();

    protected abstract boolean shouldHideAds();

    /** The screens' class names, relative to the package. */
    public abstract String[] getActivityClasses();

    protected abstract String getActivityTitle();

    protected abstract void setupLayout();

    public static class AdsHelper {

        /** Whether ads of the named network are on; "none" means that they are off. */
        public boolean isAdEnabled(Context context, String network) {
            // Null and "none" both mean off; any other name counts as on, whatever the context.
            return network != null && !"none".equals(network);
        }
    }
}
