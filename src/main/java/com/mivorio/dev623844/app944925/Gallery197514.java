/*
 * Shows a scrollable grid of photo thumbnails bundled as assets, opens a detail screen on tap, and
 * offers "set as wallpaper" and "share" from a long-press context menu. The adapter builds
 * thumbnail paths from one string array, while the activity builds share and wallpaper paths from
 * another, and the same adapter position indexes both. The wallpaper action first checks the
 * storage permission, keeping the chosen position in selectedPosition until the asynchronous
 * result arrives, then calls applyWallpaper. That either streams the asset straight into
 * WallpaperManager or has exportPhoto copy it to public storage and hands a MediaStore URI to a
 * chooser. A receiver registered in onCreate and unregistered in onDestroy shows the success toast
 * when wallpaperPending is set.
 */
package com.mivorio.dev623844.app944925;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Hosts the photo grid and acts as its own click listener, so the adapter and its view holders
 * call back into onPhotoClick.
 */
public class Gallery197514 extends MivorioActivity implements PhotoClickListener {

    protected RecyclerView recyclerView;
    PhotoAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * The value -1 means "not yet chosen"; onCreate fills it from DisplaySettings only while it is
     * still -1.
     */
    int displayMode = -1;
    /**
     * Set to 2 before a permission request; the rationale dialog's listener passes this value as
     * the request code, and onRequestPermissionsResult only handles 2.
     */
    int permissionRequestCode;

    /**
     * Static, so the static nested view holder can read these flags when it decides which context
     * menu entries to add.
     */
    private static boolean shareEnabled = true;
    /**
     * Worked out once, when the class loads, from DeviceCheck; it does not change while the
     * process lives.
     */
    private static boolean wallpaperEnabled = !DeviceCheck.isRestricted();

    private int pendingPosition = -1;
    /**
     * True between a direct WallpaperManager.setStream call and the next wallpaper-changed
     * broadcast; the receiver toasts once and clears it.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Holds the long-pressed position across the asynchronous permission request, so the result
     * handler knows which photo to apply.
     */
    private int selectedPosition;

    /**
     * Both are computed in onCreate from the display size and passed to the adapter; they stay 0
     * if the recycler view is not found.
     */
    private int thumbnailSize = 0;
    private int spanCount = 0;
    // 0 = list, 1 = grid
    private int layoutType = 1;

    /**
     * Static, so one helper instance is shared by every instance of this activity.
     */
    private static MivorioActivity.AdsHelper adsHelper = new MivorioActivity.AdsHelper();

    @Override
    protected final boolean shouldHideAds() {
        return false;
    }

    @Override
    protected final boolean shouldShowAds() {
        return adsHelper.isAdEnabled(this, "none");
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery197514_activity_title);
    }

    @Override
    protected final void setupLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before any wallpaper can be set, so a change caused by this screen is always
        // seen; onDestroy unregisters it.
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        if (this.displayMode == -1) {
            this.displayMode = DisplaySettings.getDisplayMode(this);
        }

        setupActivity();

        this.recyclerView = findViewById(R.id.recycler);
        // findViewById returns null when the layout has no recycler; in that case all list setup
        // is skipped, and only the ad is shown.
        if (recyclerView != null) {
            // Find the number of grid items to use based on screen size (these are square, so no aspect ratio needed)
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            int screenWidth = display.getWidth();
            int screenHeight = display.getHeight();

            // Starts from a third of the shorter side, then rounds the column count up. Landscape
            // 1920x1080: min(640, 360) = 360, 1920 / 360 = 5, and 5 < 5.33 raises it to 6.
            thumbnailSize = Math.min(screenWidth / 3, screenHeight / 3);
            spanCount = screenWidth / thumbnailSize;
            // Rounding the count up means a tile is never wider than the first estimate. When the
            // width divides evenly, e.g. 1080 / 360 = 3, nothing is added.
            if (spanCount < ((double)screenWidth / thumbnailSize)) {
                spanCount++;
            }

            // The size is recomputed so the columns fill the width. In the example above, 1920 / 6
            // = 320 px per square tile.
            thumbnailSize = screenWidth / spanCount;

            recyclerView.setHasFixedSize(true);

            // layoutType starts at 1, so the grid manager with spanCount columns is used; any
            // unknown value falls back to a single-column list.
            switch (layoutType) {
                case 0:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    this.layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(this.layoutManager);

            adapter = new PhotoAdapter(this, thumbnailSize, this);
            // Spacing is added only for the grid layout.
            if (layoutType == 1) {
                recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0f));
            }
            recyclerView.setAdapter(adapter);
        }

        AdLoader.showAd(this, findViewById(R.id.contentAdLayout));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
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
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void loadAds() {
        // Puts the ad back into the content ad slot each time ads are reloaded, as onCreate does
        // on first display.
        super.loadAds();
        AdLoader.showAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // onCreateContextMenu stores the adapter position as the item id and the action as the
        // group id (1 = wallpaper, 3 = share). A -1 id means the holder had no position, so the
        // item is passed on untouched.
        int position = item.getItemId();
        if (position == -1) {
            return super.onContextItemSelected(item);
        }
        int type = item.getGroupId();
        switch (type) {
            case 1:
                // Set as wallpaper
                if (wallpaperEnabled) {
                    // The code and position are stored before asking, because the answer comes
                    // back later through onRequestPermissionsResult.
                    this.permissionRequestCode = 2;
                    selectedPosition = position;
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {

                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Explain why the permission is needed, then request it
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        // Only the positive button requests the permission; cancel
                                        // closes the dialog, and no wallpaper is set.
                                        ActivityCompat.requestPermissions(Gallery197514.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                permissionRequestCode);
                                    }
                                }
                            };

                            new android.support.v7.app.AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener)
                                    .create()
                                    .show();
                        } else {
                            // No explanation needed, we can request the permission.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);
                        }
                    } else {
                        // With the permission already held, the wallpaper is applied at once, with
                        // no round trip.
                        applyWallpaper(selectedPosition);
                    }
                }

                return true;

            // Group 2 is consumed with no action.
            case 2:
                return true;

            case 3:
                // Share photo
                Intent shareIntent = (shareEnabled) ? getShareIntent(position) : null;
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2:
                // An empty result array, as when the request is interrupted, counts as a denial
                // and leaves the wallpaper unchanged.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(selectedPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Gets the asset path of the photo at the given position.
     * @param position Index into the list of photo files.
     * @return Path to a file from Assets, or "" if the entry is empty.
     */
    private String getPhotoPath(int position) {
        // The array is read on each call. Position must lie within it, or the index throws; an
        // empty entry gives the empty literal, which callers compare by reference.
        String[] photos = getResources().getStringArray(R.array.Gallery197514_photo_files);
        if (!"".equals(photos[position])) {
            return "Gallery197514/gallery_944925_623844_197514/" + photos[position];
        }
        return "";
    }

    /**
     * Returns the appropriate share intent for the given photo, or null if an error occurred in building it.
     */
    private Intent getShareIntent(int position) {
        // Wraps an ACTION_SEND for a JPEG in a chooser. The stream URI is the asset path appended
        // to the file asset provider's content authority.
        Intent result = null;
        if (shareEnabled) {
            result = new Intent(android.content.Intent.ACTION_SEND);
            result.setType("image/jpeg");
            // Add the URI to the intent, referencing a file asset
            String uri = getPhotoPath(position);
            // getPhotoPath returns the empty literal itself for an empty entry, while any real
            // path is a new concatenated string, so this reference test tells the two apart.
            if (uri != "") {
                result.putExtra(android.content.Intent.EXTRA_STREAM,
                        Uri.parse("content://com.mivorio.dev623844.app944925.provider.FileAssetProvider/" + uri));

                // Build and return the intent
                result = Intent.createChooser(result, getString(R.string.share_using));
            } else {
                result = null;
            }
        }
        return result;
    }

    /**
     * Sets the photo at the given position as wallpaper by one of two routes, picked by platform
     * level. With no photo path, nothing happens.
     */
    private void applyWallpaper(int position) {
        if (!wallpaperEnabled) {
            return;
        }

        // Before API 9, unless the device offers its own wallpaper handling,
        // set the wallpaper directly from the asset
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !CompatHelper.hasWallpaperApi()) {
            String assetPath = getPhotoPath(position);
            if (assetPath != "") {
                try {
                    // Set before the stream is opened, so the broadcast that follows a successful
                    // set finds it true. The catch clears it, so a failed attempt never shows the
                    // success toast.
                    wallpaperPending = true;
                    InputStream stream = getResources().getAssets().open(assetPath);
                    try {
                        WallpaperManager.getInstance(this).setStream(stream);
                    } finally {
                        stream.close();
                    }
                } catch (IOException error) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
            // Returns even when the path is empty, so old platforms never reach the export route.
            return;
        }

        // Copy the asset file to external storage and trigger a scan,
        // then open an ATTACH_DATA intent to set as wallpaper
        if (wallpaperEnabled) {
            final String assetPath = getPhotoPath(position);
            if (assetPath != "") {

                // exportPhoto returns a file URI even when the copy failed and the file was
                // deleted. The file.exists check below then keeps such a file out of MediaStore.
                Uri uri = exportPhoto(position, wallpaperEnabled);
                File file = new File(uri.getPath());
                String path = file.getAbsolutePath();

                // Find the media store table entry for the created file
                ContentResolver cr = getContentResolver();
                // Looks for an existing MediaStore row whose DATA column equals the exported
                // file's absolute path.
                Cursor c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[] { MediaStore.Images.ImageColumns._ID },
                        MediaStore.Images.ImageColumns.DATA + "=? ",
                        new String[] { path },
                        null);
                // Cleared so that only a MediaStore content URI, never the file URI, can reach the
                // chooser.
                uri = null;
                if (c != null && c.moveToFirst()) {
                    int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
                    // If Media Store database knows about the file, use its existing entry
                    uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                } else if (file.exists()) {
                    // Add a new media store database entry and use that URI to start the wallpaper picker
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, path);
                    uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                if (c != null) {
                    c.close();
                }

                // A null URI means no row was found or inserted; nothing is launched then, and
                // there is no message.
                if (uri != null) {

                    // Launch an intent to let the user set wallpaper
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The grant flags let whichever app the user picks read and write the
                    // MediaStore URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    // Force opening in a new task
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        // If no app can take ATTACH_DATA, the code opens settings where
                        // CompatHelper allows it; otherwise it streams the asset into
                        // WallpaperManager, as on old platforms.
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        if (CompatHelper.canOpenSettings()) {
                            CompatHelper.openSettings(this);
                        } else {
                            // No action available in a chooser, so try to set wallpaper directly
                            try {
                                if (assetPath != "") {
                                    try {
                                        // Same pending and clearing rule as the direct route
                                        // above, so only a real change is reported as a success.
                                        wallpaperPending = true;
                                        InputStream stream =
                                                getResources().getAssets().open(assetPath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(stream);
                                        } finally {
                                            stream.close();
                                        }
                                    } catch (IOException error) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException error) {
                                // Ignored: the wallpaper simply stays unchanged
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the asset into a "Car Wallpaper" folder under the public Pictures directory, under a
     * unique name, and asks the media scanner to index it. It returns the file URI, or null when
     * the photo entry is empty.
     */
    private Uri exportPhoto(int position, boolean wallpaper) {
        String assetPath = getPhotoPath(position);
        if (assetPath != "") {

                File dir;
                // The asset path is relative, so its last segment is the bare file name, e.g.
                // "beach.png", and the extension taken from it keeps the dot, ".png".
                Uri uri = Uri.parse(assetPath);
                if (uri != null) {
                    String baseFilename = uri.getLastPathSegment();
                    String extension = baseFilename.substring(baseFilename.lastIndexOf("."));

                    // If this photo is being used as a wallpaper, name the target file accordingly
                    if (wallpaper) {
                        if (baseFilename == null || "".equals(baseFilename)) {
                            baseFilename = "wallpaper";
                            extension = ".jpg";
                        } else {
                            extension = baseFilename.substring(baseFilename.lastIndexOf("."));
                            baseFilename = "wallpaper";
                        }
                    } else {
                        if (baseFilename == null || "".equals(baseFilename)) {
                            baseFilename = "image";
                            extension = ".jpg";
                        }
                    }

                    // Ensure the public Pictures folder exists for external storage
                    // On API level 8 and above, this will be under
                    // /<external_storage_directory>/Pictures/Car Wallpaper
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                        dir = new File(Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_PICTURES), File.separator + "Car Wallpaper");
                    } else {
                        // Creates /<external_storage_directory>/Pictures/Car Wallpaper
                        dir = new File(
                                Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator
                                        + "Car Wallpaper");
                    }
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }

                    File file = null;
                    String filename;

                    filename = dir.getAbsolutePath();
                    if (filename != null) {
                        filename = uniqueFileName(filename, baseFilename, extension);
                    }

                    uri = (filename != null) ? Uri.parse(filename) : null;
                    if (uri != null) {
                        file = new File(uri.getPath());
                    }

                    if (file != null) {
                        try {
                            // AssetFileDescriptor requires the asset to be stored uncompressed in
                            // the APK. Otherwise openFd throws an IOException and no copy is made.
                            copyAsset(getResources().getAssets().openFd(assetPath), file);
                            // Trigger rescan for the file
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                        } catch (IOException e) {
                            e.printStackTrace();
                            // No file, whole or partial, is left to be offered as the wallpaper.
                            file.delete();
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }

                }
                // Returned whether or not the copy succeeded; callers must check that the file
                // exists before they use it.
                return uri;
        }
        return null;
    }

    /**
     * Build a File URI from a directory and a given file name/extension, but ensure the creation of a
     * unique file name within the target folder.
     *
     * @param directory Directory where the photo will be stored on external storage
     * @param baseName Base file name, without extension
     * @param extension File extension, including the leading dot
     * @return A file URI string for the unique file
     */
    private static String uniqueFileName(String directory, String baseName, String extension) {
        String filePath;

        filePath = baseName + extension;
        File file = new File(directory, filePath);

        // If a file of the same name exists, keep incrementing value for the file name
        // until a unique value can be acquired
        int count = 0;
        while (file.exists()) {
            count++;
            filePath = baseName + count + extension;
            file = new File(directory, filePath);
        }
        return "file://" + directory + File.separator + filePath;
    }

    /**
     * Helper method for copying a single asset to a local file
     * from one file to another.
     *
     * @param srcFile Source file (asset)
     * @param dstFile Destination file (local)
     * @throws IOException If there was an exception while doing
     *         copy operation, the exception will be re-thrown
     */
    private static void copyAsset(AssetFileDescriptor srcFile, File dstFile) throws IOException {
        // Copies in 8192-byte chunks. A failure while copying is kept until both streams are
        // closed, then thrown; a failure while closing is thrown straight from the finally block.
        InputStream in = null;
        OutputStream out = null;
        IOException error = null;
        try {
            byte[] buff = new byte[8192];
            in = new BufferedInputStream(srcFile.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dstFile));
            int read = 0;
            // read returns -1 only at end of stream, and only the count actually read is written,
            // so a short last chunk is copied exactly.
            while ((read = in.read(buff)) != -1) {
                out.write(buff, 0, read);
            }
        } catch (IOException e) {
            error = e;
            error.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
        // Rethrown after cleanup, so exportPhoto's catch deletes the partial file and shows the
        // failure toast.
        if (error != null) {
            throw error;
        }
    }

    /**
     * Supplies one square thumbnail per entry of the index array; the item count is that array's
     * length.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private ImageCache imageLoader = null;
        private final LayoutInflater inflater;
        private int thumbnailSize;

        private PhotoClickListener clickListener;

        /**
         * Thumbnails come from this index array, while sharing and wallpaper use the activity's
         * photo files array; the same position addresses both.
         */
        int photoIndexArrayRes = R.array.Gallery197514_photo_index_files;
        Resources resources;

        String[] photoFiles;

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder h = (PhotoViewHolder)holder;
            if (h != null) {
                if (h.thumbnail != null) {
                    String basePath = "Gallery197514/gallery_944925_623844_197514/";
                    String resName = photoFiles[position];
                    String path = basePath + resName;
                    // The callback gets the target view and the path it was asked to load.
                    ImageLoadCallback callback = new ImageLoadCallback(h.thumbnail, path);

                    // Mark the expected contents of the view, in case it's being reused
                    h.thumbnail.setTag(path);

                    // Request the image be loaded
                    BitmapDrawable d = this.imageLoader.get(path, callback);
                    // When the cache returns a drawable at once, it is shown now and the tag set
                    // above is cleared; otherwise the tag stays as the path this view expects.
                    if (d != null) {
                        h.thumbnail.setImageDrawable(d);
                        h.thumbnail.setTag(null);
                    }
                }
            }
        }

        /**
         * The index array is read once here, so getItemCount and onBindViewHolder work from this
         * snapshot.
         */
        public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            this.imageLoader = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoIndexArrayRes);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            View v = inflater.inflate(R.layout.index_grid_entry, parent, false);
            // Every holder gets the same square size that the activity computed from the screen
            // width.
            return new PhotoViewHolder(v, thumbnailSize, clickListener);
        }

        /**
         * Sizes the thumbnail, sends taps to the click listener and builds the long-press menu for
         * its row.
         */
        public static final class PhotoViewHolder
                extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            private PhotoClickListener clickListener;
            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView, int thumbnailSize, PhotoClickListener clickListener) {
                super(itemView);

                // Handle click events for this holder
                this.clickListener = clickListener;
                itemView.setOnClickListener(this);

                // With both features off, no context menu listener is set, so a long press shows
                // no menu.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                // Add a thumbnail view and attach to the holder
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Set the view to be attached to the holder to the target size for thumbnails
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(params);
                }

            }

            @Override
            public final void onClick(View view) {
                if (this.clickListener != null) {
                    // getAdapterPosition can be -1 while the item is being rebound or removed, and
                    // that value is passed on unchanged.
                    clickListener.onPhotoClick(getAdapterPosition());
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes each item's id and the action its group (1 wallpaper, 3
                // share), which onContextItemSelected decodes.
                int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }

            }

        }

    }

    @Override
    public final void onPhotoClick(int position) {
        Intent intent;
        try {
            Class<?> contentClass = Class.forName("com.mivorio.dev623844.app944925.Gallery197514_Content");
            intent = new Intent(this, contentClass);
            // Clear any activities above an existing instance of the target
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            Navigation.start(this, intent);
        } catch (ClassNotFoundException e) {
            // Content activity not present; nothing to open
        }
    }

    /**
     * Inner and non-static, so it reads and clears this activity's wallpaperPending; wallpaper
     * changes made while nothing is pending show no toast.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
                        .show();
                wallpaperPending = false;
            }
        }
    }

}
