/*
 * Tests the dashboard through AppDriver: it is the root screen without Up, lists each configured
 * screen by its title, opens a screen on tap, shares the store link, keeps the chosen layout
 * across launches, and lets ColumnGridLayoutManager fit extra columns only on large screens. The
 * last test sets the manager's package-visible fields directly.
 */
package com.mivorio.dev623844.app944925;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.ref.WeakReference;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Test
    public void isTheRootScreenAndListsTheScreensByTheirTitles() {
        final MainActivity dashboard = AppDriver.startApp();
        // The Up flag must be off on the root screen.
        assertEquals(0, dashboard.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        final String[] screens = dashboard.getResources().getStringArray(R.array.activity_000_classes);
        final RecyclerView list = dashboard.findViewById(R.id.recycler);
        assertEquals(screens.length, list.getAdapter().getItemCount());
        // Entry 0's text is the manifest label of Gallery197514, which the resource string must
        // equal.
        assertEquals(dashboard.getString(R.string.Gallery197514_activity_title),
                ((TextView) AppDriver.entry(dashboard, 0)).getText().toString());
    }

    @Test
    public void tappingAnEntryOpensItsScreen() {
        final MainActivity dashboard = AppDriver.startApp();
        AppDriver.entry(dashboard, 0).performClick();
        // Only the intent is checked; the gallery itself is not started.
        assertEquals(Gallery197514.class.getName(),
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareOffersTheAppsStorePage() {
        final MainActivity dashboard = AppDriver.startApp();
        assertNotNull(shadowOf(dashboard).getOptionsMenu().findItem(R.id.share));
        assertTrue(shadowOf(dashboard).clickMenuItem(R.id.share));
        final Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(dashboard.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT, as Intent.createChooser builds
        // it.
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        final String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith(dashboard.getString(R.string.app_name)));
        assertTrue(text, text.endsWith("?id=" + dashboard.getPackageName()));
    }

    @Test
    public void theChosenDisplayModeLaysTheListOutAlsoAfterARestart() {
        // Each call is a fresh launch that reads the stored mode: grid by default, then list after
        // choosing it and again after a restart, then grid the same way. The order matters, since
        // the preferences persist within the test.
        assertEquals(ColumnGridLayoutManager.class, layoutAfterChoosing(0));
        assertEquals(LinearLayoutManager.class, layoutAfterChoosing(R.id.display_list));
        assertEquals(LinearLayoutManager.class, layoutAfterChoosing(0));
        assertEquals(ColumnGridLayoutManager.class, layoutAfterChoosing(R.id.display_grid));
        assertEquals(ColumnGridLayoutManager.class, layoutAfterChoosing(0));
    }

    /** Starts the app, picks the menu item if one is given, and reads the layout manager shown. */
    private static Class<?> layoutAfterChoosing(int menuItem) {
        final ActivityController<MainActivity> app = AppDriver.launch();
        final MainActivity dashboard = app.get();
        if (menuItem == 0) {
            return ((RecyclerView) dashboard.findViewById(R.id.recycler)).getLayoutManager().getClass();
        }
        assertTrue(shadowOf(dashboard).clickMenuItem(menuItem));
        // Idling runs the recreate that the menu pick started, after which the controller holds a
        // new activity.
        shadowOf(Looper.getMainLooper()).idle();
        final MainActivity recreated = app.get();
        // Identity check: the screen was rebuilt, not just refreshed.
        assertTrue(recreated != dashboard);
        return ((RecyclerView) recreated.findViewById(R.id.recycler)).getLayoutManager().getClass();
    }

    @Test
    public void onlyALargeScreenFitsTheColumnsToTheWidth() {
        final ColumnGridLayoutManager grid = new ColumnGridLayoutManager(RuntimeEnvironment.getApplication(), 2);
        // On the default normal-size screen the count stays 2, even with a recycler twice the
        // screen's width.
        assertEquals(2, spanCountTwiceTheScreenWide(grid));
        // Adds the large size qualifier, so DisplayUtils.isLargeScreen now reads true.
        RuntimeEnvironment.setQualifiers("+large");
        // Now the width counts: a recycler twice the screen wide doubles the two columns to four.
        assertEquals(4, spanCountTwiceTheScreenWide(grid));
    }

    private static int spanCountTwiceTheScreenWide(ColumnGridLayoutManager grid) {
        final RecyclerView wide = new RecyclerView(RuntimeEnvironment.getApplication());
        // Laid out by hand at twice the screen width and 100 px high, with no parent.
        wide.layout(0, 0, 2 * DisplayUtils.getScreenWidth(RuntimeEnvironment.getApplication()), 100);
        // Points the grid at this recycler directly instead of attaching it.
        grid.recyclerRef = new WeakReference<>(wide);
        return grid.calculateSpanCount(2);
    }
}
