package com.daldenia.vm.application.messaging;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

/** Not a test: the phone's contacts provider holding the user's saved contacts (number, name). */
public final class AddressBook extends ContentProvider {
    private static String[][] contacts = {};

    /** Installs the provider with the given {number, name} pairs. */
    public static void install(String[]... saved) {
        contacts = saved;
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor rows = new MatrixCursor(new String[] {"data1", "number", "display_name", "photo_uri", "lookup",
                "type", "data2", "starred", "has_phone_number", "_id"});
        String filter = uri.getPath().contains("filter") ? uri.getLastPathSegment() : null;
        for (int i = 0; i < contacts.length; i++) {
            String[] c = contacts[i];
            if (filter == null || filter.equals(c[0])) {
                rows.addRow(new Object[] {c[0], c[0], c[1], null, "lookup-" + i, 2, 2, 0, 1, i + 1});
            }
        }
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
