/*
 * Shows the gallery's bundled asset photos in a swipeable pager, one PhotoViewerFragment per entry
 * of three parallel string arrays (files, titles, captions), and lets the user toggle captions,
 * share the current photo or set it as wallpaper. Caption visibility is one activity-wide flag. It
 * is saved across recreation, handed to each new fragment by the adapter and pushed to live
 * fragments through the adapter's weak-reference map. Setting a wallpaper first checks the storage
 * permission. It then either streams the asset into WallpaperManager or copies it to a public
 * Pictures folder, registers it with the media store and opens an attach-data chooser. A receiver
 * registered in onCreate shows a success toast only while wallpaperPending is set.
 */
package com.mivorio.dev623844.app944925;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery197514_Content extends MivorioActivity implements
		ViewPager.OnPageChangeListener {
	/**
	 * Static, so every instance of this activity shares one helper; it is only consulted by
	 * shouldShowAds with the key "none".
	 */
	private static MivorioActivity.AdsHelper adsHelper = new MivorioActivity.AdsHelper();

	// currently not used
	int displayMode = -1;
	// If the user clicks on the gallery list, should we open the activity
	// on the link clicked (true), or on the first page (false)
	private boolean applyIndexOnCreate = true;
	/**
	 * When DeviceCheck.isRestricted() returns true, the wallpaper items are removed from both
	 * menus and applyWallpaper does nothing.
	 */
	private boolean wallpaperEnabled = !DeviceCheck.isRestricted();
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	/**
	 * setWallpaper sets this to 2. The rationale dialog's listener passes it to
	 * requestPermissions, and onRequestPermissionsResult only handles the value 2.
	 */
	private int permissionRequestCode;
	/**
	 * Set just before the asset is streamed into WallpaperManager and cleared on IOException or
	 * when the receiver fires, so the success toast only follows a wallpaper set by this activity.
	 */
	private boolean wallpaperPending = false;
	private boolean captionVisible = captionsEnabled;
	private ImageCache imageCache = null;
	PhotoViewPager viewPager;
	PhotoPagerAdapter adapter;

	@Override
	protected final boolean shouldShowAds() {
		return adsHelper.isAdEnabled(this, "none");
	}

	@Override
	protected final boolean shouldHideAds() {
		return true;
	}

	/**
	 * Swaps each unpinned detail style for its pinned counterpart; any other style id is returned
	 * unchanged.
	 */
	@Override
	public final int getThemeResId() {
		int resourceID = super.getThemeResId();
		if (resourceID == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			resourceID = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (resourceID == R.style.DetailOverrides_UnpinnedNoImage) {
			resourceID = R.style.DetailOverrides_PinnedNoImage;
		}
		return resourceID;
	}

	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getActivityTitle() {
		return  getString(R.string.Gallery197514_activity_title);
	}

	@Override
	protected final void setupLayout() {

		setContentView(R.layout.photo_main);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActivity();

		// A bundle without the "CaptionState" key defaults to showing captions, matching
		// onRestoreInstanceState.
		if (savedInstanceState != null) {
			captionVisible = savedInstanceState.getBoolean("CaptionState",
					true);
		} else {
			captionVisible = captionsEnabled;
		}

		imageCache = ImageCache.getInstance(this);

		IntentFilter filter = new IntentFilter(
				Intent.ACTION_WALLPAPER_CHANGED);
		// Registered once per creation and unregistered in onDestroy; both calls must stay paired,
		// or the receiver leaks or unregistering throws.
		registerReceiver(wallpaperReceiver, filter);

		adapter = new PhotoPagerAdapter(getSupportFragmentManager());
		int indexPosition = -1;

		viewPager = findViewById(R.id.pager);

		// Converts 16dp to pixels for the current screen, e.g. a density of 2.0 gives a 32-pixel
		// gap between pages.
		viewPager.setPageMargin((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 16, getResources()
						.getDisplayMetrics()));
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);

		// The "index_position" extra opens the pager on the photo that was tapped; no extras, or a
		// value of -1, leave it on the first page, and passing false skips the scroll animation.
		if (applyIndexOnCreate) {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				indexPosition = extras.getInt(
						"index_position", -1);
			}

			if (indexPosition != -1)
				viewPager.setCurrentItem(indexPosition, false);

		}
		AdLoader.load(this, findViewById(R.id.contentAdLayout),
				AdSettings.AdPosition.CONTENT);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public final void loadAds() {
		super.loadAds();
		AdLoader.load(this, findViewById(R.id.contentAdLayout),
				AdSettings.AdPosition.CONTENT);
	}

	/**
	 * Builds an ACTION_SEND for image/jpeg whose stream is a content URI made by appending the
	 * asset-relative photo path to the provider authority, wrapped in a chooser. Returns null when
	 * sharing is off or the position has no photo path.
	 */
	private Intent createShareIntent(int position) {

		if (shareEnabled) {
			Intent shareIntent = null;

			if (shareEnabled) {
				shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/jpeg");
				String path = getPhotoPath(position);
				if (path != "") {

					shareIntent.putExtra(Intent.EXTRA_STREAM, Uri
							.parse("content://com.mivorio.dev623844.app944925.provider.FileAssetProvider/"
									+ path));
				} else {
					shareIntent = null;
				}
			}
			if (shareIntent != null) {
				return Intent.createChooser(
						shareIntent,
						getString(R.string.share_using));
			}
		}

		return null;

	}

	/**
	 * Maps a pager position to its asset path under the gallery folder. An out-of-range position
	 * or an empty array entry yields "", the value callers test for; e.g. position 3 of a
	 * three-entry array returns "".
	 */
	private String getPhotoPath(int position) {
		Resources res = getResources();
		String[] paths = res.getStringArray(R.array.Gallery197514_photo_files);
		if (position >= 0 && position < paths.length && !"".equals(paths[position])) {
			return "Gallery197514"
							+ "/gallery_944925_623844_197514/" + paths[position];
		} else {
			return "";
		}

	}

	/**
	 * The bounds check lets callers pass neighbouring positions freely, e.g. position + 1 on the
	 * last page is ignored. instantiateItem hands back the page's existing fragment when there is
	 * one, so this normally updates the visible fragment.
	 */
	private void updateFragment(int position, boolean showCaption, boolean animate) {
		if (position >= 0 && position < adapter.getCount()) {
			PhotoViewerFragment fragment = (PhotoViewerFragment) adapter
					.instantiateItem(viewPager, position);
			if (fragment != null) {
				fragment.setCaptionVisible(showCaption, animate);
			}
		}
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		// While dragging, both the page leaving and the page coming in get the current caption
		// state without animation, so the incoming page never shows a stale state.
		updateFragment(position, captionVisible, false);
		updateFragment(position + 1, captionVisible, false);

	}

	@Override
	public final void onPageSelected(int position) {
		viewPager.currentPage = null;

		updateFragment(position, captionVisible, false);
	}

	// Scroll state changes need no handling here.
	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Caption and wallpaper items come from the menu resource and are removed when disabled;
		// the share item is added in code, always shown as an action with an icon.
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
		if (menu != null) {
			if (!captionsEnabled) {
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		if (shareEnabled) {
			MenuItem shareMenuItem = menu.add(0, R.id.share, 0,
					R.string.options_menu_share);
			if (shareMenuItem != null) {
				shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {

		// Flips the shared flag and animates the change on the visible page. Other fragments still
		// reachable through the adapter's weak references switch without animation. Cleared or
		// never-created entries are skipped; those pages pick up the new flag from getItem when
		// they are rebuilt.
		case R.id.captions:
			captionVisible = !captionVisible;
			int position = viewPager.getCurrentItem();
			updateFragment(position, captionVisible, true);
			for (int i = 0; i < adapter.getCount(); i++) {
				Fragment cachedFragment = null;
				WeakReference<Fragment> fragmentReference = adapter.photoFragments
						.get(i);
				if (fragmentReference != null) {
					cachedFragment = fragmentReference.get();
				}
				PhotoViewerFragment fragment = (PhotoViewerFragment) cachedFragment;
				if (i != position && fragment != null) {
					fragment.setCaptionVisible(captionVisible, false);
				}
			}
			return true;
		case R.id.share:
			startActivity(createShareIntent(viewPager
					.getCurrentItem()));


			return true;
		case R.id.set_as_wallpaper:
			setWallpaper();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}

	}

	/**
	 * If the storage permission is already granted, the wallpaper is applied at once. Otherwise
	 * the permission is requested with code 2, behind an explanatory dialog whose OK button makes
	 * the request when the system asks for a rationale. The result arrives in
	 * onRequestPermissionsResult, which applies the wallpaper to whatever page is current then.
	 */
	private void setWallpaper() {
		this.permissionRequestCode = 2;
		if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				String message = getString(R.string.file_save_permission_request);
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							ActivityCompat.requestPermissions(Gallery197514_Content.this,
									new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
									permissionRequestCode);
						}
					}
				};
				new AlertDialog.Builder(this)
				.setMessage(message)
						.setPositiveButton(android.R.string.ok, listener)
						.setNegativeButton(android.R.string.cancel, listener).create().show();
			} else {
				ActivityCompat
						.requestPermissions(
								this,
								new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
								2);
			}
		} else {
			applyWallpaper(viewPager.getCurrentItem());
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		switch (requestCode) {
			// Only one permission is requested, so only the first result is checked. An empty
			// result array, as when the request is interrupted, or a denial does nothing.
			case 2: {

				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					applyWallpaper(viewPager.getCurrentItem());
				}
				return;
			}

			default:
				super.onRequestPermissionsResult(requestCode, permissions,
						grantResults);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
									ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// All items use item id 0, so onContextItemSelected tells them apart by group id: 1 for
		// wallpaper, 3 for share.
		menu.setHeaderTitle(R.string.photo_context_menu_title);

		if (wallpaperEnabled) {
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}

		if (shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int position = viewPager.getCurrentItem();
		if (position != -1) {
			switch (item.getGroupId()) {
				case 1: // apply as wallpaper
					if (wallpaperEnabled) {
						setWallpaper();
					}
					break;
				case 2: // save
					break;
				case 3: // share
					if (shareEnabled) {
						Intent shareIntent = createShareIntent(position);
						if (shareIntent != null) {
							startActivity(shareIntent);
						}
					}
					break;
				default:
					return super.onContextItemSelected(item);
			}
			return true;
		} else {
			return super.onContextItemSelected(item);
		}

	}

	/**
	 * There are two routes. On builds below Gingerbread without CompatHelper's wallpaper API, the
	 * asset is streamed straight into WallpaperManager. Otherwise the photo is exported to public
	 * storage and given a media-store URI, and an ACTION_ATTACH_DATA chooser lets another app set
	 * it. If no activity can take that chooser, the settings screen is opened when CompatHelper
	 * allows it; failing that, the route falls back to direct streaming.
	 */
	private void applyWallpaper(int position) {
		if (wallpaperEnabled) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
					&& !CompatHelper.hasWallpaperApi()) {
				String photoPath = getPhotoPath(position);
				if (photoPath != "") {
					try {
						InputStream is;
						// Set before setStream so that the wallpaper-changed broadcast this
						// triggers finds the flag and shows the success toast.
						wallpaperPending = true;
						is = getResources().getAssets().open(photoPath);
						try {
							WallpaperManager.getInstance(this).setStream(is);
						} finally {
							is.close();
						}
					} catch (IOException e) {
						// Cleared so that a later wallpaper change made elsewhere does not produce
						// a success toast.
						wallpaperPending = false;
						Toast.makeText(
								this,
								R.string.failed_to_set_wallpaper,
								Toast.LENGTH_LONG).show();
					}
				}
			} else {
				if (wallpaperEnabled) {
					String photoPath = getPhotoPath(position);
					if (photoPath != "") {

						// Each export writes a new uniquely named copy, so repeated requests add
						// files such as wallpaper.jpg, then wallpaper1.jpg.
						Uri imageUri = exportPhoto(position, wallpaperEnabled);
						File imageFile = new File(imageUri.getPath());
						String absPath = imageFile.getAbsolutePath();
						Uri localUri = null;
						// Looks for an existing media-store row whose DATA column equals the
						// exported file's absolute path; a found id such as 42 becomes
						// EXTERNAL_CONTENT_URI/42.
						Cursor cursor = getContentResolver()
								.query(Media.EXTERNAL_CONTENT_URI,
										new String[]{Media._ID},
										Media.DATA + "=? ",
										new String[]{absPath}, null);
						if (cursor != null && cursor.moveToFirst()) {
							int id = cursor
									.getInt(cursor
											.getColumnIndex(MediaStore.MediaColumns._ID));
							localUri = Uri.withAppendedPath(
									Media.EXTERNAL_CONTENT_URI,
									String.valueOf(id));
						} else if (imageFile.exists()) {
							ContentValues values = new ContentValues();
							values.put(Media.DATA, absPath);
							localUri = getContentResolver().insert(
									Media.EXTERNAL_CONTENT_URI, values);
						}
						if (cursor != null) {
							cursor.close();
						}
						if (localUri != null) {
							Intent wallpaperIntent = new Intent(
									Intent.ACTION_ATTACH_DATA);
							wallpaperIntent.setDataAndType(localUri, "image/*");
							wallpaperIntent.putExtra("mimeType", "image/*");
							// The grant flags let whichever app the user picks read the
							// media-store URI.
							wallpaperIntent
									.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
											| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							Intent chooserIntent = Intent
									.createChooser(
											wallpaperIntent,
											getString(R.string.set_as_chooser_title));
							// NEW_TASK launches the chooser in its own task.
							chooserIntent
									.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							try {
								startActivity(chooserIntent);

							} catch (ActivityNotFoundException ex) {
								if (CompatHelper.canOpenSettings()) {
									CompatHelper.openSettings(this);
								} else {
									try {
										if (photoPath != "") {
											InputStream is;
											wallpaperPending = true;
											is = getResources().getAssets()
													.open(photoPath);
											try {
												WallpaperManager.getInstance(this)
														.setStream(is);
											} finally {
												is.close();
											}
										}
									} catch (IOException e) {
										wallpaperPending = false;
										Toast.makeText(
												this,
												R.string.failed_to_set_wallpaper,
												Toast.LENGTH_LONG).show();
									} catch (NullPointerException npe) {
										// nothing to do, this is an invalid uri
									}
								}
							}

						}
					}
				}
			}
		}
	}

	/**
	 * The extension comes from the asset's last path segment, e.g. "a.jpg" gives ".jpg". Wallpaper
	 * exports are always named from the prefix "wallpaper". The file goes into an album folder
	 * under the public Pictures directory, which is created if missing, under a name from
	 * uniqueFileName. After the copy, a media-scan broadcast is sent so the gallery indexes it.
	 */
	private Uri exportPhoto(int position, boolean wallpaper) {
		Uri exported = null;
		String photoPath = getPhotoPath(position);
		if (photoPath != "") {
			Uri originalUri = Uri.parse(photoPath);
			if (originalUri != null) {
				String fileName = originalUri.getLastPathSegment();
				String fileExtension = fileName.substring(fileName
						.lastIndexOf("."));

				String prefix;
				if (wallpaper) {
					prefix = "wallpaper";
					if (fileName == null || "".equals(fileName)) {
						prefix = "wallpaper";
						fileExtension = ".jpg";
					} else {
						prefix = "wallpaper";
						fileExtension = fileName.substring(fileName
								.lastIndexOf("."));
					}
				} else {
					if (fileName == null || "".equals(fileName)) {
						prefix = "image";
						fileExtension = ".jpg";
					} else {
						prefix = fileName;
					}
				}
				File destDir;

				// From API 8 the system's public Pictures directory is used; older builds assemble
				// the same Pictures/album layout by hand under the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					File picturesDirectory = Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
					String albumName = File.separator + "Car Wallpaper";
					destDir = new File(picturesDirectory, albumName);
				} else {

					String albumName = File.separator + "Car Wallpaper";
					destDir = new File(Environment.getExternalStorageDirectory()
							+ File.separator + "Pictures"
							+ albumName);
				}

				if (!destDir.exists()) {
					destDir.mkdirs();
				}

				String newDestFileName = null;
				String destDirectoryPath = destDir.getAbsolutePath();
				if (destDirectoryPath != null) {
					newDestFileName = uniqueFileName(destDirectoryPath, prefix,
							fileExtension);
				}

				File destFile = null;
				if (newDestFileName != null) {
					exported = Uri.parse(newDestFileName);
					if (exported != null)
						destFile = new File(exported.getPath());
				}

				if (destFile != null) {
					try {
						copyAsset(getResources().getAssets()
								.openFd(photoPath), destFile);
						Intent scanIntent = new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
								exported);
						sendBroadcast(scanIntent);
					} catch (IOException e) {
						// A partially written file is deleted and a failure toast is shown.
						e.printStackTrace();
						// No file, whole or partial, is left to be offered as the wallpaper.
						destFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper,
								Toast.LENGTH_LONG).show();
					}
				}

			}
		}
		return exported;
	}

	private static String uniqueFileName(String directory, String prefix,
										 String extension) {
		String name = prefix + extension;
		File file = new File(directory, name);

		for (int i = 0; file.exists(); i++) {
			name = prefix + (i + 1) + extension;
			file = new File(directory, name);
		}
		return "file://" + directory + File.separator + name;
	}

	/**
	 * Copies in 8 KB chunks until read returns -1. Any IOException is printed and rethrown so
	 * exportPhoto can delete the file; both streams are closed in finally.
	 */
	private static void copyAsset(AssetFileDescriptor fileDescriptor, File dest)
			throws IOException {
		byte[] buffer = new byte[8192];
		InputStream input = null;
		OutputStream output = null;
		try {
			input = new BufferedInputStream(fileDescriptor.createInputStream());
			output = new BufferedOutputStream(new FileOutputStream(dest));

			int read = 0;
			while ((read = input.read(buffer)) != -1) {
				output.write(buffer, 0, read);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (input != null) {
					input.close();
				}
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * The page count is the length of the photo-files array. getItem indexes the titles and
	 * captions arrays at the same position, so those two must be at least as long. Each new
	 * fragment receives the current captionVisible value and the shared image cache.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Position → weak reference to the latest fragment for that page. Caption toggling can
		 * then reach live fragments without the map keeping destroyed ones in memory.
		 */
		Map<Integer, WeakReference<Fragment>> photoFragments = new HashMap<>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final int getCount() {
			Resources res = getResources();
			String[] photoFiles = res.getStringArray(R.array.Gallery197514_photo_files);
			return photoFiles.length;
		}

		@Override
		public final Fragment getItem(int position) {
			Fragment fragment = null;
			Resources res = getResources();
			if (res != null) {
				String[] photoFiles = res.getStringArray(R.array.Gallery197514_photo_files);
				String[] photoTitles = res.getStringArray(R.array.Gallery197514_photo_titles);
				String[] photoCaptions = res.getStringArray(R.array.Gallery197514_photo_captions);
				if (photoFiles != null && photoTitles != null
						&& photoCaptions != null) {
					fragment = PhotoViewerFragment.newInstance(
							"Gallery197514"
									+ "/gallery_944925_623844_197514/"
									+ photoFiles[position], photoTitles[position],
							photoCaptions[position], captionVisible, imageCache);
				}
			}
			return fragment;
		}

		@Override
		public final void destroyItem(ViewGroup container, int position,
									  Object object) {
			// The reference is cleared but the key stays, so later lookups for this position find
			// a reference whose get() returns null.
			super.destroyItem(container, position, object);

			WeakReference<Fragment> fragmentReference = photoFragments
					.get(position);
			if (fragmentReference != null) {
				fragmentReference.clear();
			}
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {

			// super returns the page's existing fragment or creates one through getItem. Any older
			// reference is cleared and replaced, so the map always points at the instance now in
			// use.
			Object obj = super.instantiateItem(container, position);
			if (obj != null) {
				PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
				WeakReference<Fragment> fragmentReference = photoFragments
						.get(position);
				if (fragmentReference != null) {
					fragmentReference.clear();
				}
				photoFragments.put(position, new WeakReference<Fragment>(fragment));
			}
			return obj;
		}
	}

	/**
	 * Any wallpaper change that arrives while a set is pending shows the success toast once and
	 * clears the flag.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully,
						Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			// Stored under "CaptionState", the key that both onCreate and onRestoreInstanceState
			// read.
			outState.putBoolean("CaptionState", captionVisible);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Restored before super, so the flag already holds the saved value when the superclass
			// restores its state.
			captionVisible = savedInstanceState.getBoolean("CaptionState",
					true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * These lifecycle and back-press overrides only delegate to the superclass and add no
	 * behaviour.
	 */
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
}
