/*
 * Groups static helpers of several kinds. Many read fields from a length-prefixed Parcel layout.
 * readObjectHeader checks the object header and returns the object's end position. Each field
 * reader takes the field's header int, derives the payload size with readHeaderSize and reads the
 * value; variable-size readers then jump to the field's end, and enforceEndPosition finally checks
 * that reading stopped exactly at the object end. Another group keeps diagnostic log files under
 * the app's files directory: startLogging clears old files through stopLogging before pointing
 * RcsLog at a fresh file, and getLogShareIntent packages the current log for a send intent. The
 * rest adjust TextView metrics and text parameters, build dialogs, encode durations, grow
 * capacities, cache a database wrapper and copy streams.
 */
package app.util;

import com.daldenia.vm.application.R;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.method.PasswordTransformationMethod;
import android.view.ActionMode;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.measurement.Concat;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.utils.RcsMimeUtils;
import com.daldenia.vm.application.utils.AppFileProvider;

import app.duration.DurationCompanion;
import app.duration.DurationSupport;
import app.duration.DurationUnitType;
import app.ranges.RangeUtils;
import app.rcs.ConfigUtils;
import app.runtime.NullSafety;
import app.sqlite.DatabaseWrapper;
import app.streams.ByteSink;
import app.streams.ByteSource;
import androidx.core.util.Preconditions;
import androidx.core.widget.TextViewCompat;
import app.text.TextMetricsParams;
import app.timing.DurationUnits;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import android.icu.text.DecimalFormatSymbols;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public abstract class ParcelLogUtils {
    /**
     * Fixed-size readers (this one, readFloat, readInt, readLong, readBoolean, readByte) require
     * the header's size to equal the primitive width exactly and throw ParseException otherwise,
     * so the position ends right after the value with no skipping.
     */
    public static double readDouble(Parcel parcel, int header) {
        validateFixedSizeFromHeader(parcel, header, 8);
        return parcel.readDouble();
    }

    public static float readFloat(Parcel parcel, int header) {
        validateFixedSizeFromHeader(parcel, header, 4);
        return parcel.readFloat();
    }

    /**
     * Nullable fixed-size readers treat a size of 0 as an absent value and return null after
     * consuming only the header size; any other size must equal the primitive width, here 4 for a
     * Float.
     */
    public static Float readNullableFloat(Parcel parcel, int header) {
        int readHeaderSize = readHeaderSize(parcel, header);
        if (readHeaderSize == 0) {
            return null;
        }
        validateFixedSize(parcel, readHeaderSize, 4);
        return Float.valueOf(parcel.readFloat());
    }

    public static IBinder readNullableBinder(Parcel parcel, int header) {
        int readHeaderSize = readHeaderSize(parcel, header);
        // The position is captured after readHeaderSize, which may itself consume an extra int, so
        // dataPosition + size lands exactly on the next field's header.
        int dataPosition = parcel.dataPosition();
        if (readHeaderSize == 0) {
            return null;
        }
        IBinder readStrongBinder = parcel.readStrongBinder();
        // Jumping to the recorded end instead of staying where the binder read stopped keeps the
        // cursor aligned even when the field holds more bytes than the read consumed.
        parcel.setDataPosition(dataPosition + readHeaderSize);
        return readStrongBinder;
    }

    public static int readInt(Parcel parcel, int header) {
        validateFixedSizeFromHeader(parcel, header, 4);
        return parcel.readInt();
    }

    public static Integer readNullableInt(Parcel parcel, int header) {
        int readHeaderSize = readHeaderSize(parcel, header);
        if (readHeaderSize == 0) {
            return null;
        }
        validateFixedSize(parcel, readHeaderSize, 4);
        return Integer.valueOf(parcel.readInt());
    }

    public static long readLong(Parcel parcel, int header) {
        validateFixedSizeFromHeader(parcel, header, 8);
        return parcel.readLong();
    }

    public static Long readNullableLong(Parcel parcel, int header) {
        int readHeaderSize = readHeaderSize(parcel, header);
        if (readHeaderSize == 0) {
            return null;
        }
        validateFixedSize(parcel, readHeaderSize, 8);
        return Long.valueOf(parcel.readLong());
    }

    // The size sits in the upper 16 bits of the header unless they are all set,
    // in which case the size follows as a separate int.
    public static int readHeaderSize(Parcel parcel, int header) {
        // Example: header 0x00040003 has upper bits 0x0004, giving size 4; header 0xFFFF0003 makes
        // the size the next int in the parcel, which advances the position. The char cast keeps
        // the size unsigned, so upper bits 0xFFFE give 65534 rather than a negative number.
        return (header & -65536) != -65536 ? (char) (header >> 16) : parcel.readInt();
    }

    public static void setFirstBaselineToTop(final TextView textView, final int insetTop) {
        Preconditions.checkArgumentNonnegative(insetTop);
        // On API 28 and later the platform setter applies the inset; below that only the top
        // padding is adjusted.
        if (Build.VERSION.SDK_INT >= 28) {
            textView.setFirstBaselineToTopHeight(insetTop);
        } else {
            Paint.FontMetricsInt fontMetricsInt = textView.getPaint().getFontMetricsInt();
            final int fontTop = textView.getIncludeFontPadding() ? fontMetricsInt.top : fontMetricsInt.ascent;
            // fontTop is negative (top when font padding is included, otherwise ascent), so
            // fontTop + insetTop is the padding that puts the first baseline insetTop pixels below
            // the view's top; ascent -20 and insetTop 32 give padding 12. Insets not larger than
            // |fontTop| would need negative padding and leave it unchanged.
            if (insetTop > Math.abs(fontTop)) {
                textView.setPadding(textView.getPaddingLeft(), fontTop + insetTop, textView.getPaddingRight(), textView.getPaddingBottom());
            }
        }
    }

    public static void setLastBaselineToBottom(final TextView textView, final int insetBottom) {
        Preconditions.checkArgumentNonnegative(insetBottom);
        final Paint paint = textView.getPaint();
        final Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        int fontBottom;
        if (textView.getIncludeFontPadding()) {
            fontBottom = fontMetricsInt.bottom;
        }
        else {
            fontBottom = fontMetricsInt.descent;
        }
        // fontBottom is positive (bottom or descent), so bottom padding insetBottom - fontBottom
        // puts the last baseline insetBottom pixels above the view's bottom; descent 5 and
        // insetBottom 16 give padding 11. Smaller insets leave the padding unchanged, and unlike
        // the top variant there is no platform branch.
        if (insetBottom > Math.abs(fontBottom)) {
            textView.setPadding(textView.getPaddingLeft(), textView.getPaddingTop(), textView.getPaddingRight(), insetBottom - fontBottom);
        }
    }

    public static void setLineHeight(final TextView textView, final int lineHeight) {
        Preconditions.checkArgumentNonnegative(lineHeight);
        // With a null argument getFontMetricsInt returns the font's recommended line spacing, and
        // the difference is added as extra spacing with multiplier 1; spacing 19 and lineHeight 24
        // add 5. When they are equal the current spacing is left untouched.
        final int fontMetricsInt = textView.getPaint().getFontMetricsInt((Paint.FontMetricsInt)null);
        if (lineHeight != fontMetricsInt) {
            textView.setLineSpacing((float)(lineHeight - fontMetricsInt), 1.0f);
        }
    }

    public static boolean hasLogFiles(Context context) {
        // True when either the issue log or the startup log exists; the zip is not considered.
        return ParcelLogUtils.getLogFile(context, "issuelog.txt").exists() || getLogFile(context, "startuplog.txt").exists();
    }

    /**
     * Advances past a field's payload without reading it, for fields the caller does not handle;
     * the position is taken after readHeaderSize, which matters when the size comes from an extra
     * int.
     */
    public static void skipUnknownField(Parcel parcel, int header) {
        int headerSize = readHeaderSize(parcel, header);
        parcel.setDataPosition(parcel.dataPosition() + headerSize);
    }

    public static boolean startLogging(final Context context) {
        final File logFile = getLogFile(context, "issuelog.txt");
        // stopLogging detaches file output and deletes the issue log, startup log and zip, so a
        // new session never appends to an old file; if any deletion fails, logging is not started
        // and false is returned.
        if (!stopLogging(context)) {
            RcsLog.e("LogUtils", "startLogging(2) failed to delete existing files!");
            return false;
        }
        // Points RcsLog at the new issue log with byte level 4 and a maximum size from the
        // log_max_octets integer resource.
        RcsLog.setFile(logFile.getAbsolutePath(), (byte)4, ConfigUtils.getResources2().getInteger(R.integer.log_max_octets));
        final Date value = new Date();
        // Header lines at warning level record the session start, app flavor and version, device
        // and ABIs, so each shared log identifies where it came from.
        RcsLog.w("LogUtils", "Logging started at: %s", value);
        RcsLog.w("LogUtils", "App flavor %s, version name: %s code: %d", "raintalk", "1.31.2", 161);
        RcsLog.w("LogUtils", "App profile version (default): %s", "1.31.2");
        RcsLog.w("LogUtils", "%s", deviceInfo());
        RcsLog.w("LogUtils", "%s", abiInfo());
        return true;
    }

    public static boolean stopLogging(Context context) {
        // Clearing the RcsLog file target comes first so the log file is no longer the output when
        // it is deleted.
        RcsLog.setFile((String)null, (byte) 4, 0);
        File logFile = getLogFile(context, "issuelog.txt");

        boolean logDeleted;
        // A file that does not exist counts as deleted, so the result is false only when an
        // existing file could not be removed.
        if (logFile.exists()) {
            logDeleted = logFile.delete();
        } else {
            logDeleted = true;
        }

        File startupFile = getLogFile(context, "startuplog.txt");
        boolean startupDeleted;
        if (startupFile.exists()) {
            startupDeleted = startupFile.delete();
        } else {
            startupDeleted = true;
        }

        File zipFile = getLogFile(context, "issuelog.zip");
        boolean zipDeleted;
        if (zipFile.exists()) {
            zipDeleted = zipFile.delete();
        } else {
            zipDeleted = true;
        }

        // Logs which of the three deletions failed before returning the combined result.
        if (!logDeleted || !startupDeleted || !zipDeleted) {
            RcsLog.e("LogUtils", "stopLogging logFile: %b startupFile: %b zipFile: %b", new Object[]{Boolean.valueOf(logDeleted), Boolean.valueOf(startupDeleted), Boolean.valueOf(zipDeleted)});
        }

        return logDeleted && startupDeleted && zipDeleted;
    }

    // Values that fit are stored as nanoseconds shifted left by one; larger values
    // are stored as milliseconds with the lowest bit set.
    public static final long durationOf(int value, DurationUnitType unit) {
        NullSafety.checkParameterNotNull(unit, "unit");
        long result;
        // Units ordered at or before SECONDS in DurationUnitType go straight to nanoseconds: even
        // the largest int of seconds is about 2.1e18 ns, which still fits after the shift.
        if (unit.compareTo(DurationUnitType.SECONDS) <= 0) {
            result = DurationUnits.convert(value, unit, DurationUnitType.NANOSECONDS) << 1;
            int companionToken = DurationCompanion.token;
            int supportToken = DurationSupport.token;
        } else {
            long longValue = value;
            DurationUnitType nanoseconds = DurationUnitType.NANOSECONDS;
            // maxValue is the largest nanosecond magnitude this encoding uses, expressed in the
            // caller's unit; for MINUTES it is about 76.8 million, so 2 minutes is stored as
            // 120,000,000,000 ns << 1 = 240,000,000,000.
            long maxValue = DurationUnits.convert(4611686018426999999L, nanoseconds, unit);
            long minValue = -maxValue;
            if (minValue < maxValue) {
                long maxMod = maxValue % 1L;
                long maxRemainder = maxMod < 0L ? maxMod + 1L : maxMod;
                long minMod = minValue % 1L;
                long difference = (maxRemainder - (minMod < 0L ? minMod + 1L : minMod)) % 1L;
                maxValue -= difference < 0L ? difference + 1L : difference;
            }
            if (minValue <= longValue && longValue <= maxValue) {
                result = DurationUnits.convert(longValue, unit, nanoseconds) << 1;
                int companionToken = DurationCompanion.token;
                int supportToken = DurationSupport.token;
            } else {
                // Values too large for nanoseconds become milliseconds, clamped to
                // ±4611686018427387903 so the shift cannot overflow, then tagged with low bit 1;
                // 100,000,000 minutes becomes 6,000,000,000,000 ms, stored as 12,000,000,000,001.
                DurationUnitType milliseconds = DurationUnitType.MILLISECONDS;
                NullSafety.checkParameterNotNull(milliseconds, "targetUnit");
                result = (RangeUtils.coerceIn(milliseconds.timeUnit.convert(longValue, unit.timeUnit), -4611686018427387903L, 4611686018427387903L) << 1) + 1L;
                int companionToken = DurationCompanion.token;
                int supportToken = DurationSupport.token;
            }
        }
        return result;
    }

    /**
     * Delegates to TextViewCompat, which hands back the inner callback of its own wrapper.
     */
    public static ActionMode.Callback unwrapActionModeCallback(final ActionMode.Callback callback) {
        return TextViewCompat.unwrapCustomSelectionActionModeCallback(callback);
    }

    /**
     * Reads the object's header int and returns the absolute position where the object ends, to be
     * passed to enforceEndPosition after all fields are read. The low 16 bits must equal 20293,
     * otherwise ParseException reports the header in hex.
     */
    public static int readObjectHeader(final Parcel parcel) {
        final int header = parcel.readInt();
        final int headerSize = readHeaderSize(parcel, header);
        final int dataPosition = parcel.dataPosition();
        if ((char)header == 20293) {
            final int end = headerSize + dataPosition;
            // end >= dataPosition rejects sizes whose sum overflowed to a negative int, and end <=
            // dataSize rejects objects claiming more bytes than the parcel holds; at position 4
            // with size 100 and dataSize 104, end 104 is accepted.
            if (end >= dataPosition && end <= parcel.dataSize()) {
                return end;
            }
            throw new SafeParcelReader.ParseException(StringConcat.joinLabeled("Size read is invalid start=", " end=", dataPosition, end), parcel);
        }
        else {
            final StringBuilder sb = new StringBuilder("Expected object header. Got 0x");
            sb.append(Integer.toHexString(header));
            throw new SafeParcelReader.ParseException(sb.toString(), parcel);
        }
    }

    public static ActionMode.Callback wrapActionModeCallback(final ActionMode.Callback callback, final TextView textView) {
        // The wrapper class is private to androidx.core; TextViewCompat applies the same rule.
        return TextViewCompat.wrapCustomSelectionActionModeCallback(textView, callback);
    }

    /**
     * Throws ParseException when a field's size differs from the expected width; the message
     * carries both sizes, the actual one also in hex.
     */
    public static void validateFixedSize(final Parcel parcel, final int size, final int expected) {
        if (size == expected) {
            return;
        }
        final String hexString = Integer.toHexString(size);
        final String message = Concat.m(new StringBuilder("Expected size ").append(expected).append(" got ").append(size).append(" (0x"), hexString, ")");
        throw new SafeParcelReader.ParseException(message, parcel);
    }

    /**
     * Same check as validateFixedSize, but derives the size from the header first, which may
     * consume an extra int.
     */
    public static void validateFixedSizeFromHeader(final Parcel parcel, final int header, final int expected) {
        final int headerSize = readHeaderSize(parcel, header);
        if (headerSize == expected) {
            return;
        }
        final String hexString = Integer.toHexString(headerSize);
        final String message = Concat.m(new StringBuilder("Expected size ").append(expected).append(" got ").append(headerSize).append(" (0x"), hexString, ")");
        throw new SafeParcelReader.ParseException(message, parcel);
    }

    /**
     * Null is ignored; runtime exceptions from close propagate while checked exceptions such as
     * IOException are swallowed.
     */
    public static void closeQuietly(final Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (Exception ex2) {}
    }

    /**
     * An int[] is widened into a new long[]; a long[] is returned as the same instance, not
     * copied; anything else, including null, yields null.
     */
    public static long[] toLongArray(final Serializable serializable) {
        boolean isIntArray = serializable instanceof int[];
        final int first = 0;
        if (isIntArray) {
            final int[] ints = (int[])serializable;
            final long[] longs = new long[ints.length];
            for (int i = first; i < ints.length; ++i) {
                longs[i] = ints[i];
            }
            return longs;
        }
        if (serializable instanceof long[]) {
            return (long[])serializable;
        }
        return null;
    }

    /**
     * Copies exactly i bytes through an 8192-byte buffer, and a non-positive i copies nothing. A
     * read returning fewer bytes than requested throws IOException instead of retrying, so 20000
     * bytes need reads of 8192, 8192 and 3616, each filled completely.
     */
    public static void copyBytes(final ByteSource byteSource, final ByteSink byteSink, int i) throws IOException {
        final byte[] buffer = new byte[8192];
        while (i > 0) {
            final int min = Math.min(i, 8192);
            final int read = byteSource.read(buffer, 0, min);
            if (read != min) {
                throw new IOException("Failed to copy the given amount of bytes from the inputstream to the output stream.");
            }
            i -= read;
            byteSink.write(buffer, 0, read);
        }
    }

    /**
     * Copies until end of stream in 8192-byte chunks; neither stream is closed or flushed here.
     */
    public static void copyStream(final InputStream inputStream, final OutputStream outputStream) throws IOException {
        final byte[] buffer = new byte[8192];
        while (true) {
            final int read = inputStream.read(buffer);
            if (read == -1) {
                break;
            }
            outputStream.write(buffer, 0, read);
        }
    }

    /**
     * The payload is the unscaled value as a big-endian two's-complement byte array followed by
     * the scale int, so the bytes of 12345 with scale 2 give 123.45.
     */
    public static BigDecimal readBigDecimal(final Parcel parcel, final int header) {
        final int headerSize = readHeaderSize(parcel, header);
        final int dataPosition = parcel.dataPosition();
        if (headerSize == 0) {
            return null;
        }
        final byte[] byteArray = parcel.createByteArray();
        final int scale = parcel.readInt();
        parcel.setDataPosition(dataPosition + headerSize);
        return new BigDecimal(new BigInteger(byteArray), scale);
    }

    /**
     * As in the other variable-size readers, size 0 means null, and afterwards the cursor is moved
     * to the field's end rather than left where readBundle stopped.
     */
    public static Bundle readBundle(final Parcel parcel, final int header) {
        final int headerSize = readHeaderSize(parcel, header);
        final int dataPosition = parcel.dataPosition();
        if (headerSize == 0) {
            return null;
        }
        final Bundle bundle = parcel.readBundle();
        parcel.setDataPosition(dataPosition + headerSize);
        return bundle;
    }

    public static byte[] readByteArray(final Parcel parcel, final int header) {
        final int headerSize = readHeaderSize(parcel, header);
        final int dataPosition = parcel.dataPosition();
        if (headerSize == 0) {
            return null;
        }
        final byte[] byteArray = parcel.createByteArray();
        parcel.setDataPosition(dataPosition + headerSize);
        return byteArray;
    }

    public static int[] readIntArray(final Parcel parcel, final int header) {
        final int headerSize = readHeaderSize(parcel, header);
        final int dataPosition = parcel.dataPosition();
        if (headerSize == 0) {
            return null;
        }
        final int[] intArray = parcel.createIntArray();
        parcel.setDataPosition(dataPosition + headerSize);
        return intArray;
    }

    /**
     * The creator reads the object from the current position; any bytes it leaves unread inside
     * the field are skipped by the final jump.
     */
    public static Parcelable readParcelable(final Parcel parcel, final int header, final Parcelable.Creator creator) {
        final int headerSize = readHeaderSize(parcel, header);
        final int dataPosition = parcel.dataPosition();
        if (headerSize == 0) {
            return null;
        }
        final Parcelable parcelable = (Parcelable)creator.createFromParcel(parcel);
        parcel.setDataPosition(dataPosition + headerSize);
        return parcelable;
    }

    public static String readString(final Parcel parcel, final int header) {
        final int headerSize = readHeaderSize(parcel, header);
        final int dataPosition = parcel.dataPosition();
        if (headerSize == 0) {
            return null;
        }
        final String string = parcel.readString();
        parcel.setDataPosition(dataPosition + headerSize);
        return string;
    }

    public static ArrayList readStringArrayList(final Parcel parcel, final int header) {
        final int headerSize = readHeaderSize(parcel, header);
        final int dataPosition = parcel.dataPosition();
        if (headerSize == 0) {
            return null;
        }
        final ArrayList<String> stringArrayList = parcel.createStringArrayList();
        parcel.setDataPosition(dataPosition + headerSize);
        return stringArrayList;
    }

    /**
     * createTypedArray builds each element with the creator, taking the element count from the
     * parcel data.
     */
    public static Object[] readTypedArray(final Parcel parcel, final int header, final Parcelable.Creator creator) {
        final int headerSize = readHeaderSize(parcel, header);
        final int dataPosition = parcel.dataPosition();
        if (headerSize == 0) {
            return null;
        }
        final Object[] typedArray = parcel.createTypedArray(creator);
        parcel.setDataPosition(dataPosition + headerSize);
        return typedArray;
    }

    public static ArrayList readTypedArrayList(final Parcel parcel, final int header, final Parcelable.Creator creator) {
        final int headerSize = readHeaderSize(parcel, header);
        final int dataPosition = parcel.dataPosition();
        if (headerSize == 0) {
            return null;
        }
        final ArrayList typedArrayList = parcel.createTypedArrayList(creator);
        parcel.setDataPosition(dataPosition + headerSize);
        return typedArrayList;
    }

    /**
     * Called with the end returned by readObjectHeader once every field is read; any difference,
     * from reading too far or too little, throws ParseException.
     */
    public static void enforceEndPosition(final Parcel parcel, final int end) {
        if (parcel.dataPosition() == end) {
            return;
        }
        throw new SafeParcelReader.ParseException(Concat.g(end, "Overread allowed size end="), parcel);
    }

    /**
     * Growth is 1.5 times plus one; when that is still short, the next power of two at or above
     * minCapacity is used, and an overflowed result is capped at Integer.MAX_VALUE. Old 10 gives
     * 16; needing 20 gives highestOneBit(19) << 1 = 32. A negative minCapacity means the caller's
     * required size already overflowed.
     */
    public static int newCapacity(final int oldCapacity, final int minCapacity) {
        if (minCapacity < 0) {
            throw new AssertionError((Object)"cannot store more than MAX_VALUE elements");
        }
        int capacity = oldCapacity + (oldCapacity >> 1) + 1;
        if (capacity < minCapacity) {
            capacity = Integer.highestOneBit(minCapacity - 1) << 1;
        }
        if (capacity < 0) {
            capacity = Integer.MAX_VALUE;
        }
        return capacity;
    }

    /**
     * One-line summary of build properties, written into each new log by startLogging.
     */
    public static String deviceInfo() {
        return "MNF: " + Build.MANUFACTURER + ", MOD: " + Build.MODEL + ", BND: " + Build.BRAND + " OS: " + Build.VERSION.RELEASE + ", INC: " + Build.VERSION.INCREMENTAL + ", SP: " + Build.VERSION.SECURITY_PATCH + ", FP: " + Build.FINGERPRINT + ", DS: " + Build.DISPLAY + ", PRD: " + Build.PRODUCT + ", DEV: " + Build.DEVICE + ", BRD: " + Build.BOARD + ", HW: " + Build.HARDWARE;
    }

    /**
     * The theme comes first in the parameter list, unlike in createAlertDialog.
     */
    public static AlertDialog.Builder createAlertDialogBuilder(int themeResourceId, Context context, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, themeResourceId);
        builder.setCancelable(cancelable);
        return builder;
    }

    public static AlertDialog.Builder createAlertDialog(Context context, int titleId, int messageId, boolean cancelable, int themeId) {
        AlertDialog.Builder builder = createAlertDialogBuilder(themeId, context, cancelable);
        builder.setTitle(titleId);
        // A messageId of 0 leaves the dialog without a message.
        if (messageId != 0) {
            builder.setMessage(messageId);
        }
        return builder;
    }

    public static String abiInfo() {
        Locale locale = Locale.US;
        return "Supported ABIs: " + Arrays.toString(Build.SUPPORTED_ABIS) + ", 32-bit ABIs: " + Arrays.toString(Build.SUPPORTED_32_BIT_ABIS) + ", 64-bit ABIs: "+ Arrays.toString(Build.SUPPORTED_64_BIT_ABIS);
    }

    public static File getLogFile(Context context, String str) {
        // Log files live in a logfiles directory under the app's internal files directory. If that
        // directory is missing and cannot be created or made writable, the directory itself is
        // returned instead of the named child; an existing directory is used without calling
        // setWritable.
        File file = new File(context.getFilesDir(), "logfiles");
        if (!file.exists() && (!file.mkdirs() || !file.setWritable(true))) {
            RcsLog.e("LogUtils", "getFile failed to mkdirs/setwritable");
        } else {
            file = new File(file, str);
        }
        return file;
    }

    public static Intent getLogShareIntent(final Context context) {
        // The issue log is preferred; the startup log is shared only when no issue log exists, and
        // with neither the method returns null.
        File file = getLogFile(context, "issuelog.txt");
        if (!file.exists()) {
            file = getLogFile(context, "startuplog.txt");
        }
        file.getName();
        file.exists();
        if (!file.exists()) {
            file = null;
        }
        else if (ConfigUtils.getResources2().getBoolean(R.bool.log_share_zip_enabled)) {
            final File logFile = getLogFile(context, "issuelog.zip");
            try {
                try (ZipOutputStream zipStream = new ZipOutputStream(new FileOutputStream(logFile))) {
                    final byte[] buffer = new byte[1048576];
                    try (InputStream inputStream = new BufferedInputStream(new FileInputStream(file))) {
                        zipStream.putNextEntry(new ZipEntry(file.getName()));
                        while (true) {
                            final int read = inputStream.read(buffer, 0, 1048576);
                            if (read <= 0) {
                                break;
                            }
                            zipStream.write(buffer, 0, read);
                        }
                        zipStream.closeEntry();
                    }
                }
                // The zip replaces the text file only after its streams closed without error; on
                // IOException the uncompressed file is shared instead.
                file = logFile;
            }
            catch (IOException ex) {
                RcsLog.e("LogUtils", "zipLogs", ex);
                RcsLog.e("LogUtils", "getFileForSharing zipping failed!");
            }
        }
        if (file == null) {
            RcsLog.e("LogUtils", "getLogShareIntent null log file");
            // Failure paths also call stopLogging, ending file output and deleting the log files.
            stopLogging(context);
            return null;
        }
        // The file must resolve through AppFileProvider to a URI; a null result aborts sharing the
        // same way.
        Uri uri = AppFileProvider.resolveUri(context, file);
        if (uri == null) {
            RcsLog.e("LogUtils", "getLogShareIntent null URI");
            stopLogging(context);
            return null;
        }
        String formatText = context.getString(2131886230);
        // The MIME type is guessed from the file name, so it differs between the zip and text
        // cases.
        String mimeTypeAndEncoding = RcsMimeUtils.guessMimeType(file.getName());
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setType(mimeTypeAndEncoding);
        shareIntent.putExtra("android.intent.extra.STREAM", uri);
        shareIntent.putExtra("android.intent.extra.TEXT", context.getString(R.string.log_auto_chat_message, formatText));
        shareIntent.putExtra("android.intent.extra.SUBJECT", context.getString(R.string.log_auto_chat_title, formatText));
        // ClipData
        ClipDescription description = new ClipDescription(context.getString(R.string.log_clip_title), new String[]{mimeTypeAndEncoding});
        // The URI is also placed in ClipData so that FLAG_GRANT_READ_URI_PERMISSION, which
        // replaces any other flags here, gives the receiving app read access to it.
        ClipData.Item clipItem = new ClipData.Item(uri);
        ClipData clipData = new ClipData(description, clipItem);
        shareIntent.setClipData(clipData);
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        return shareIntent;
    }

    public static TextMetricsParams getTextPrecomputedParams(AppCompatTextView textView) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 28) {
            // On API 28 and later the view's own params are used; below that they are rebuilt from
            // the view's settings.
            return new TextMetricsParams(textView.getTextMetricsParams());
        }
        // The paint is copied so the params do not share the view's live paint.
        TextPaint paint = new TextPaint(textView.getPaint());
        TextDirectionHeuristic heuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR;
        int breakStrategy = textView.getBreakStrategy();
        int hyphenationFrequency = textView.getHyphenationFrequency();
        // Password fields are always measured left to right.
        if (textView.getTransformationMethod() instanceof PasswordTransformationMethod) {
            heuristic = TextDirectionHeuristics.LTR;
        } else {
            boolean rtlLayout = true;
            if (sdkInt >= 28 && (textView.getInputType() & 15) == 3) {
                byte directionality = Character.getDirectionality(DecimalFormatSymbols.getInstance(textView.getTextLocale()).getDigitStrings()[0].codePointAt(0));
                if (directionality != 1 && directionality != 2) {
                    heuristic = TextDirectionHeuristics.LTR;
                } else {
                    heuristic = TextDirectionHeuristics.RTL;
                }
            } else {
                if (textView.getLayoutDirection() != 1) {
                    rtlLayout = false;
                }

                // Values follow View's text direction constants: 2 any-RTL, 3 LTR, 4 RTL, 5
                // locale, 6 first-strong LTR (keeping the initial heuristic), 7 first-strong RTL;
                // any other value picks first-strong RTL only when the layout direction is RTL
                // (1).
                switch (textView.getTextDirection()) {
                    case 2:
                        heuristic = TextDirectionHeuristics.ANYRTL_LTR;
                        break;
                    case 3:
                        heuristic = TextDirectionHeuristics.LTR;
                        break;
                    case 4:
                        heuristic = TextDirectionHeuristics.RTL;
                        break;
                    case 5:
                        heuristic = TextDirectionHeuristics.LOCALE;
                        break;
                    case 6:
                        break;
                    case 7:
                        heuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL;
                        break;
                    default:
                        if (rtlLayout) {
                            heuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL;
                        }
                        break;
                }
            }
        }

        return new TextMetricsParams(paint, heuristic, breakStrategy, hyphenationFrequency);
    }

    /**
     * Returns the wrapper cached in refHolder.o while it still wraps the same SQLiteDatabase;
     * otherwise a new DatabaseWrapper replaces it, so a different database gets its own wrapper.
     */
    public static DatabaseWrapper getWrappedDatabase(androidx.viewpager2.widget.b_2 refHolder, SQLiteDatabase sqLiteDatabase) {
        NullSafety.checkParameterNotNull(refHolder, "refHolder");
        NullSafety.checkParameterNotNull(sqLiteDatabase, "sqLiteDatabase");
        DatabaseWrapper wrapper = (DatabaseWrapper) refHolder.o;
        if (wrapper == null || !NullSafety.areEqual(wrapper.database, sqLiteDatabase)) {
            wrapper = new DatabaseWrapper(sqLiteDatabase);
            refHolder.o = wrapper;
        }
        return wrapper;
    }

    /**
     * Booleans are stored as a 4-byte int, and any non-zero value reads as true.
     */
    public static boolean readBoolean(Parcel parcel, int header) {
        validateFixedSizeFromHeader(parcel, header, 4);
        return parcel.readInt() != 0;
    }

    /**
     * Bytes also occupy a 4-byte int and are truncated to the low 8 bits, so 0x1FF reads as -1.
     */
    public static byte readByte(Parcel parcel, int header) {
        validateFixedSizeFromHeader(parcel, header, 4);
        return (byte) parcel.readInt();
    }
}
