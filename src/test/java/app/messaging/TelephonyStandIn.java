/*
 * An in-memory SQLite provider is registered under the sms, mms and mms-sms authorities and
 * answers the app's Telephony calls in tests. Each query, insert, update and delete on sms or mms
 * first passes the uri through route. That call maps the path to a table, a fixed row filter and,
 * for box paths, the column that marks the box; the filter is ANDed with the caller's selection.
 * Columns named in a projection or in written values are added before the statement runs. Thread
 * ids come from a threads table keyed by the joined recipients.
 */
package app.messaging;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import java.util.List;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * Not a test: stands in for the platform's Telephony provider (authorities sms, mms, mms-sms), which Robolectric
 * lacks: an in-memory SQLite store of SMS rows, MMS rows with their addresses and parts, and threads by recipients.
 * Columns are added as the app first names them.
 */
public final class TelephonyStandIn extends ContentProvider {
    /**
     * The database lives as long as the provider, and install makes a new provider each time, so
     * each install starts with empty tables.
     */
    private final SQLiteDatabase db = SQLiteDatabase.create(null);

    /** Installs a new, empty provider for the running test. */
    public static TelephonyStandIn install() {
        TelephonyStandIn provider = new TelephonyStandIn();
        // One instance serves all three authorities, so sms, mms and thread rows share one
        // database.
        for (String authority : new String[] {"sms", "mms", "mms-sms"}) {
            ShadowContentResolver.registerProviderInternal(authority, provider);
        }
        return provider;
    }

    private TelephonyStandIn() {
        // Only base columns are declared here; the box columns default to 1, the inbox value, and
        // addColumns widens the tables later.
        db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, type INTEGER DEFAULT 1,"
                + " sub_id INTEGER DEFAULT -1, date INTEGER, address TEXT, body TEXT, status INTEGER DEFAULT -1)");
        db.execSQL("CREATE TABLE pdu (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, msg_box INTEGER DEFAULT 1,"
                + " sub_id INTEGER DEFAULT -1, date INTEGER, sub TEXT, m_type INTEGER)");
        db.execSQL("CREATE TABLE addr (_id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id INTEGER, address TEXT, type INTEGER)");
        db.execSQL("CREATE TABLE part (_id INTEGER PRIMARY KEY AUTOINCREMENT, mid INTEGER, ct TEXT, text TEXT)");
        // recipients is UNIQUE, so the INSERT OR IGNORE in query reuses the existing row for a
        // recipient list it has seen.
        db.execSQL("CREATE TABLE threads (_id INTEGER PRIMARY KEY AUTOINCREMENT, recipients TEXT UNIQUE)");
    }

    /** Table, row filter and the column the box of the path sets, for a content uri. */
    private static String[] route(Uri uri) {
        List<String> p = uri.getPathSegments();
        String first = p.isEmpty() ? "" : p.get(0);
        boolean sms = "sms".equals(uri.getAuthority());
        String box = sms ? "type" : "msg_box";
        switch (first) {
            case "":
                return new String[] {sms ? "sms" : "pdu", null, null};
            case "inbox":
                return new String[] {sms ? "sms" : "pdu", box + "=1", box};
            case "sent":
                return new String[] {sms ? "sms" : "pdu", box + "=2", box};
            case "outbox":
                return new String[] {sms ? "sms" : "pdu", box + "=4", box};
            case "part":
                return new String[] {"part", p.size() > 1 ? "_id=" + Long.parseLong(p.get(1)) : null, null};
            default:
                // Any other first segment must be a message id; a non-numeric one throws
                // NumberFormatException.
                long id = Long.parseLong(first);
                if (p.size() > 1) {
                    // The second segment is used as the table name; addr rows link to the message
                    // by msg_id, other sub-tables by mid.
                    return new String[] {p.get(1), ("addr".equals(p.get(1)) ? "msg_id=" : "mid=") + id, null};
                }
                return new String[] {sms ? "sms" : "pdu", "_id=" + id, null};
        }
    }

    private static String and(String a, String b) {
        // Either side may be null; when both are present, each is parenthesised so an OR in one
        // cannot widen the other.
        return a == null ? b : b == null ? a : "(" + a + ") AND (" + b + ")";
    }

    private void addColumns(String table, Iterable<String> columns) {
        java.util.Set<String> known = new java.util.HashSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (c.moveToNext()) {
                known.add(c.getString(1));
            }
        }
        for (String column : columns) {
            // known.add is false for a column already present or already added in this call, so
            // duplicates are skipped; names that are not lowercase letters and underscores, such
            // as count(*), are left out.
            if (known.add(column) && column.matches("[a-z_]+")) {
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column);
            }
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        if ("mms-sms".equals(uri.getAuthority())) {
            // All recipient parameters are joined with spaces, so the same recipients in another
            // order get another thread.
            String recipients = String.join(" ", uri.getQueryParameters("recipient"));
            db.execSQL("INSERT OR IGNORE INTO threads (recipients) VALUES (?)", new Object[] {recipients});
            MatrixCursor thread = new MatrixCursor(new String[] {"_id"});
            try (Cursor c = db.rawQuery("SELECT _id FROM threads WHERE recipients=?", new String[] {recipients})) {
                // After INSERT OR IGNORE the row for these recipients exists, so the first row
                // holds its id.
                c.moveToFirst();
                thread.addRow(new Object[] {c.getLong(0)});
            }
            return thread;
        }
        String[] r = route(uri);
        if (projection != null) {
            addColumns(r[0], java.util.Arrays.asList(projection));
        }
        boolean messages = "sms".equals(r[0]) || "pdu".equals(r[0]);
        // Message tables default to newest first when no sortOrder is given.
        return db.query(r[0], projection, and(r[1], selection), args, null, null,
                sortOrder != null ? sortOrder : messages ? "date DESC" : null);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String[] r = route(uri);
        // The copy keeps the caller's values unchanged when the box or link column is added below.
        ContentValues row = new ContentValues(values);
        if (r[2] != null && !row.containsKey(r[2])) {
            row.put(r[2], Integer.parseInt(r[1].substring(r[1].indexOf('=') + 1)));
        }
        if (r[1] != null && r[2] == null) {
            String[] key = r[1].split("=");
            row.put(key[0], Long.parseLong(key[1]));
        }
        addColumns(r[0], row.keySet());
        long id = db.insert(r[0], null, row);
        return ContentUris.withAppendedId(Uri.parse("content://" + uri.getAuthority() + ("part".equals(r[0]) ? "/part" : "")), id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        String[] r = route(uri);
        // New columns in the values are added first so the update does not fail on them.
        addColumns(r[0], values.keySet());
        return db.update(r[0], values, and(r[1], selection), args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        String[] r = route(uri);
        return db.delete(r[0], and(r[1], selection), args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
