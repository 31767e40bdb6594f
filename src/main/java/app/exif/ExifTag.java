package app.exif;

import java.nio.ByteOrder;

/**
 * One EXIF tag value as read by {@link ExifReader}.
 */
public final class ExifTag {

    public final String name;
    public final String value;

    public ExifTag(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * The value as an integer; the byte order is that of the image, already applied when the tag
     * was read. Throws NumberFormatException for a value that is not a number.
     */
    public int getIntValue(ByteOrder byteOrder) {
        // Surrounding spaces are dropped, so " 42" gives 42, while a rational such as "72/1" still
        // throws NumberFormatException.
        return Integer.parseInt(value.trim());
    }
}
