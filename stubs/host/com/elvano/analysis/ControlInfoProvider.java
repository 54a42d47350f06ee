// Stand-in for the control app's provider (content://com.elvano.bcore.control), a host these
// machines lack: it answers a row with the bcore_log value it holds, and no row while it holds none.
package com.elvano.analysis;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class ControlInfoProvider extends ContentProvider {

    public static final String AUTHORITY = "com.elvano.bcore.control";

    /** The control app's log setting, such as "all". */
    public static String bcoreLog;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"bcore_log"});
        if (bcoreLog != null) {
            cursor.addRow(new Object[]{bcoreLog});
        }
        return cursor;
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
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
