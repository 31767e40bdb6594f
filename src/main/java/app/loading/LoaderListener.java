package app.loading;

import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.loaders.DataLoader;

/**
 * Loader callbacks of a screen that runs {@link DataLoader}s: the screen builds its loader, gets
 * each result and is told when the data goes away. The LoaderManager's own callbacks forward to
 * these.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public interface LoaderListener extends LoaderManager.LoaderCallbacks {

    /** The loader to run; called when the manager starts (or restarts) it. */
    DataLoader createLoader();

    /** A result of the loader: a Cursor for the call log and contact loaders. */
    void onLoadFinished(DataLoader loader, Object data);

    /** The last result is no longer valid and must not be used. */
    void onLoaderReset();

    @Override
    default Loader onCreateLoader(int id, Bundle args) {
        // The id and args are ignored, so a listener builds the same kind of loader for every id.
        return createLoader();
    }

    @Override
    default void onLoadFinished(Loader loader, Object data) {
        // Only DataLoaders may reach this; any other loader fails the cast.
        onLoadFinished((DataLoader) loader, data);
    }

    @Override
    default void onLoaderReset(Loader loader) {
        // The loader is dropped, so a listener can't tell which of its loaders was reset.
        onLoaderReset();
    }
}
