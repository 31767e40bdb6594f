package support;

import android.content.Context;

import java.io.File;

/**
 * Supplies the directory the request cache is kept in, under the app's cache directory. The kind
 * is kept from the callers; every kind supplies the same directory.
 */
public final class CacheDirSupplier {
    public final Context context;
    public final int kind;

    public CacheDirSupplier(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    public final File get() {
        // Same directory for every kind; the directory is not created here.
        return new File(this.context.getCacheDir(), "volley");
    }
}
