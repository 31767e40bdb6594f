package files;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Gives a content URI for a file outside the folders the app's own provider serves, through an
 * androidx FileProvider registered under "&lt;package&gt;.fileprovider".
 */
public final class FileUriResolver {
    private FileUriResolver() {
    }

    /** Throws IllegalArgumentException when no provider serves the file. */
    public static Uri resolveUri(Context context, File file) {
        // The authority must match a FileProvider declared in the manifest, or getUriForFile
        // throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
