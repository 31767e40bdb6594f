package com.daldenia.messaging.nativeintegration.utils;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.Patterns;

import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsMessage;
import com.daldenia.rcssdk.RcsUseragent;
import com.daldenia.rcssdk.utils.RcsMimeUtils;
import com.daldenia.vm.application.utils.AppFileProvider;

import app.engine.UserAgentManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * Sends an MMS for native messaging (called by reflection from NativeMessaging.invokeSendMms).
 * The MMS_SENT_ACTION intent gives the recipients and either a group text or a file; this builds
 * the m-send-req PDU (OMA MMS encapsulation 1.2, multipart/mixed with one part), writes it to the
 * MMS temp folder of the cache dir served by AppFileProvider, stores the message in the Telephony
 * MMS outbox (the default SMS app writes its own messages) and hands the PDU to SmsManager. The
 * same intent comes back to SmsResultReceiver with the send result, carrying the outbox row
 * (MMS_URL_EXTRA), its native id (MMS_MESSAGE_ID_EXTRA) and the PDU file to delete
 * (MMS_CONTENT_MESSAGE_URL_EXTRA). A failure before the hand-over is reported the same way, with
 * SmsManager.MMS_ERROR_UNSPECIFIED as the result code.
 */
public final class MmsUtils {
    private static final String TAG = "MmsUtils";

    // PDU header field names (OMA-MMS-ENC, with the high bit set).
    private static final int HEADER_CONTENT_TYPE = 0x84;
    private static final int HEADER_DATE = 0x85;
    private static final int HEADER_DELIVERY_REPORT = 0x86;
    private static final int HEADER_FROM = 0x89;
    private static final int HEADER_MESSAGE_CLASS = 0x8A;
    private static final int HEADER_MESSAGE_TYPE = 0x8C;
    private static final int HEADER_MMS_VERSION = 0x8D;
    private static final int HEADER_PRIORITY = 0x8F;
    private static final int HEADER_READ_REPORT = 0x90;
    private static final int HEADER_TO = 0x97;
    private static final int HEADER_TRANSACTION_ID = 0x98;
    // Part header field names (WSP).
    private static final int PART_CONTENT_LOCATION = 0x8E;
    /**
     * The same rule with the high bit set: Content-Location 0x0E becomes 0x8E, and Content-ID 0x40
     * becomes 0xC0.
     */
    private static final int PART_CONTENT_ID = 0xC0;

    /**
     * Short-integers: a value v below 128 is one octet, v | 0x80. So send-req 0 becomes 0x80,
     * personal 0 becomes 0x80, normal priority 1 becomes 0x81 and No 1 becomes 0x81.
     */
    private static final int MESSAGE_TYPE_SEND_REQ = 0x80;
    /** Version 1.2: major 1 in bits 4-6, minor 2 in bits 0-3. */
    private static final int MMS_VERSION_1_2 = 0x92;
    private static final int FROM_INSERT_ADDRESS_TOKEN = 0x81;
    private static final int MESSAGE_CLASS_PERSONAL = 0x80;
    private static final int PRIORITY_NORMAL = 0x81;
    private static final int VALUE_NO = 0x81;
    /** multipart/mixed (well-known 0x23) as a short-integer. */
    private static final int CONTENT_TYPE_MULTIPART_MIXED = 0xA3;
    /** text/plain (well-known 0x03) as a short-integer. */
    private static final int CONTENT_TYPE_TEXT_PLAIN = 0x83;
    /**
     * Well-known parameters Charset (0x01) and Name (0x05), as short-integers.
     */
    private static final int PARAM_CHARSET = 0x81;
    private static final int PARAM_NAME = 0x85;
    /** MIBenum of UTF-8. */
    private static final int CHARSET_UTF8 = 106;

    /** Address types of the Telephony MMS addr table. */
    private static final int ADDRESS_TYPE_FROM = 137;
    /**
     * 137 and 151 are the PDU field numbers of From (0x89) and To (0x97).
     */
    private static final int ADDRESS_TYPE_TO = 151;

    /** Used when the carrier config gives no maximum message size. */
    private static final int DEFAULT_MAX_MESSAGE_SIZE = 300 * 1024;
    /** Room left in the message for the headers when an image is scaled to fit. */
    private static final int PDU_HEADROOM = 4 * 1024;
    /** Longest side of an image that is scaled down to fit. */
    private static final int MAX_IMAGE_SIDE = 1600;
    private static final int JPEG_QUALITY = 80;

    private MmsUtils() {
    }

    /** The one body part of the message: the group text or the file. */
    private static final class Part {
        final String contentType;
        final String name;
        final byte[] data;
        final boolean isText;

        Part(String contentType, String name, byte[] data, boolean isText) {
            this.contentType = contentType;
            this.name = name;
            this.data = data;
            this.isText = isText;
        }
    }

    /**
     * Sends the MMS the intent describes. Every outcome ends in the intent's receiver: the
     * platform's result code after a hand-over, MMS_ERROR_UNSPECIFIED when the message could not
     * be built or handed over.
     */
    public static void sendMultimediaMessage(Context context, Intent intent, SmsManager smsManager) {
        long now = System.currentTimeMillis();
        // The same id names the PDU file and fills tr_id in the outbox row.
        String transactionId = "T" + Long.toHexString(now);
        // A request code of its own per message, so an earlier pending intent is never reused.
        int requestCode = (int) now;
        ArrayList<String> recipients = intent.getStringArrayListExtra("MMS_RECIPIENT_EXTRA");
        String text = intent.getStringExtra("MMS_GROUP_TEXT_MESSAGE_EXTRA");
        String fileName = intent.getStringExtra("MMS_FILE_EXTRA");
        // The engine passes the file's content uri here; the receiver reads this extra as the
        // outbox row, so it is replaced once the row exists.
        String fileUrl = intent.getStringExtra("MMS_URL_EXTRA");
        intent.removeExtra("MMS_URL_EXTRA");
        int orientation = intent.getIntExtra("MMS_ORIENTATION_EXTRA", 0);
        // Limits the broadcast, including the failure report, to this app's own receivers.
        intent.setPackage(context.getPackageName());
        try {
            // Missing recipients fail through the catch, so the receiver still hears of it.
            if (recipients == null || recipients.isEmpty()) {
                throw new IllegalArgumentException("no recipients");
            }
            int maxSize = maxMessageSize(smsManager);
            Part part;
            // A group text wins over a file when both are given.
            if (text != null) {
                part = new Part("text/plain", "text_0.txt", text.getBytes(StandardCharsets.UTF_8), true);
            } else {
                // The file gets the room the headers leave. The budget only matters when a JPEG or
                // PNG is scaled.
                part = readFilePart(context, fileName, fileUrl, orientation, maxSize - PDU_HEADROOM);
            }
            byte[] pdu = encodeSendRequest(transactionId, now, recipients, part);
            // Only logged: an oversized message is still sent, and the carrier decides.
            if (pdu.length > maxSize) {
                RcsLog.w(TAG, "sendMultimediaMessage %d bytes over the carrier maximum %d", pdu.length, maxSize);
            }
            File pduFile = writePdu(context, transactionId, pdu);
            Uri pduUri = AppFileProvider.toContentUri(pduFile, AppFileProvider.mmsTmpPath);
            // Must be set before the pending intent is made, because the intent is copied at that
            // moment and cannot be changed afterwards.
            intent.putExtra("MMS_CONTENT_MESSAGE_URL_EXTRA", pduUri.toString());
            // storeMessage adds MMS_URL_EXTRA and MMS_MESSAGE_ID_EXTRA, so it has to run before
            // the pending intent is created.
            storeMessage(context, intent, smsManager, transactionId, now, recipients, part, pdu.length);
            // Immutable: the platform adds nothing to the intent, it only sets the result code.
            PendingIntent sentIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE);
            smsManager.sendMultimediaMessage(context, pduUri, null, null, sentIntent);
        } catch (Exception e) {
            RcsLog.e(TAG, "sendMultimediaMessage", e);
            try {
                // Sending with a code stands in for the result the platform would set. The PDU
                // file extra is present only when the failure came after the file was written.
                PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE)
                        .send(context, SmsManager.MMS_ERROR_UNSPECIFIED, null);
            } catch (PendingIntent.CanceledException ce) {
                RcsLog.e(TAG, "sendMultimediaMessage failure report", ce);
            }
        }
    }

    /** The carrier's maximum MMS size in bytes. */
    private static int maxMessageSize(SmsManager smsManager) {
        try {
            Bundle config = smsManager.getCarrierConfigValues();
            if (config != null) {
                // A missing, zero or negative size falls back to the default.
                int size = config.getInt(SmsManager.MMS_CONFIG_MAX_MESSAGE_SIZE, DEFAULT_MAX_MESSAGE_SIZE);
                if (size > 0) {
                    return size;
                }
            }
        } catch (Exception e) {
            RcsLog.w(TAG, "maxMessageSize", e);
        }
        return DEFAULT_MAX_MESSAGE_SIZE;
    }

    /**
     * Reads the file through its content uri (or its path when there is none). The MIME type comes
     * from the file name. A JPEG or PNG image larger than maxBytes is scaled down and sent as JPEG;
     * decoding drops the EXIF tags, so the orientation the engine read is applied to the pixels.
     */
    private static Part readFilePart(Context context, String fileName, String fileUrl, int orientation, int maxBytes) throws IOException {
        // With neither a name nor a uri there is nothing to send.
        if (TextUtils.isEmpty(fileName) && TextUtils.isEmpty(fileUrl)) {
            throw new IOException("no file");
        }
        byte[] data;
        // The uri wins when both are given; the path is opened only without one.
        InputStream in = !TextUtils.isEmpty(fileUrl)
                ? context.getContentResolver().openInputStream(Uri.parse(fileUrl))
                : new FileInputStream(fileName);
        // A null stream from the resolver counts as a failure.
        if (in == null) {
            throw new IOException("cannot open " + fileUrl);
        }
        try {
            data = readAll(in);
        } finally {
            in.close();
        }
        // The name comes from the path when there is one, else from the uri's last segment. It
        // decides the MIME type.
        String name = partName(!TextUtils.isEmpty(fileName) ? fileName : Uri.parse(fileUrl).getLastPathSegment());
        String contentType = RcsMimeUtils.guessMimeType(name);
        boolean scalable = RcsMimeUtils.MIME_IMAGE_JPEG.equals(contentType) || RcsMimeUtils.MIME_IMAGE_PNG.equals(contentType);
        // Only JPEG and PNG are scaled; any other file over the limit is sent as it is.
        if (scalable && data.length > maxBytes) {
            byte[] scaled = scaleImage(data, orientation, maxBytes);
            // An image that cannot be decoded is sent unchanged.
            if (scaled != null) {
                data = scaled;
                contentType = RcsMimeUtils.MIME_IMAGE_JPEG;
                int dot = name.lastIndexOf('.');
                // photo.png becomes photo.jpg. A name without a dot, or with only a leading one,
                // gets ".jpg" added: ".hidden" becomes ".hidden.jpg".
                name = (dot > 0 ? name.substring(0, dot) : name) + ".jpg";
            }
        }
        return new Part(contentType, name, data, false);
    }

    /** The file's name reduced to the ASCII a PDU text-string holds, e.g. "my photo.jpg" to "my_photo.jpg". */
    private static String partName(String path) {
        // A null path gives "file". Only the last path segment is kept.
        String name = path != null ? new File(path).getName() : "";
        name = name.replaceAll("[^A-Za-z0-9._-]", "_");
        // Replaced characters keep the length, so only an empty name becomes "file".
        return name.isEmpty() ? "file" : name;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Decodes the image at most MAX_IMAGE_SIDE on its longest side, turns it upright (EXIF
     * orientation 3, 6 and 8; mirrored ones are left as they are) and compresses it to JPEG,
     * shrinking each side by a quarter until it fits. Null when the image cannot be decoded.
     */
    private static byte[] scaleImage(byte[] data, int orientation, int maxBytes) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // This pass reads only the size. An undecodable image leaves the sizes at -1, which gives
        // null.
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // The sample is a power of two. A 4000x3000 photo gives sample 4 and decodes at about
        // 1000x750.
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_IMAGE_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            return null;
        }
        // Positive degrees turn clockwise on screen: EXIF 6 is 90, 3 is 180 and 8 is 270.
        int degrees = orientation == 6 ? 90 : orientation == 3 ? 180 : orientation == 8 ? 270 : 0;
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap may return the source itself, so the old bitmap is recycled only when a
            // new one was made.
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            bitmap = rotated;
        }
        byte[] jpeg = null;
        // Six rounds take the sides down to about a fifth.
        for (int round = 0; round < 6; round++) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            jpeg = out.toByteArray();
            // If even the sixth JPEG is too large, it is still returned, over maxBytes.
            if (jpeg.length <= maxBytes) {
                break;
            }
            // Each round keeps three quarters of each side, about 56% of the pixels. Math.max
            // keeps every side at least 1 pixel.
            Bitmap smaller = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() * 3 / 4), Math.max(1, bitmap.getHeight() * 3 / 4), true);
            if (smaller != bitmap) {
                bitmap.recycle();
            }
            bitmap = smaller;
        }
        // Recycles the last bitmap, scaled or not; the caller only gets bytes.
        bitmap.recycle();
        return jpeg;
    }

    /**
     * The m-send-req PDU: message type, transaction id, version, date, From as the
     * insert-address-token (the MMSC fills in the sender), a To per recipient, class personal,
     * normal priority, no delivery or read report, then Content-Type multipart/mixed, which must be
     * the last header, and the body of one part.
     */
    private static byte[] encodeSendRequest(String transactionId, long dateMillis, List<String> recipients, Part part) throws IOException {
        // A capacity guess: the part plus room for the headers. The stream grows if more is
        // needed.
        ByteArrayOutputStream out = new ByteArrayOutputStream(part.data.length + 512);
        out.write(HEADER_MESSAGE_TYPE);
        out.write(MESSAGE_TYPE_SEND_REQ);
        out.write(HEADER_TRANSACTION_ID);
        writeTextString(out, transactionId);
        out.write(HEADER_MMS_VERSION);
        out.write(MMS_VERSION_1_2);
        out.write(HEADER_DATE);
        // The date goes in seconds, as a long-integer. Present-day values need 4 octets: 0x04,
        // then the value.
        writeLongInteger(out, dateMillis / 1000);
        out.write(HEADER_FROM);
        // Value-length 1: the From value is the single token octet.
        out.write(1);
        out.write(FROM_INSERT_ADDRESS_TOKEN);
        // One To header per recipient, in list order.
        for (String recipient : recipients) {
            out.write(HEADER_TO);
            writeTextString(out, pduAddress(recipient));
        }
        out.write(HEADER_MESSAGE_CLASS);
        out.write(MESSAGE_CLASS_PERSONAL);
        out.write(HEADER_PRIORITY);
        out.write(PRIORITY_NORMAL);
        out.write(HEADER_DELIVERY_REPORT);
        out.write(VALUE_NO);
        out.write(HEADER_READ_REPORT);
        out.write(VALUE_NO);
        out.write(HEADER_CONTENT_TYPE);
        out.write(CONTENT_TYPE_MULTIPART_MIXED);
        // Multipart body: entry count, then per entry the header and data lengths, the headers
        // (content type first) and the data.
        writeUintvar(out, 1);
        // The header length is the encoded size, so encodePartHeaders must return exactly the
        // bytes written after it.
        byte[] headers = encodePartHeaders(part);
        writeUintvar(out, headers.length);
        writeUintvar(out, part.data.length);
        out.write(headers);
        out.write(part.data);
        return out.toByteArray();
    }

    /**
     * Content type (text/plain with charset UTF-8, or the file's type with its name), then
     * Content-Location and Content-ID.
     */
    private static byte[] encodePartHeaders(Part part) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayOutputStream contentType = new ByteArrayOutputStream();
        if (part.isText) {
            contentType.write(CONTENT_TYPE_TEXT_PLAIN);
            contentType.write(PARAM_CHARSET);
            // 106 as a short-integer: 0x80 | 106 = 0xEA.
            contentType.write(0x80 | CHARSET_UTF8);
        } else {
            writeTextString(contentType, part.contentType);
            contentType.write(PARAM_NAME);
            writeTextString(contentType, part.name);
        }
        // The content type is length-prefixed. For text that is 0x03, then 0x83 0x81 0xEA.
        writeValueLength(out, contentType.size());
        contentType.writeTo(out);
        // The same name serves as the Name parameter, the Content-Location and the stored part's
        // cl.
        out.write(PART_CONTENT_LOCATION);
        writeTextString(out, part.name);
        // Content-ID is a quoted-string: a quote, the text, the terminating zero.
        out.write(PART_CONTENT_ID);
        out.write('"');
        // The angle brackets are part of the id: photo.jpg gives "<photo.jpg>", the same text as
        // the outbox part's cid.
        out.write(("<" + part.name + ">").getBytes(StandardCharsets.US_ASCII));
        out.write(0);
        return out.toByteArray();
    }

    /** A phone number without separators and with "/TYPE=PLMN"; an e-mail address as it is. */
    private static String pduAddress(String address) {
        // Only a whole-string e-mail match is kept as it is. Anything else is taken for a number:
        // "+1 (555) 010-2030" becomes "+15550102030/TYPE=PLMN".
        if (Patterns.EMAIL_ADDRESS.matcher(address).matches()) {
            return address;
        }
        return PhoneNumberUtils.stripSeparators(address) + "/TYPE=PLMN";
    }

    /** Text-string: the ASCII bytes and a zero; a first byte of 0x80 or more is quoted with 0x7F. */
    private static void writeTextString(ByteArrayOutputStream out, String value) throws IOException {
        // getBytes turns characters outside ASCII into '?'. partName has already reduced file
        // names to ASCII.
        byte[] bytes = value.getBytes(StandardCharsets.US_ASCII);
        if (bytes.length > 0 && (bytes[0] & 0xFF) >= 0x80) {
            out.write(0x7F);
        }
        out.write(bytes);
        out.write(0);
    }

    /** Long-integer: a length octet, then the value in as few big-endian octets as it needs. */
    private static void writeLongInteger(ByteArrayOutputStream out, long value) {
        int length = 1;
        // 0x12345678 gives length 4. Zero still writes one octet, 0x00. A negative value takes all
        // 8 octets.
        while (length < 8 && (value >>> (8 * length)) != 0) {
            length++;
        }
        out.write(length);
        for (int i = length - 1; i >= 0; i--) {
            out.write((int) (value >>> (8 * i)) & 0xFF);
        }
    }

    /** Value-length: one octet below 31, else 31 and a uintvar. */
    private static void writeValueLength(ByteArrayOutputStream out, int length) {
        // Octet 31 is the length quote, so 31 and over are sent as 31 plus a uintvar: 40 becomes
        // 0x1F 0x28.
        if (length < 31) {
            out.write(length);
        } else {
            out.write(31);
            writeUintvar(out, length);
        }
    }

    /** Uintvar: 7 bits an octet, most significant first, the high bit set on all but the last. */
    private static void writeUintvar(ByteArrayOutputStream out, long value) {
        int groups = 1;
        // Five groups hold 35 bits, enough for any 32-bit length. 300 becomes 0x82 0x2C.
        while (groups < 5 && (value >>> (7 * groups)) != 0) {
            groups++;
        }
        for (int i = groups - 1; i > 0; i--) {
            out.write((int) ((value >>> (7 * i)) & 0x7F) | 0x80);
        }
        out.write((int) (value & 0x7F));
    }

    /** Writes the PDU to mmstmp/ in the cache dir, where AppFileProvider serves and deletes it. */
    private static File writePdu(Context context, String transactionId, byte[] pdu) throws IOException {
        File dir = new File(context.getCacheDir(), AppFileProvider.mmsTmpPath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // One file per transaction id. An existing file with that name is overwritten.
        File file = new File(dir, "send_" + transactionId + ".pdu");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(pdu);
        }
        return file;
    }

    /**
     * Stores the message in the Telephony MMS outbox (row, addresses, part) and links the RCS
     * message to it, then puts the row's uri and native id ("mms://thread/id", the form
     * MessageDatabase reads) in the intent. Without a row the send still goes ahead.
     */
    private static void storeMessage(Context context, Intent intent, SmsManager smsManager, String transactionId, long dateMillis, List<String> recipients, Part part, int size) {
        try {
            ContentResolver resolver = context.getContentResolver();
            // The thread is found from the set of recipients, so order and duplicates do not
            // matter.
            long threadId = Telephony.Threads.getOrCreateThreadId(context, new HashSet<>(recipients));
            ContentValues values = new ContentValues();
            values.put("thread_id", threadId);
            // MMS dates are stored in seconds
            values.put("date", dateMillis / 1000);
            values.put("msg_box", Telephony.Mms.MESSAGE_BOX_OUTBOX);
            values.put("read", 1);
            values.put("seen", 1);
            // m_type holds 128, the send-req value with its high bit set.
            values.put("m_type", MESSAGE_TYPE_SEND_REQ);
            // 0x92 & 0x7F = 0x12 = 18, version 1.2 as stored.
            values.put("v", MMS_VERSION_1_2 & 0x7F);
            values.put("ct", "application/vnd.wap.multipart.mixed");
            values.put("tr_id", transactionId);
            values.put("m_cls", "personal");
            // pri, d_rpt and rr hold the PDU's octet values, 129.
            values.put("pri", PRIORITY_NORMAL);
            values.put("d_rpt", VALUE_NO);
            values.put("rr", VALUE_NO);
            values.put("m_size", size);
            values.put("text_only", part.isText ? 1 : 0);
            values.put("sub_id", smsManager.getSubscriptionId());
            Uri messageUri = resolver.insert(Telephony.Mms.CONTENT_URI, values);
            // Without a row, the intent gets no outbox uri or native id, and the send goes ahead.
            if (messageUri == null) {
                RcsLog.w(TAG, "storeMessage outbox insert failed");
                return;
            }
            long messageId = ContentUris.parseId(messageUri);
            // The row uri is rebuilt from the id, and the addr and part paths are appended to it.
            Uri rowUri = ContentUris.withAppendedId(Telephony.Mms.CONTENT_URI, messageId);
            Uri addressUri = Uri.withAppendedPath(rowUri, "addr");
            String ownMsisdn = intent.getStringExtra("MMS_OWN_MSISDN_EXTRA");
            // Without the own number, the From row holds the insert-address-token, matching the
            // PDU.
            insertAddress(resolver, addressUri, TextUtils.isEmpty(ownMsisdn) ? "insert-address-token" : ownMsisdn, ADDRESS_TYPE_FROM);
            for (String recipient : recipients) {
                // Recipients are stored as given, not in their PDU form.
                insertAddress(resolver, addressUri, recipient, ADDRESS_TYPE_TO);
            }
            ContentValues partValues = new ContentValues();
            partValues.put("ct", part.contentType);
            partValues.put("cid", "<" + part.name + ">");
            partValues.put("cl", part.name);
            // Text is stored inline in the part row. A file's bytes are written through the part's
            // uri afterwards.
            if (part.isText) {
                partValues.put("chset", CHARSET_UTF8);
                partValues.put("text", new String(part.data, StandardCharsets.UTF_8));
            } else {
                partValues.put("name", part.name);
                partValues.put("fn", part.name);
            }
            Uri partUri = resolver.insert(Uri.withAppendedPath(rowUri, "part"), partValues);
            if (!part.isText && partUri != null) {
                // A null output stream leaves the part row without data.
                try (OutputStream out = resolver.openOutputStream(partUri)) {
                    if (out != null) {
                        out.write(part.data);
                    }
                }
            }
            String nativeId = String.format(Locale.US, "mms://%1$d/%2$d", threadId, messageId);
            intent.putExtra("MMS_URL_EXTRA", rowUri.toString());
            intent.putExtra("MMS_MESSAGE_ID_EXTRA", nativeId);
            // 0 means no RCS message to link. The extras are already set, so a failed link still
            // leaves them in the intent.
            long rcsMessageId = intent.getLongExtra("MMS_RCS_MESSAGE_ID_EXTRA", 0L);
            RcsUseragent useragent = UserAgentManager.getUseragent();
            if (useragent != null && rcsMessageId != 0L) {
                RcsMessage message = useragent.mDatabase.getMessageWithDbId(rcsMessageId);
                if (message != null) {
                    message.updateNativeMessageId(nativeId);
                }
            }
        } catch (Exception e) {
            // Only logged. The caller sends anyway, with whatever extras were set before the
            // failure.
            RcsLog.e(TAG, "storeMessage", e);
        }
    }

    private static void insertAddress(ContentResolver resolver, Uri addressUri, String address, int type) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("type", type);
        // Every address row is marked UTF-8 (106). The insert result is not checked.
        values.put("charset", CHARSET_UTF8);
        resolver.insert(addressUri, values);
    }
}
