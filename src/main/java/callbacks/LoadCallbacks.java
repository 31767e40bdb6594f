package callbacks;

import app.loading.LoaderListener;

/**
 * Loader callbacks of an activity that loads call-log rows (contact card history, recents search).
 */
public interface LoadCallbacks extends LoaderListener {

    /** Intent flags the loader screens are started with: none. */
    int launchMode = 0;
}
