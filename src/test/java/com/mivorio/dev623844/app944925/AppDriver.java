/*
 * Test helpers that drive the real app through Robolectric: launch from the package's launch
 * intent, follow each started intent to the next screen, tap list entries, open context menus and
 * wait for Glide. The helpers chain, so openViewer starts the dashboard, opens its first entry,
 * then taps an entry in the gallery index. Each step asserts the screen it expects.
 */
package com.mivorio.dev623844.app944925;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Runs the app as a user would: from its launch intent, tap by tap. */
final class AppDriver {

    private AppDriver() {
    }

    static MainActivity startApp() {
        return launch().get();
    }

    static ActivityController<MainActivity> launch() {
        final Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Checks that the manifest's launcher is really MainActivity before building it.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup runs create, start, postCreate, resume and visible in turn.
        return Robolectric.buildActivity(MainActivity.class, launch).setup();
    }

    /** Starts the screen that the given one asked for last. */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> expected) {
        // Consumes a started intent from the shadow; null when none was started, which then fails
        // at getComponent.
        final Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup();
    }

    static View entry(Activity activity, int position) {
        final RecyclerView recycler = activity.findViewById(R.id.recycler);
        // Idling lets the RecyclerView lay out its rows; before that,
        // findViewHolderForAdapterPosition returns null.
        shadowOf(Looper.getMainLooper()).idle();
        // Only laid-out rows have holders, so a position off screen fails here with a
        // NullPointerException.
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    static Gallery197514 openIndex() {
        final MainActivity dashboard = startApp();
        // Entry 0 of the dashboard is the gallery index.
        entry(dashboard, 0).performClick();
        return follow(dashboard, Gallery197514.class).get();
    }

    static ActivityController<Gallery197514_Content> openViewer(int position) {
        final Gallery197514 index = openIndex();
        entry(index, position).performClick();
        return follow(index, Gallery197514_Content.class);
    }

    /** Long-presses the view and returns the context menu that opens. */
    static ShadowAlertDialog contextMenu(View view) {
        assertTrue(view.performLongClick());
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    }

    static List<String> titles(ShadowAlertDialog contextMenu) {
        final List<String> titles = new ArrayList<>();
        // Each adapter item is a MenuItem, so the titles come back in menu order.
        for (int n = 0; n < contextMenu.getAdapter().getCount(); n++) {
            titles.add(((MenuItem) contextMenu.getAdapter().getItem(n)).getTitle().toString());
        }
        return titles;
    }

    /** The page that the photo viewer shows at the given position. */
    static View page(Gallery197514_Content viewer, int position) {
        // Goes through the adapter's instantiateItem; getView is null until that fragment's view
        // has been created.
        return ((Fragment) viewer.adapter.instantiateItem(viewer.viewPager, position)).getView();
    }

    /** Runs the main looper until the condition holds; Glide loads on threads of its own. */
    static void idleUntil(BooleanSupplier condition) {
        // Ten seconds of wall-clock time, since Glide's threads run in real time, not on the
        // paused looper.
        final long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            // Sleeping gives the background threads time to post their results to the main looper.
            SystemClock.sleep(10);
        }
    }
}
