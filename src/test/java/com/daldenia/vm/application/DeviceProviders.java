/*
 * One ContentProvider over an in-memory SQLite database serves both the contacts and the call-log
 * authorities. Tests seed contacts and calls through the resolver, and the app reads them back the
 * same way. install must run before addContact or addCall, whose inserts go to the registered
 * provider. The first path segment of each uri names the table or view; phone_lookup is answered
 * from the data view by matching the last nine characters of the number. Other selections and sort
 * orders go to SQLite unchanged.
 */
package com.daldenia.vm.application;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * Not a test: the phone's contacts and call-log providers (which Robolectric doesn't have) over an in-memory
 * database, with the columns and URIs the app queries: contacts, data/phones, phone_lookup/NUMBER and call_log/calls.
 */
public final class DeviceProviders extends ContentProvider {
    /**
     * Set in onCreate, which setupContentProvider runs, so it exists before any query or insert.
     */
    private SQLiteDatabase db;

    /** Registers the providers for the running test. */
    public static void install() {
        // The instance created for the contacts authority is also registered for the call log, so
        // both share one database.
        DeviceProviders p = Robolectric.setupContentProvider(DeviceProviders.class, ContactsContract.AUTHORITY);
        ShadowContentResolver.registerProviderInternal(CallLog.AUTHORITY, p);
    }

    /** A saved contact with a mobile number, as the contacts app would store it. */
    public static void addContact(String name, String number) {
        ContentValues v = new ContentValues();
        // display_name and number are columns of the contacts table itself; the data view exposes
        // number as data1.
        v.put("display_name", name);
        v.put("number", number);
        RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, v);
    }

    /** A call-log row, as the phone app writes it (account: the SIM's phone account id, or null). */
    public static void addCall(String number, String cachedName, int type, long date, String account) {
        ContentValues v = new ContentValues();
        v.put(CallLog.Calls.NUMBER, number);
        v.put(CallLog.Calls.CACHED_NAME, cachedName);
        v.put(CallLog.Calls.TYPE, type);
        v.put(CallLog.Calls.DATE, date);
        // These constants name the calls table's name and subscription_id columns; a null account
        // is stored as NULL.
        v.put(CallLog.Calls.PHONE_ACCOUNT_ID, account);
        RuntimeEnvironment.getApplication().getContentResolver().insert(CallLog.Calls.CONTENT_URI, v);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // Each contact row holds exactly one number; type defaults to 2, the mobile phone type.
        db.execSQL("CREATE TABLE contacts(_id INTEGER PRIMARY KEY, display_name TEXT, lookup TEXT, starred INTEGER"
                + " DEFAULT 0, photo_uri TEXT, has_phone_number INTEGER DEFAULT 1, number TEXT, type INTEGER DEFAULT 2)");
        // Each contact yields one phone row, with number as data1, type as data2 and is_primary 1,
        // so phone and lookup queries read the same rows.
        db.execSQL("CREATE VIEW data AS SELECT *, number AS data1, type AS data2, 1 AS is_primary FROM contacts");
        db.execSQL("CREATE TABLE calls(_id INTEGER PRIMARY KEY, number TEXT, type INTEGER, date INTEGER, duration"
                + " INTEGER DEFAULT 0, presentation INTEGER DEFAULT 1, name TEXT, subscription_id TEXT, new INTEGER DEFAULT 1)");
        return true;
    }

    private static String table(Uri uri) {
        // The first segment is the table: contacts, calls, or data for data/phones, where the rest
        // of the path is ignored; a uri without a path throws.
        return uri.getPathSegments().get(0);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        if ("phone_lookup".equals(table(uri))) {
            // The caller's selection and args are ignored here; e.g. +27821234567 and 0821234567
            // both end in 821234567 and match.
            return db.query("data", projection, "substr(number, -9) = substr(?, -9)",
                    new String[]{uri.getLastPathSegment()}, null, null, null);
        }
        return db.query(table(uri), projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if ("contacts".equals(table(uri))) {
            // The lookup key is built from the name, e.g. key-Ann, so two contacts with one name
            // share a key.
            values.put("lookup", "key-" + values.getAsString("display_name"));
        }
        // The result is the given uri with the new row id appended; a failed insert gives id -1.
        return Uri.withAppendedPath(uri, Long.toString(db.insert(table(uri), null, values)));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, selection, args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(table(uri), selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
