package app.setup2;

import android.os.Environment;

import java.io.File;

public abstract class StoragePaths
{

	public static final int NONE = 0;

	/** Returns the given path under the external storage directory. */
	public static String getStoragePath( String path )
	{
		// The path is appended after a separator with no normalization.
		return Environment.getExternalStorageDirectory() + File.separator + path;
	}

}
