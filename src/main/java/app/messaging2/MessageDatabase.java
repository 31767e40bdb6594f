/*
 * Reads SMS and MMS messages from the Android Telephony content provider into a LongSparseArray
 * keyed by thread id, each value a list of message objects, and writes MMS status changes back.
 * SMS rows become SmsMessage2 values directly. Each MMS row triggers two more queries, one for its
 * addresses and one for its non-SMIL parts, and the row is dropped when no part survives. SMS
 * address strings are split into phone numbers through a static cache that the caller clears after
 * a full read. Skipped rows and read errors are logged with RcsLog.
 */
package app.messaging2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.util.Pair;
import android.util.Patterns;

import com.daldenia.rcssdk.RcsLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class MessageDatabase {
    /**
     * Each reader fetches the columns named here with getColumnIndexOrThrow, so removing a used
     * column from a projection makes that reader throw.
     */
    public static final String[] mmsProjection = {"_id", "thread_id", "date", "sub_id", "sub", "m_type", "msg_box"};
    public static final String[] partProjection = {"_id", "mid", "ct", "name", "fn", "cl", "text", "_data"};
    public static final String[] smsProjection = {"_id", "thread_id", "sub_id", "date", "address", "body", "status"};
    public static final String[] addressProjection = {"address", "type"};
    public static final Pattern nameAddressPattern = Pattern.compile("\\s*(\"[^\"]*\"|[^<>\"]+)\\s*<([^<>]+)>\\s*");
    /**
     * Keyed by the address string's hashCode, autoboxed to Integer; MessageReadTask clears it
     * after each full read pass.
     */
    public static final HashMap phoneNumberCache = new HashMap();
    /**
     * Finds an optional leading + or ?, one to three digits, an optional space or ?, one to three
     * digits, another optional space or ?, then four to ten digits; e.g. "+1 234 5678901" matches
     * as a whole.
     */
    public static final Pattern phoneNumberPattern = Pattern.compile("(([?+]{0,1})([\\d]{1,3})([? ]{0,1})([\\d]{1,3})([? ]{0,1})([\\d]{4,10}))");

    /**
     * Logs every column of the cursor's current row as name: value pairs joined by commas, along
     * with the message and URI; the cursor must be on a row, and every column is read with
     * getString.
     */
    public static void logCursor(String message, Uri uri, Cursor cursor) {
        String[] columnNames = cursor.getColumnNames();
        ArrayList arrayList = new ArrayList();
        for (String columnName : columnNames) {
            arrayList.add(columnName + ": " + cursor.getString(cursor.getColumnIndexOrThrow(columnName)));
        }
        String join = TextUtils.join(", ", arrayList);
        RcsLog.e("MessageDatabase", "%s %s %s", message, uri.toString(), join);
    }

    public static SmsMessage2 readLatestSms(ContentResolver contentResolver) {
        Cursor query = contentResolver.query(Telephony.Sms.CONTENT_URI, smsProjection, null, null, null);
        SmsMessage2 smsMessage2 = null;
        if (query != null && query.moveToNext()) {
            long messageId = query.getLong(query.getColumnIndexOrThrow("_id"));
            String body = query.getString(query.getColumnIndexOrThrow("body"));
            String address = query.getString(query.getColumnIndexOrThrow("address"));
            Date date = new Date(query.getLong(query.getColumnIndexOrThrow("date")));
            long threadId = query.getLong(query.getColumnIndexOrThrow("thread_id"));
            int subscriptionId = query.getInt(query.getColumnIndexOrThrow("sub_id"));
            smsMessage2 = new SmsMessage2(String.format(Locale.US, "sms://%1$d/%2$d", Long.valueOf(threadId), Long.valueOf(messageId)), 1, date, splitPhoneNumbers(address), body, true, subscriptionId);
        }
        if (query != null) {
            query.close();
        }
        return smsMessage2;
    }

    /**
     * Reads every MMS row at uri, ordered by thread id, and appends an MmsMessage to its thread's
     * list in sparseArray, with direction passed through unchanged. For each row it first collects
     * addresses and the sender from the message's addr table, then its parts excluding
     * application/smil. A null cursor returns without touching the array.
     */
    public static void readMmsMessages(LongSparseArray sparseArray, Uri uri, ContentResolver contentResolver, int direction) {
        Cursor query = contentResolver.query(uri, mmsProjection, null, null, "thread_id");
        if (query == null) {
            uri.toString();
            return;
        }
        int dateColumn = query.getColumnIndexOrThrow("date");
        int threadIdColumn = query.getColumnIndexOrThrow("thread_id");
        int idColumn = query.getColumnIndexOrThrow("_id");
        int messageBoxColumn = query.getColumnIndexOrThrow("msg_box");
        int subjectColumn = query.getColumnIndexOrThrow("sub");
        int subscriptionIdColumn = query.getColumnIndexOrThrow("sub_id");
        while (query.moveToNext()) {
            // MMS dates are stored in seconds
            long dateMillis = query.getLong(dateColumn) * 1000;
            long threadId = query.getLong(threadIdColumn);
            long messageId = query.getLong(idColumn);
            int messageBox = query.getInt(messageBoxColumn);
            String subject = query.getString(subjectColumn);
            int subscriptionId = query.getInt(subscriptionIdColumn);
            // Builds the per-message address path by appending the message id and addr to the MMS
            // content URI, e.g. id 17 gives .../17/addr.
            Uri addressUri = Uri.withAppendedPath(Uri.withAppendedPath(Telephony.Mms.CONTENT_URI, Long.toString(messageId)), "addr");
            Cursor addressQuery = contentResolver.query(addressUri, addressProjection, null, null, null);
            String from = null;
            // A set, so an address listed more than once for one message is kept once; the sender
            // is stored here as well.
            HashSet hashSet = new HashSet(8);
            if (addressQuery != null) {
                int addressColumn = addressQuery.getColumnIndexOrThrow("address");
                int typeColumn = addressQuery.getColumnIndexOrThrow("type");
                while (addressQuery.moveToNext()) {
                    String address = addressQuery.getString(addressColumn);
                    int type = addressQuery.getInt(typeColumn);
                    // An address counts as a phone number only when it is non-empty and
                    // Patterns.PHONE matches the whole string.
                    boolean isEmpty = TextUtils.isEmpty(address);
                    boolean isEmail = false;
                    boolean isPhone;
                    if (isEmpty) {
                        isPhone = false;
                    } else {
                        isPhone = Patterns.PHONE.matcher(address).matches();
                    }
                    if (!isPhone) {
                        // Otherwise the address is accepted only as an email, either bare or in
                        // Name <address> form; anything else is logged with its row and skipped.
                        if (!TextUtils.isEmpty(address)) {
                            Matcher matcher = nameAddressPattern.matcher(address);
                            String emailPart;
                            if (matcher.matches()) {
                                emailPart = matcher.group(2);
                            } else {
                                emailPart = address;
                            }
                            if (emailPart != null) {
                                isEmail = Patterns.EMAIL_ADDRESS.matcher(emailPart).matches();
                            } else {
                                RcsLog.e("MessageDatabase", "isEmailAddress NULL group %s", address);
                            }
                        }
                        if (!isEmail) {
                            logCursor("getMmsAddresses unknown address", addressUri, addressQuery);
                            continue;
                        }
                    }
                    hashSet.add(address);
                    // 137 marks the sender address
                    if (type == 137) {
                        // When more than one row has type 137, the last one read becomes the
                        // sender.
                        from = address;
                    }
                }
                addressQuery.close();
            }
            Pair pair = new Pair(from, hashSet);
            String mmsId = String.format(Locale.US, "mms://%1$d/%2$d", new Object[]{Long.valueOf(threadId), Long.valueOf(messageId)});
            String[] selectionArgs = {Long.toString(messageId), "application/smil"};
            Uri partUri = Uri.withAppendedPath(Telephony.Mms.CONTENT_URI, "part");
            // Parts are tied to the message by their mid column, and SMIL layout parts are
            // excluded by content type.
            Cursor partQuery = contentResolver.query(partUri, partProjection, "mid=? AND NOT ct=?", selectionArgs, null);
            ArrayList parts = new ArrayList();
            if (partQuery != null) {
                int contentTypeColumn = partQuery.getColumnIndexOrThrow("ct");
                int partIdColumn = partQuery.getColumnIndexOrThrow("_id");
                int nameColumn = partQuery.getColumnIndexOrThrow("name");
                int contentLocationColumn = partQuery.getColumnIndexOrThrow("cl");
                int fileNameColumn = partQuery.getColumnIndexOrThrow("fn");
                int dataColumn = partQuery.getColumnIndex("_data");
                int textColumn = partQuery.getColumnIndex("text");
                while (partQuery.moveToNext()) {
                    // Lowercasing makes the text/plain check ignore case and is also the form
                    // stored in MmsPart.
                    String contentType = partQuery.getString(contentTypeColumn).toLowerCase();
                    String partId = partQuery.getString(partIdColumn);
                    Uri contentUri = Uri.withAppendedPath(partUri, partId);
                    String content;
                    // A text part's content is its text: the file behind the part is read when
                    // _data is set, and the text column is used when there is no file or the file
                    // yields nothing.
                    if ("text/plain".equals(contentType)) {
                        String data = partQuery.getString(dataColumn);
                        String fileText;
                        if (TextUtils.isEmpty(data)) {
                            fileText = null;
                        } else {
                            StringBuilder sb = new StringBuilder();
                            // The part is read as UTF-8 in 1024-char chunks; a null stream or an
                            // IOException leaves the builder empty, which yields null and falls
                            // back to the text column.
                            try (InputStream openInputStream = contentResolver.openInputStream(contentUri)) {
                                if (openInputStream != null) {
                                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(openInputStream, StandardCharsets.UTF_8));
                                    char[] buffer = new char[1024];
                                    for (int count = bufferedReader.read(buffer); count != -1; count = bufferedReader.read(buffer)) {
                                        // Text is copied as stored, line breaks included.
                                        sb.append(buffer, 0, count);
                                    }
                                } else {
                                    RcsLog.e("MessageDatabase", "readTextFromUri %s NULL IS", contentUri);
                                }
                            } catch (IOException e) {
                                RcsLog.e("MessageDatabase", "readTextFromUri open error", e);
                            }
                            fileText = sb.length() != 0 ? sb.toString() : null;
                        }
                        if (TextUtils.isEmpty(fileText)) {
                            content = partQuery.getString(textColumn);
                        } else {
                            content = fileText;
                        }
                        // Text parts are identified by the hash of their text and carry no URI
                        if (content != null) {
                            partId = String.valueOf(content.hashCode());
                        }
                        contentUri = null;
                    } else {
                        // Non-text parts keep a display name instead of content, taken from the
                        // name, then the content location, then the file name column; when all are
                        // null the part is logged and dropped.
                        content = partQuery.getString(nameColumn);
                        if (content == null) {
                            content = partQuery.getString(contentLocationColumn);
                            if (content == null) {
                                content = partQuery.getString(fileNameColumn);
                                if (content == null) {
                                    content = null;
                                    RcsLog.e("MessageDatabase", "determineMmsFilename could not determine filename!");
                                }
                            }
                        }
                    }
                    if (content != null) {
                        parts.add(new MmsPart(contentUri, String.format("%1$s/%2$s", mmsId, partId), contentType, content));
                    }
                }
                partQuery.close();
            }
            if (parts.isEmpty()) {
                // A message with no usable parts is logged using the outer MMS row and is not
                // added to any thread.
                logCursor("readMmsFrom no message parts", uri, query);
            } else {
                if (sparseArray.get(threadId) == null) {
                    sparseArray.put(threadId, new ArrayList());
                }
                ((List) sparseArray.get(threadId)).add(new MmsMessage(direction, new Date(dateMillis), (String) pair.first, subject, (Collection) pair.second, parts, messageBox, subscriptionId));
            }
        }
        query.getCount();
        uri.toString();
        query.close();
    }

    /**
     * Reads every SMS row at uri, ordered by thread id, into per-thread lists in sparseArray,
     * creating each list on first use; a null cursor is ignored. notDelivered is true only when
     * the status column equals 32, and addresses are split through splitPhoneNumbers, so repeated
     * address strings reuse the cached result.
     */
    public static void readSmsMessages(LongSparseArray sparseArray, Uri uri, ContentResolver contentResolver, int direction) {
        Cursor query = contentResolver.query(uri, smsProjection, null, null, "thread_id");
        if (query != null) {
            int threadIdColumn = query.getColumnIndexOrThrow("thread_id");
            int idColumn = query.getColumnIndexOrThrow("_id");
            int dateColumn = query.getColumnIndexOrThrow("date");
            int addressColumn = query.getColumnIndexOrThrow("address");
            int bodyColumn = query.getColumnIndexOrThrow("body");
            int statusColumn = query.getColumnIndexOrThrow("status");
            int subscriptionIdColumn = query.getColumnIndexOrThrow("sub_id");
            while (query.moveToNext()) {
                long threadId = query.getLong(threadIdColumn);
                long messageId = query.getLong(idColumn);
                long dateMillis = query.getLong(dateColumn);
                String address = query.getString(addressColumn);
                String body = query.getString(bodyColumn);
                int status = query.getInt(statusColumn);
                int subscriptionId = query.getInt(subscriptionIdColumn);
                if (sparseArray.get(threadId) == null) {
                    sparseArray.put(threadId, new ArrayList());
                }
                ((List) sparseArray.get(threadId)).add(new SmsMessage2(String.format(Locale.US, "sms://%1$d/%2$d", new Object[]{Long.valueOf(threadId), Long.valueOf(messageId)}), direction, new Date(dateMillis), splitPhoneNumbers(address), body, status == 32, subscriptionId));
            }
            query.getCount();
            uri.toString();
            query.close();
        }
    }

    /**
     * Returns an empty list for null or empty input. Otherwise it returns every phoneNumberPattern
     * match in order, e.g. "5551234567, 5559876543" gives two entries. Results are cached, so
     * callers get the cached list itself and must not modify it.
     */
    public static Collection splitPhoneNumbers(String addresses) {
        if (TextUtils.isEmpty(addresses)) {
            return Collections.emptyList();
        }
        int hashCode = addresses.hashCode();
        HashMap hashMap = phoneNumberCache;
        if (hashMap.containsKey(hashCode)) {
            return (Collection) hashMap.get(hashCode);
        }
        ArrayList arrayList = new ArrayList();
        Matcher matcher = phoneNumberPattern.matcher(addresses);
        while (matcher.find()) {
            arrayList.add(matcher.group(0));
        }
        // When nothing matches, the whole string is kept as one entry so the message still has an
        // address.
        if (arrayList.isEmpty()) {
            RcsLog.e("MessageDatabase", "splitPhoneNumbersFromString unknown format: %s", addresses);
            arrayList.add(addresses);
        }
        hashMap.put(hashCode, arrayList);
        return arrayList;
    }

    /**
     * Writes the msg_box, date and st columns for the row at uri. The date argument is in
     * milliseconds and is stored in whole seconds, e.g. 123456 ms becomes 123, the unit the MMS
     * reader multiplies back by 1000. Any exception is logged and not rethrown.
     */
    public static void updateMessageStatus(ContentResolver contentResolver, Uri uri, int messageBox, int status, long dateMillis) {
        try {
            ContentValues contentValues = new ContentValues();
            long dateSeconds = dateMillis / 1000;
            contentValues.put("msg_box", Integer.valueOf(messageBox));
            contentValues.put("date", Long.valueOf(dateSeconds));
            contentValues.put("st", Integer.valueOf(status));
            contentResolver.update(uri, contentValues, null, null);
        } catch (Exception e) {
            RcsLog.e("MessageDatabase", "updateMmsMessageSendingStatus", e);
        }
    }
}
