/*
 * Stand-in for the device's call log, a host service that Robolectric lacks: a content provider
 * that keeps the rows inserted into it and answers queries from them (the projection's columns,
 * sorted on the date column when asked). The start class and the tests register it under
 * CallLog.AUTHORITY; the app's manifest does not declare it.
 */
package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CallLogProvider extends ContentProvider {
    private final List<ContentValues> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        rows.add(new ContentValues(values));
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Selection and its arguments are ignored and only a date sort is honoured, unlike the
        // device's call log, which filters rows and sorts on any column.
        List<ContentValues> sorted = new ArrayList<>(rows);
        if (sortOrder != null && sortOrder.startsWith(CallLog.Calls.DATE)) {
            sorted.sort(Comparator.comparing(row -> row.getAsLong(CallLog.Calls.DATE)));
            if (sortOrder.toUpperCase().endsWith("DESC"))
                Collections.reverse(sorted);
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : sorted) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++)
                values[i] = row.get(projection[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Removes nothing here, and update likewise changes nothing.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
