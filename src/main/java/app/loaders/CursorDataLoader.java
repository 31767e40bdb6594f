package app.loaders;

import android.content.Context;
import android.net.Uri;

/**
 * Loads the rows of a content URI in the provider's own order (the call log list).
 */
public class CursorDataLoader extends DataLoader {

    public CursorDataLoader(Context context, Uri uri, String[] projection, String selection,
                            String[] selectionArgs) {
        // A null sort order leaves the rows in the provider's default order.
        super(context, uri, projection, selection, selectionArgs, null);
    }
}
