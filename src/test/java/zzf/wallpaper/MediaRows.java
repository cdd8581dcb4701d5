/*
 * Replaces the media-store content provider under Robolectric, so queries read rows that a test
 * supplies. install fills one static cursor and registers the provider under MediaStore.AUTHORITY.
 * Every query then gets that same cursor, whatever its URI, projection, selection or order, and
 * each insert is appended to the static list. Both are static, so a test must call install before
 * the code it drives queries the store.
 */
package zzf.wallpaper;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The device's media store for tests: it answers every query with the rows a test gives it and
 * keeps what is inserted.
 */
public class MediaRows extends ContentProvider {
    private static MatrixCursor rows;
    public static final List<ContentValues> inserted = new ArrayList<>();

    /** Installs the store with these columns and rows. */
    public static void install(String[] columns, Object[]... values) {
        // A fresh cursor and an emptied insert list keep rows from an earlier test out of this
        // one.
        rows = new MatrixCursor(columns);
        inserted.clear();
        for (Object[] row : values) {
            rows.addRow(row);
        }
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return rows;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        inserted.add(values);
        return ContentUris.withAppendedId(uri, inserted.size());
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
