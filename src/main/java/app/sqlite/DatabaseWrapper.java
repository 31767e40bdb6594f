package app.sqlite;

import android.database.sqlite.SQLiteDatabase;

/** Wrapper of an open SQLite database, kept while it wraps the same database object. */
public final class DatabaseWrapper {
    /**
     * Final, so a wrapper never switches to another database object.
     */
    public final SQLiteDatabase database;

    public DatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }
}
