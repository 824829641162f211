/*
 * Checks the photo index screen under Robolectric. Each thumbnail must match its asset. A tap must
 * start the viewer at the tapped position, and Up must finish the activity. A load callback must
 * fill only a view whose tag still names its path. Each test opens a fresh index through AppDriver
 * and reads the intents Robolectric records instead of launching them.
 */
package com.mivorio.dev623844.app944925;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.io.InputStream;

/**
 * Native graphics mode makes decoded bitmaps hold their real sizes and pixels, which the size and
 * pixel checks below depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoIndexTest {

    /**
     * Asset folder that the names in the files array are relative to; the last test also uses it
     * to build the path strings stored as view tags.
     */
    private static final String FOLDER = "Gallery197514/gallery_944925_623844_197514/";

    @Test
    public void showsEachPhotoAsALoadedThumbnail() throws Exception {
        final Gallery197514 index = AppDriver.openIndex();
        final String[] files = index.getResources().getStringArray(R.array.Gallery197514_photo_index_files);
        final RecyclerView recycler = index.findViewById(R.id.recycler);
        // The adapter must hold exactly one entry per name in the string array, so adding a photo
        // means adding its file to that array.
        assertEquals(files.length, recycler.getAdapter().getItemCount());

        for (int n = 0; n < files.length; n++) {
            final ImageView thumbnail = AppDriver.entry(index, n).findViewById(R.id.thumbnail);
            // A thumbnail may still be empty right after it is bound, so the loop waits for a
            // drawable before the cast; reading it at once could give null.
            AppDriver.idleUntil(() -> thumbnail.getDrawable() != null);
            final Bitmap shown = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
            final Bitmap photo;
            try (InputStream in = index.getAssets().open(FOLDER + files[n])) {
                photo = BitmapFactory.decodeStream(in);
            }
            assertEquals(Bitmap.Config.ARGB_8888, shown.getConfig());
            assertEquals(photo.getWidth(), shown.getWidth());
            assertEquals(photo.getHeight(), shown.getHeight());
            // A single pixel at (5, 5) is compared as a sample, so every photo must be at least 6
            // by 6 pixels or getPixel throws.
            assertEquals(photo.getPixel(5, 5), shown.getPixel(5, 5));
        }
    }

    @Test
    public void tappingAThumbnailOpensTheViewerAtIt() {
        final Gallery197514 index = AppDriver.openIndex();
        AppDriver.entry(index, 2).performClick();
        final Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery197514_Content.class.getName(), started.getComponent().getClassName());
        // The viewer is told which photo to show only through the "index_position" extra, here 2
        // for the third entry.
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void hasItsTitleAndUpGoesBack() {
        final Gallery197514 index = AppDriver.openIndex();
        assertEquals(index.getString(R.string.Gallery197514_activity_title), index.getTitle().toString());
        // Selecting the home id is what Up does, and it must finish the index rather than start
        // anything.
        index.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(index.isFinishing());
    }

    @Test
    public void aLateLoadLeavesAViewThatShowsAnotherPath() {
        final Gallery197514 index = AppDriver.openIndex();
        final ImageView reused = AppDriver.entry(index, 0).findViewById(R.id.thumbnail);
        final BitmapDrawable first = new BitmapDrawable(index.getResources(), Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        final BitmapDrawable second = new BitmapDrawable(index.getResources(), Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        reused.setTag(FOLDER + "photo_04.jpg");
        // The view's tag names photo_04 while this callback carries photo_01, so the stale result
        // must leave the tag (and the view) as they are.
        new ImageLoadCallback(reused, FOLDER + "photo_01.jpg").onImageLoaded(first);
        assertEquals(FOLDER + "photo_04.jpg", reused.getTag());
        new ImageLoadCallback(reused, FOLDER + "photo_04.jpg").onImageLoaded(second);
        assertSame(second, reused.getDrawable());
        // A matching callback both sets the drawable and clears the tag.
        assertNull(reused.getTag());
        // With the tag now null, a late photo_01 result still matches nothing and must not replace
        // the drawable.
        new ImageLoadCallback(reused, FOLDER + "photo_01.jpg").onImageLoaded(first);
        assertSame(second, reused.getDrawable());
    }
}
