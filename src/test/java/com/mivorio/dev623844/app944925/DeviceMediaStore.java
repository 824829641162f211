/*
 * A content provider for tests, put under the media store authority. insert records each _data
 * path and returns an id equal to its 1-based place; query looks up the first selection argument
 * among those paths and answers with one _ID row, or none. Every cursor handed out is kept in
 * cursors for tests to inspect.
 */
package com.mivorio.dev623844.app944925;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * The media store as a device gives it to an app that targets SDK 28: rows are found by their
 * _data path, and a row is added for a path. Robolectric's own follows the newest platform,
 * which refuses such an insert.
 */
final class DeviceMediaStore extends ContentProvider {

    private final List<String> paths = new ArrayList<>();
    final List<Cursor> cursors = new ArrayList<>();

    static DeviceMediaStore install() {
        final DeviceMediaStore store = new DeviceMediaStore();
        // Registered through the shadow resolver, so it answers in place of Robolectric's own
        // media provider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, store);
        return store;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns._ID});
        // Ignores the uri and the selection: the first selection argument is taken as the path.
        final int row = paths.indexOf(selectionArgs[0]);
        if (row >= 0) {
            // Ids are 1-based to match insert: the first path added is id 1.
            cursor.addRow(new Object[] {row + 1});
        }
        cursors.add(cursor);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
        // Duplicates are kept, and query finds the first, so a path inserted twice still resolves
        // to its first id.
        return ContentUris.withAppendedId(uri, paths.size());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
