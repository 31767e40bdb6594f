package loaders;

import android.content.Context;
import android.net.Uri;

import app.loaders.DataLoader;

/**
 * Loads the call-log rows a query matches (search, a contact's history), newest first.
 */
public class QueryLoader extends DataLoader {

    public QueryLoader(Context context, Uri uri, String[] projection, String selection,
                       String[] selectionArgs) {
        // The sort order is fixed to the date column, descending; callers cannot change it.
        super(context, uri, projection, selection, selectionArgs, "date DESC");
    }
}
