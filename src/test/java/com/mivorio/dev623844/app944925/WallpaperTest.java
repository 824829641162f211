/*
 * Covers setting a photo as wallpaper from the index and the viewer. The app asks for storage
 * permission with code 2, sometimes after an explanation dialog. It copies the asset into a Car
 * Wallpaper folder under Pictures and broadcasts a media scan. Then it starts a chooser with
 * ACTION_ATTACH_DATA for the MediaStore URI, sets the WallpaperManager directly, or opens display
 * settings. DeviceMediaStore.install comes before each save; its first cursor must end up closed,
 * and two saves give attach URIs ending in 1 and then 2.
 */
package com.mivorio.dev623844.app944925;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    /**
     * STORAGE and GRANTED are parallel arrays, one result per permission, as
     * onRequestPermissionsResult expects.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED};

    /**
     * saved("") yields the Car Wallpaper folder itself, which the failure test replaces with a
     * plain file.
     */
    private static File saved(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Car Wallpaper/" + name);
    }

    /**
     * Robolectric only records a permission request as a started ACTION_REQUEST_PERMISSIONS
     * intent, so this checks code 2 and the exact permission, then answers by hand. The grant
     * comes first so a permission check made inside the callback already passes.
     */
    private static void grant(Activity activity) {
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        final ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(2, STORAGE, GRANTED);
    }

    @Test
    public void asksForStorageThenSavesThePhotoAndOffersIt() throws Exception {
        final Gallery197514 index = AppDriver.openIndex();
        final DeviceMediaStore store = DeviceMediaStore.install();
        // Item 0 of the long-press menu is set as wallpaper, and entry 1 is photo_02.
        AppDriver.contextMenu(AppDriver.entry(index, 1)).clickOnItem(0);
        grant(index);
        assertTrue(store.cursors.get(0).isClosed());

        final byte[] asset;
        try (InputStream in = index.getAssets().open("Gallery197514/gallery_944925_623844_197514/photo_02.jpg")) {
            asset = in.readAllBytes();
        }
        assertArrayEquals(asset, Files.readAllBytes(saved("wallpaper.jpg").toPath()));
        // The first broadcast must be the scan request for the saved file's path.
        final Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(saved("wallpaper.jpg").getAbsolutePath(), scan.getData().getPath());
        final Intent chooser = shadowOf(index).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(index.getString(R.string.set_as_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        final Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), attach.getData());

        // Permission is already held, so no request comes this time. wallpaper.jpg already exists,
        // so the copy must go to wallpaper1.jpg instead of overwriting it.
        AppDriver.contextMenu(AppDriver.entry(index, 1)).clickOnItem(0);
        assertArrayEquals(asset, Files.readAllBytes(saved("wallpaper1.jpg").toPath()));
        final Intent again = shadowOf(index).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "2"), again.getData());
    }

    @Test
    public void explainsFirstAndSetsItDirectlyWhereNoAppTakesTheChooser() {
        final Gallery197514_Content viewer = AppDriver.openViewer(3).get();
        final DeviceMediaStore store = DeviceMediaStore.install();
        // With a rationale due, the explanation dialog must come first, and only its positive
        // button leads on to the permission request.
        shadowOf(viewer.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        final AlertDialog explanation = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(viewer.getString(R.string.file_save_permission_request),
                ((TextView) explanation.findViewById(android.R.id.message)).getText().toString());
        explanation.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // checkActivities(true) makes startActivity throw when nothing resolves the intent, so the
        // chooser cannot start and the app must set the WallpaperManager bitmap itself.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        grant(viewer);
        final WallpaperManager wallpaper = WallpaperManager.getInstance(viewer);
        assertNotNull(shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertTrue(store.cursors.get(0).isClosed());
        // Two ACTION_WALLPAPER_CHANGED broadcasts must still give just one success toast.
        for (int n = 0; n < 2; n++) {
            viewer.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(viewer.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

        // Where something shows the display settings, they open instead.
        final ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "DisplaySettings";
        // checkActivities is still on, so the settings intent resolves only through this entry;
        // the wallpaper item must then start it without asking for permission again.
        shadowOf(viewer.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_DISPLAY_SETTINGS), settings);
        AppDriver.contextMenu(AppDriver.page(viewer, 3).findViewById(R.id.photo)).clickOnItem(0);
        assertEquals(Settings.ACTION_DISPLAY_SETTINGS, shadowOf(viewer).getNextStartedActivity().getAction());
    }

    @Test
    public void saysSoWhenThePhotoCannotBeSaved() throws Exception {
        final Gallery197514 index = AppDriver.openIndex();
        DeviceMediaStore.install();
        // A file where the folder should be: nothing can be written into it.
        saved("").getParentFile().mkdirs();
        // createNewFile leaves a plain file named Car Wallpaper in Pictures, so the copy into that
        // folder must fail.
        saved("").createNewFile();
        AppDriver.contextMenu(AppDriver.entry(index, 0)).clickOnItem(0);
        grant(index);
        assertEquals(index.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
        // grant already took the permission intent, so null here means no chooser or other
        // activity followed the failure.
        assertNull(shadowOf(index).getNextStartedActivity());
    }

    @Test
    public void isNotOfferedWhereTheDeviceForbidsIt() {
        final Gallery197514 index = AppDriver.openIndex();
        // With wallpaper setting forbidden, the viewer opened from the tap below must leave out
        // the wallpaper menu item and the wallpaper long-press entry.
        shadowOf(WallpaperManager.getInstance(index)).setIsSetWallpaperAllowed(false);
        AppDriver.entry(index, 0).performClick();
        final Gallery197514_Content viewer = AppDriver.follow(index, Gallery197514_Content.class).get();
        assertNull(shadowOf(viewer).getOptionsMenu().findItem(R.id.set_as_wallpaper));
        assertEquals(Collections.singletonList(viewer.getString(R.string.photo_context_menu_share)),
                AppDriver.titles(AppDriver.contextMenu(AppDriver.page(viewer, 0).findViewById(R.id.photo))));
    }
}
