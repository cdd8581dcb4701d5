package zzf.wallpaper;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

/** The device's media store for tests: it answers every query with the rows a test gives it. */
public class MediaRows extends ContentProvider {
    private static MatrixCursor rows;

    /** Installs the store with these columns and rows. */
    public static void install(String[] columns, Object[]... values) {
        rows = new MatrixCursor(columns);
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
        return null;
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
