package app.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.daldenia.rcssdk.utils.RcsMimeUtils;
import com.daldenia.vm.application.RcsApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Media helpers of file sending: the kind of a media file and shrinking images before they are
 * sent.
 */
public final class DurationUnitConverter {
    /** Media type of an image. */
    public static final int MEDIA_IMAGE = 0;
    /** Media type of a video. */
    public static final int MEDIA_VIDEO = 1;
    /** Any other file. */
    public static final int MEDIA_OTHER = -1;

    private DurationUnitConverter() {
    }

    /** {@link #MEDIA_IMAGE}, {@link #MEDIA_VIDEO} or {@link #MEDIA_OTHER}, from the file's MIME type. */
    public static int getMediaType(String path) {
        // A null path, or a name with no known type, gives MEDIA_OTHER.
        String mimeType = path != null ? RcsMimeUtils.guessMimeType(path) : null;
        if (mimeType == null) {
            return MEDIA_OTHER;
        }
        if (mimeType.startsWith("image/")) {
            return MEDIA_IMAGE;
        }
        return mimeType.startsWith("video/") ? MEDIA_VIDEO : MEDIA_OTHER;
    }

    /** Whether the content at uri has a MIME type of the given top-level type ("image", "video"). */
    public static boolean isMimeType(Uri uri, String topLevelType) {
        // The resolver's type wins; the path's extension is only a fallback.
        String mimeType = RcsApplication.instance.getContentResolver().getType(uri);
        if (mimeType == null && uri.getPath() != null) {
            mimeType = RcsMimeUtils.guessMimeType(uri.getPath());
        }
        // The slash keeps "image" from matching a type like "imagex/...".
        return mimeType != null && mimeType.startsWith(topLevelType + "/");
    }

    /**
     * Writes a JPEG copy of the image scaled so that its longer side is at most maxResolution
     * pixels, next to the source, and returns its path; null when the image can't be decoded.
     */
    public static String compressImage(File source, int maxResolution) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // This pass reads only the size. On a decode failure the width and height stay
        // non-positive, hence the check below.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), bounds);
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        if (longer <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Subsampling halves the size while the result stays at or above maxResolution. For
        // example, 4000x3000 with 1024 gives inSampleSize 2, decoding at about 2000x1500.
        while (longer / (options.inSampleSize * 2) >= maxResolution) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        if (bitmap == null) {
            return null;
        }
        // The scale is capped at 1, so small images are never enlarged. In the example, 1024/2000
        // gives 1024x768.
        float scale = Math.min(1f, maxResolution / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            // The unscaled bitmap is freed at once; only the scaled copy is used from here.
            bitmap.recycle();
            bitmap = scaled;
        }
        String name = source.getName();
        int dot = name.lastIndexOf('.');
        // "photo.png" becomes "photo_compressed.jpg". A leading-dot name such as ".x" keeps its
        // whole name. An existing target is overwritten.
        File target = new File(source.getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + "_compressed.jpg");
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } finally {
            // Runs even when compress or the stream throws, so the bitmap is always freed.
            bitmap.recycle();
        }
        return target.getPath();
    }
}
