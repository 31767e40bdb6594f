package app.loaders;

import android.content.Context;
import android.net.Uri;

import androidx.loader.content.CursorLoader;

/**
 * A loader of rows from a content provider (the call log, contacts) run by the screen's
 * LoaderManager. {@link #id} is the loader id the manager registered it under, so one callback
 * can tell its loaders apart.
 */
public class DataLoader extends CursorLoader {

    /** The id the loader was registered under; -1 before registration. */
    public int id = -1;

    public DataLoader(Context context, Uri uri, String[] projection, String selection,
                      String[] selectionArgs, String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public void registerListener(int id, OnLoadCompleteListener<android.database.Cursor> listener) {
        // The id is stored after super, so it always matches the id the LoaderManager registered.
        // It stays -1 if the loader is never registered.
        super.registerListener(id, listener);
        this.id = id;
    }
}
