/*
 * Serves files from the app's assets through content URIs. The URI path, minus its leading slash,
 * names the asset. query returns one row describing the asset: display name, size when known, a
 * fixed JPEG MIME type, and the last path segment as the data column. Both asset-opening methods
 * return the asset's file descriptor and turn a failed open into FileNotFoundException with a
 * localized message. Insert, update and delete change nothing.
 */
package com.mivorio.dev623844.app944925;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    private AssetManager assetManager;

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] columns, String selection, String[] selectionArgs, String sortOrder) {
        // Drops the leading slash: a path of /images/a.jpg becomes the asset name images/a.jpg.
        String assetPath = uri.getPath().substring(1);
        AssetFileDescriptor fd;
        long length = 0;
        if (assetPath != null) {
            try {
                // AssetManager.openFd works only for assets stored uncompressed. Otherwise the
                // IOException is swallowed and length stays 0.
                fd = assetManager.openFd(assetPath);
                if (fd != null) {
                    length = fd.getLength();
                    // Only the length is needed here, so the descriptor is closed at once.
                    fd.close();
                }
            }
            catch (IOException ignore) {
            }
        }
        String[] projection;
        // A length of 0 means unknown, so the SIZE column is left out rather than reporting zero
        // bytes.
        if (length == 0) {
            projection = new String[] { OpenableColumns.DISPLAY_NAME, MediaStore.Files.FileColumns.MIME_TYPE,
                    MediaStore.Files.FileColumns.DATA };
        }
        else {
            projection = new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE,
                    MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.DATA };
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        if (length == 0) {
            // Row values follow the projection order chosen above.
            cursor.addRow(new Object[]{ uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() });
        }
        else {
            cursor.addRow(new Object[]{ uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment() });
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Same type for every URI, matching the MIME type query reports.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String assetPath = uri.getPath().substring(1);
        if (assetPath == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
        try {
            return assetManager.openFd(assetPath);
        }
        catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeType, Bundle opts) throws FileNotFoundException {
        String assetPath = uri.getPath().substring(1);
        if (assetPath == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
        try {
            return assetManager.openFd(assetPath);
        }
        catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    private static String buildErrorMessage(Uri uri) {
        // Static, so it reaches resources through the application instance; the URI fills the
        // string's format argument.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }
}
