/*
 * Covers sharing one photo. The index's long press and the viewer's menu and long press all start
 * the same chooser around an ACTION_SEND for photo_03. A content provider under AUTHORITY then
 * serves that asset to the receiving app. The provider is checked through the ContentResolver:
 * type, display name and size, both stream paths, and the error for an asset that is not there.
 */
package com.mivorio.dev623844.app944925;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Has to match the provider authority in the manifest; the URI is this authority followed by
     * the asset path, which the provider turns back into an asset.
     */
    private static final String AUTHORITY = "com.mivorio.dev623844.app944925.provider.FileAssetProvider";
    /**
     * Position 2 in both the index and the viewer is this photo, photo_03.
     */
    private static final String PHOTO = "Gallery197514/gallery_944925_623844_197514/photo_03.jpg";
    private static final Uri PHOTO_URI = Uri.parse("content://" + AUTHORITY + "/" + PHOTO);

    private static void assertSharesThePhoto(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each call checks exactly one
        // share action, and the three calls below need three actions.
        final Intent chooser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(from.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(PHOTO_URI, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void sharesThePhotoFromTheIndexAndTheViewer() {
        final Gallery197514 index = AppDriver.openIndex();
        // Item 1 of the long-press menu is share.
        AppDriver.contextMenu(AppDriver.entry(index, 2)).clickOnItem(1);
        assertSharesThePhoto(index);

        final Gallery197514_Content viewer = AppDriver.openViewer(2).get();
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));
        assertSharesThePhoto(viewer);
        AppDriver.contextMenu(AppDriver.page(viewer, 2).findViewById(R.id.photo)).clickOnItem(1);
        assertSharesThePhoto(viewer);
    }

    @Test
    public void theReceivingAppReadsThePhotoAndAMissingOneFails() throws Exception {
        final Activity app = AppDriver.startApp();
        // The provider must be exported, or other apps could not read the shared URI.
        assertTrue(app.getPackageManager().resolveContentProvider(AUTHORITY, 0).exported);
        final ContentResolver resolver = app.getContentResolver();
        final byte[] asset;
        try (InputStream in = app.getAssets().open(PHOTO)) {
            asset = in.readAllBytes();
        }
        assertEquals("image/jpeg", resolver.getType(PHOTO_URI));
        try (Cursor cursor = resolver.query(PHOTO_URI, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("photo_03.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // SIZE must equal the asset's full byte length, here read through AssetManager for
            // comparison.
            assertEquals(asset.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
        try (InputStream in = resolver.openInputStream(PHOTO_URI)) {
            assertArrayEquals(asset, in.readAllBytes());
        }
        try (InputStream in = resolver.openTypedAssetFileDescriptor(PHOTO_URI, "image/*", null).createInputStream()) {
            assertArrayEquals(asset, in.readAllBytes());
        }

        // Same path with photo_99, which has no asset, so opening it must throw
        // FileNotFoundException carrying unable_to_open_file formatted with the URI.
        final Uri missing = Uri.parse(PHOTO_URI.toString().replace("photo_03", "photo_99"));
        try {
            resolver.openInputStream(missing);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals(app.getString(R.string.unable_to_open_file, missing), e.getMessage());
        }
    }
}
