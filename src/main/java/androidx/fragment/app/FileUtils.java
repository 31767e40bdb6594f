package androidx.fragment.app;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.daldenia.rcssdk.RcsLog;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;

/**
 * The app's own static helpers that the build placed in this package: analytics events, copying
 * files and shared content into the app's directories, file sizes and names, and file-type texts.
 */
public final class FileUtils {

    private static final String TAG = "FileUtils";

    private FileUtils() {
    }

    // ---- analytics -------------------------------------------------------------------------

    /** Logs an analytics event; failures of the analytics service are only logged. */
    public static void x(String event, Bundle params) {
        try {
            // The holder creates the analytics instance on first use and may leave it null. The
            // instanceof check also skips null.
            Object analytics = androidx.viewpager2.widget.b_2.k().o;
            if (analytics instanceof FirebaseAnalytics) {
                ((FirebaseAnalytics) analytics).logEvent(event, params);
            }
        } catch (RuntimeException e) {
            // Analytics failures are only logged, so a missing or broken analytics service never
            // breaks the calling flow.
            RcsLog.w(TAG, "analytics event %s not logged", event);
        }
    }

    /** Logs an error event with its detail text (may be null). */
    public static void b(String event, String detail) {
        Bundle params = new Bundle();
        // A null detail still sends the event, just with empty params.
        if (detail != null) {
            params.putString("detail", detail);
        }
        x(event, params);
    }

    // ---- copying ---------------------------------------------------------------------------

    /** Writes size bytes of a channel to a file, replacing it. */
    public static void c(ReadableByteChannel source, File target, long size) throws IOException {
        try (FileOutputStream out = new FileOutputStream(target)) {
            FileChannel channel = out.getChannel();
            long done = 0;
            while (done < size) {
                // transferFrom may move fewer bytes than asked. The loop resumes at offset done
                // until size bytes are written.
                long n = channel.transferFrom(source, done, size - done);
                // A return of 0 means the source has no more bytes. The loop stops instead of
                // spinning, and the file keeps what was written without an error.
                if (n <= 0) {
                    break;
                }
                done += n;
            }
        }
    }

    /** Copies a file; returns the copy's path, or null when the copy failed. */
    public static String e(File source, File target) {
        try (FileInputStream in = new FileInputStream(source)) {
            // The size is taken before copying, so bytes appended to the source during the copy
            // are not copied.
            c(in.getChannel(), target, source.length());
            return target.getAbsolutePath();
        } catch (IOException ex) {
            RcsLog.e(TAG, "copy %s failed", source.getPath());
            return null;
        }
    }

    private static boolean copy(InputStream in, File target) {
        try (OutputStream out = new FileOutputStream(target)) {
            // The copy uses an 8 KiB buffer.
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException ex) {
            // A partial copy is deleted so no truncated file stays behind.
            target.delete();
            return false;
        }
    }

    /**
     * Copies shared content into a directory under its display name (made unique there); returns
     * the copy's path, or null on failure.
     */
    public static String f(ContentResolver resolver, Uri uri, File directory) {
        String name = null;
        // A failed query or an empty cursor leaves name null, which falls through to the URI
        // fallback below.
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException ex) {
            RcsLog.w(TAG, "no display name for %s", uri);
        }
        if (TextUtils.isEmpty(name)) {
            name = uri.getLastPathSegment() != null ? new File(uri.getLastPathSegment()).getName() : "file";
        }
        // getName drops any directory parts, so the copy stays directly in directory. For example,
        // "../../a.txt" becomes "a.txt".
        name = new File(name).getName();
        // "." and ".." would name the directory itself or its parent.
        if (name.isEmpty() || ".".equals(name) || "..".equals(name)) {
            name = "file";
        }
        File target = new File(directory, s(directory, name));
        try (InputStream in = resolver.openInputStream(uri)) {
            // A null stream from the provider counts as failure, like a failed copy.
            if (in == null || !copy(in, target)) {
                return null;
            }
            return target.getAbsolutePath();
        } catch (IOException | SecurityException ex) {
            RcsLog.e(TAG, "copy of %s failed", uri);
            return null;
        }
    }

    /**
     * Saves a contact card (vCard content) into a directory as "name.vcf"; returns the path, or
     * null on failure.
     */
    public static String g(Context context, Uri vcardUri, File directory, String displayName) {
        // Characters not allowed in file names on common systems become "_". For example, "A/B: C"
        // gives "A_B_ C.vcf", and an empty name gives "contact.vcf".
        String name = (TextUtils.isEmpty(displayName) ? "contact" : displayName.replaceAll("[\\\\/:*?\"<>|]", "_")) + ".vcf";
        File target = new File(directory, s(directory, name));
        try (InputStream in = context.getContentResolver().openInputStream(vcardUri)) {
            if (in == null || !copy(in, target)) {
                return null;
            }
            return target.getAbsolutePath();
        } catch (IOException | SecurityException ex) {
            RcsLog.e(TAG, "vCard export of %s failed", vcardUri);
            return null;
        }
    }

    // ---- names, paths, sizes ---------------------------------------------------------------

    /** The file a chat file row shows as thumbnail (loaded by Glide). */
    public static File m(Context context, String fileName) {
        // The given name is used directly as the path.
        return new File(fileName);
    }

    /** Local path of a file or media-store URI, or null when it has none. */
    public static String p(Context context, Uri uri) {
        // file URIs carry the path themselves, so no query is needed.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            // A missing row or a null DATA column gives null.
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        } catch (RuntimeException ex) {
            RcsLog.w(TAG, "no local path for %s", uri);
        }
        return null;
    }

    /** A string resource with the file's name filled in. */
    public static String q(int resId, Context context, String fileName) {
        // A null name becomes "". Only the last segment is shown, so "/a/b/photo.jpg" shows as
        // "photo.jpg".
        return context.getString(resId, fileName == null ? "" : new File(fileName).getName());
    }

    /** A name that no file in the directory has yet: "name", then "name_1.ext", "name_2.ext" ... */
    public static String s(File directory, String name) {
        if (!new File(directory, name).exists()) {
            return name;
        }
        // The suffix goes before the last dot: "photo.jpg" becomes "photo_1.jpg", then
        // "photo_2.jpg", and "a.tar.gz" becomes "a.tar_1.gz". With dot > 0, a leading-dot name
        // such as ".nomedia" counts as having no extension and becomes ".nomedia_1".
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String extension = dot > 0 ? name.substring(dot) : "";
        // The loop runs until a free name is found and has no upper bound.
        for (int i = 1; ; i++) {
            String candidate = base + "_" + i + extension;
            if (!new File(directory, candidate).exists()) {
                return candidate;
            }
        }
    }

    /** True when a limit is set (above 0) and the file is larger than it. */
    public static boolean t(long maxSize, String path) {
        // A limit of 0 or less means no limit. length() is 0 for a missing file, so a missing file
        // is never too large.
        return maxSize > 0 && path != null && new File(path).length() > maxSize;
    }

    /** True for word-processor documents (Word, OpenXML text). */
    public static boolean v(String mimeType) {
        // startsWith also matches types with parameters such as "; charset=...". The OpenXML
        // prefix covers both document and template types.
        return mimeType != null && (mimeType.startsWith("application/msword")
                || mimeType.startsWith("application/vnd.openxmlformats-officedocument.wordprocessingml"));
    }
}
