package app.exif;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;

/**
 * Reads the EXIF tags of an image stream (through androidx ExifInterface).
 */
public final class ExifReader {

    private final ExifInterface exif;
    /** Byte order the tag values are decoded with. */
    public final ByteOrder byteOrder = ByteOrder.BIG_ENDIAN;

    public ExifReader(InputStream in) throws IOException {
        exif = new ExifInterface(in);
    }

    /** The tag with this name (ExifInterface.TAG_*), or null when the image has none. */
    public ExifTag findTag(String name) {
        String value = exif.getAttribute(name);
        // A missing tag gives null rather than an empty tag, so callers test presence with a null
        // check.
        return value == null ? null : new ExifTag(name, value);
    }
}
