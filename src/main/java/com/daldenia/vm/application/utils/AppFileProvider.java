/*
 * Turns app files into content URIs and opens or deletes them again through this provider.
 * resolveUri finds a folder marker in the file path, and toContentUri keeps only that marker plus
 * the file name as the URI path. openFile and delete map that path back under the files or cache
 * directory. attachInfo rejects a manifest entry that is exported or lacks grantUriPermissions.
 * The query, insert, update and getType methods return null or 0.
 */
package com.daldenia.vm.application.utils;

import files.FileUriResolver;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daldenia.rcssdk.RcsLog;

import java.io.File;
import java.io.FileNotFoundException;

public class AppFileProvider extends ContentProvider {
    private static final String authority = "za.co.rain.raintalk.application.utils.AppFileProvider";
    private static final String scheme = "content";
    /**
     * Folder markers have a separator on both sides, so a match needs the whole folder name
     * between separators, and they double as URI path prefixes. openFile looks up the voice
     * message, log file and MMS store markers under the files directory and mmsTmpPath under the
     * cache directory.
     */
    public static final String voiceMessagePath = File.separator + "voicemessages" + File.separator;
    public static final String logFilesPath = File.separator + "logfiles" + File.separator;
    public static final String mmsTmpPath = File.separator + "mmstmp" + File.separator;
    public static final String mmsStorePath = File.separator + "mmsstore" + File.separator;

    public AppFileProvider() {
    }

    /**
     * Only the file name is kept after subdir, so any folders between the marker and the file are
     * dropped. A null subdir gives a path without a marker, which openFile rejects as an unknown
     * Uri.
     */
    public static Uri toContentUri(File file, String subdir) {
        Uri.Builder builder = new Uri.Builder();
        builder.authority(authority);
        builder.scheme(scheme);
        if (subdir != null) {
            builder.path(new StringBuilder(subdir).append(file.getName()).toString());
        } else {
            builder.path(file.getName());
        }
        return builder.build();
    }

    public static Uri resolveUri(Context context, File file) {
        Uri content = null;
        if (file.getPath().contains(voiceMessagePath)) {
            content = AppFileProvider.toContentUri(file, voiceMessagePath);
        } else if (file.getPath().contains(logFilesPath)) {
            content = AppFileProvider.toContentUri(file, logFilesPath);
        } else if (file.getPath().contains(mmsStorePath)) {
            content = AppFileProvider.toContentUri(file, mmsStorePath);
        } else {
            try {
                // Any other file, including those under mmsTmpPath, is resolved by
                // FileUriResolver. An IllegalArgumentException from it is logged and the method
                // returns null, so callers must handle a null Uri.
                content = FileUriResolver.resolveUri(context, file);
                file.getAbsolutePath();
            } catch (IllegalArgumentException iae) {
                content = null;
                RcsLog.e("FileUtils", "getUriForFile", iae);
            }
        }
        return content;
    }

    @Override
    public final void attachInfo(@NonNull Context context, @NonNull ProviderInfo providerInfo) {
        super.attachInfo(context, providerInfo);
        // super.attachInfo runs first so the context is attached. The checks then make provider
        // setup fail with a SecurityException if the manifest exports it or omits
        // grantUriPermissions, so other apps reach files through URI permission grants.
        if (providerInfo.exported) {
            throw new SecurityException("Provider must not be exported");
        }
        if (!providerInfo.grantUriPermissions) {
            throw new SecurityException("Provider must grant uri permissions");
        }
    }

    @Override
    public final boolean onCreate() {
        return true;
    }

    @Override
    public final ParcelFileDescriptor openFile(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException {
        String path = uri.getPath();
        // A null or empty path fails before the mode is looked at.
        if (TextUtils.isEmpty(path)) {
            throw new FileNotFoundException("Uri path empty");
        }
        int fileMode;
        // Maps the ContentResolver mode string to ParcelFileDescriptor flags, and every write mode
        // adds MODE_CREATE. An unrecognised mode such as "rwa" throws IllegalArgumentException
        // rather than FileNotFoundException.
        if ("r".equals(mode)) {
            fileMode = ParcelFileDescriptor.MODE_READ_ONLY;
        } else if ("w".equals(mode) || "wt".equals(mode)) {
            fileMode = ParcelFileDescriptor.MODE_WRITE_ONLY | ParcelFileDescriptor.MODE_CREATE
                    | ParcelFileDescriptor.MODE_TRUNCATE;
        } else if ("wa".equals(mode)) {
            fileMode = ParcelFileDescriptor.MODE_WRITE_ONLY | ParcelFileDescriptor.MODE_CREATE
                    | ParcelFileDescriptor.MODE_APPEND;
        } else if ("rw".equals(mode)) {
            fileMode = ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE;
        } else if ("rwt".equals(mode)){
            fileMode = ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE
                    | ParcelFileDescriptor.MODE_TRUNCATE;
        } else {
            throw new IllegalArgumentException("Invalid mode: " + mode);
        }
        File file = null;
        // The URI path already starts with the marker, so it is appended to the base directory.
        // For example, /voicemessages/m1.amr opens <filesDir>/voicemessages/m1.amr, while
        // /mmstmp/x.jpg opens under getCacheDir().
        if (path.contains(voiceMessagePath) || path.contains(logFilesPath)
                || path.contains(mmsStorePath)) {
            file = new File(getContext().getFilesDir(), path);
        } else if (path.contains(mmsTmpPath)) {
            file = new File(getContext().getCacheDir(), path);
        } else {
            throw new FileNotFoundException("Unknown Uri");
        }

        return ParcelFileDescriptor.open(file, fileMode);
    }

    @Nullable
    @Override
    public final String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public final Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        return null;
    }

    @Nullable
    @Override
    public final Cursor query(@NonNull Uri uri, @Nullable String[] strings, @Nullable String s, @Nullable String[] strings1, @Nullable String s1) {
        return null;
    }

    @Override
    public final int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String s, @Nullable String[] strings) {
        return 0;
    }

    @Override
    public final int delete(@NonNull Uri uri, @Nullable String s, @Nullable String[] strings) {
        //accepting only mms file deletion
        String path = uri.getPath();
        boolean result = false;
        // Only paths with the mmstmp marker are looked up, under the cache directory. The method
        // returns 1 when File.delete succeeds, and 0 for other paths or a failed delete.
        if (path.contains(mmsTmpPath)) {
            File file = new File(getContext().getCacheDir(), path);
            result = file.delete();
        }
        return result? 1:0;
    }
}
