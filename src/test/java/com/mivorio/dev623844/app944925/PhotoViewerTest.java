/*
 * Drives the photo viewer opened at a given position. It checks page text and swiping, the
 * captions toggle across pages and after a recreate, the menu and long-press entries, and Up.
 * viewPager is read directly, so it must stay visible to tests in this package. After each page
 * change the main looper is idled, so the pager has built the new page before AppDriver.page reads
 * it.
 */
package com.mivorio.dev623844.app944925;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    /**
     * Reads the text of a view by id; the cast fails if the id does not point at a TextView.
     */
    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheTappedPhotoWithItsTitleAndCaptionAndSwipes() {
        final Gallery197514_Content viewer = AppDriver.openViewer(1).get();
        // The position handed to openViewer must become the pager's current item.
        assertEquals(1, viewer.viewPager.getCurrentItem());
        final View page = AppDriver.page(viewer, 1);
        // These strings belong to the photo at position 1, so reordering the photo data breaks
        // this check.
        assertEquals("Green", text(page, R.id.title));
        assertEquals("A placeholder in green", text(page, R.id.caption));
        final ImageView photo = page.findViewById(R.id.photo);
        AppDriver.idleUntil(() -> photo.getDrawable() != null);

        // A smooth scroll only finishes once the main looper runs, which is why the idle comes
        // before page 2 is read.
        viewer.viewPager.setCurrentItem(2, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Blue", text(AppDriver.page(viewer, 2), R.id.title));
    }

    @Test
    public void captionsToggleOnTheLivePagesAndSurviveARotation() {
        final ActivityController<Gallery197514_Content> controller = AppDriver.openViewer(1);
        assertTrue(shadowOf(controller.get()).clickMenuItem(R.id.captions));
        // With the current item at 1, the pager has already built pages 0 to 2, and the toggle
        // must reach each of them, not just the one on screen.
        for (int position = 0; position <= 2; position++) {
            assertEquals(View.GONE, AppDriver.page(controller.get(), position).findViewById(R.id.caption).getVisibility());
        }
        // recreate tears the activity down and rebuilds it, so the hidden state has to be saved
        // and restored across it.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, AppDriver.page(controller.get(), 1).findViewById(R.id.caption).getVisibility());
        // Page 3 did not exist before, so it is built after the toggle and must start with
        // captions hidden too.
        controller.get().viewPager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, AppDriver.page(controller.get(), 3).findViewById(R.id.caption).getVisibility());

        // A second click on the same item flips captions back to visible.
        assertTrue(shadowOf(controller.get()).clickMenuItem(R.id.captions));
        assertEquals(View.VISIBLE, AppDriver.page(controller.get(), 3).findViewById(R.id.caption).getVisibility());
    }

    @Test
    public void offersShareAndWallpaperInItsMenusAndOnALongPress() {
        final Gallery197514_Content viewer = AppDriver.openViewer(0).get();
        final Menu menu = shadowOf(viewer).getOptionsMenu();
        assertNotNull(menu.findItem(R.id.captions));
        assertNotNull(menu.findItem(R.id.set_as_wallpaper));
        assertNotNull(menu.findItem(R.id.share));

        // The long-press menu is shown as a dialog; its order, wallpaper at 0 and share at 1, is
        // what clickOnItem(0) and clickOnItem(1) rely on in the other tests.
        final ShadowAlertDialog contextMenu = AppDriver.contextMenu(AppDriver.page(viewer, 0).findViewById(R.id.photo));
        assertEquals(viewer.getString(R.string.photo_context_menu_title), contextMenu.getTitle().toString());
        assertEquals(Arrays.asList(viewer.getString(R.string.photo_context_menu_wallpaper),
                viewer.getString(R.string.photo_context_menu_share)), AppDriver.titles(contextMenu));
    }

    @Test
    public void upGoesBackToTheIndex() {
        final Gallery197514_Content viewer = AppDriver.openViewer(0).get();
        // Returning true marks home as handled here rather than passed on.
        assertTrue(viewer.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(viewer.isFinishing());
    }
}
