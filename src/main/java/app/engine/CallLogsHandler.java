/*
 * Tracks calls in progress in a static map keyed by call id and turns each finished call into a
 * system call-log row. setEntryFeatures and updateEntryToConnected change an entry while the call
 * runs. handleEndedEntry removes it, derives the duration and type, writes the row through
 * insertCallLog when the carrier flag or call-log access allows, notifies on calls still of type
 * 3, and reports a first-call milestone once. For ids not in the map, the methods only log a
 * warning.
 */
package app.engine;

import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.provider.CallLog;
import android.text.TextUtils;

import com.daldenia.rcssdk.RcsLog;

import java.util.Date;
import java.util.HashMap;

import app.contacts.Contact;
import app.contacts.ContactLookup;
import app.rcs.ApplicationSettings;
import app.rcs.ConfigUtils;
import app.rcs.FeatureUtils;
import app.report.MilestoneReporter;
import app.util.ArrayFactory;

public abstract class CallLogsHandler {
    public static final HashMap<String, CallLogEntry> entries = new HashMap<>();

    /**
     * Builds one CallLog.Calls row and inserts it through the content resolver. A start of 0 means
     * now, and features are written only when non-zero.
     */
    public static void insertCallLog(final Context context, final int type, final String number, long duration, final long start, final int flags) {
        Integer.toHexString(flags);
        final ContentValues values = new ContentValues();
        // An empty number is stored as a string resource on devices whose manufacturer name
        // contains the checked text. On all devices an empty number is marked with presentation 2,
        // PRESENTATION_RESTRICTED.
        if (TextUtils.isEmpty((CharSequence)number) && Build.MANUFACTURER.contains("samsung")) {
            values.put("number", context.getString(2131886474));
        }
        else {
            values.put("number", number);
        }
        if (start != 0L) {
            values.put("date", start);
        }
        else {
            values.put("date", System.currentTimeMillis());
        }
        if (TextUtils.isEmpty((CharSequence)number)) {
            values.put("presentation", 2);
        }
        values.put("duration", duration);
        values.put("type", type);
        values.put("new", 1);
        // The name column is filled only when a cached contact has a non-empty nameOverride.
        // Otherwise it stays empty.
        String displayName = "";
        if (!TextUtils.isEmpty((CharSequence)number)) {
            final Contact c = ContactLookup.getCachedContact(number);
            if (c != null && !TextUtils.isEmpty((CharSequence)c.nameOverride)) {
                displayName = c.getDisplayName();
            }
        }
        values.put("name", displayName);
        values.put("numbertype", 0);
        values.put("numberlabel", "");
        if (flags != 0) {
            values.put("features", flags);
        }
        context.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
    }

    public static void handleEndedEntry(final Context context, final String callId, final boolean failed) {
        // The entry is removed before anything else. A failed call therefore drops it silently,
        // and a repeated non-failed end for the same id only logs a warning.
        final HashMap<String, CallLogEntry> entries = CallLogsHandler.entries;
        final CallLogEntry entry = entries.get(callId);
        entries.remove(callId);
        if (entry != null && !failed) {
            long duration = 0L;
            if (entry.connectDate != null) {
                // Duration counts whole seconds from connection, truncated: connected 90500 ms ago
                // gives 90. A call that never connected gets 0.
                duration = (System.currentTimeMillis() - entry.connectDate.getTime()) / 1000L;
            }
            if (ConfigUtils.isCarrierFlagC() || FeatureUtils.hasCallLogAccess()) {
                // Ordinals 0 to 4 give 1 incoming, 2 outgoing, 3 missed, 5 rejected and 6 blocked.
                // Any other ordinal leaves 0.
                final int ordinal = ArrayFactory.ordinal(entry.callType);
                int type = 0;
                // Map the entry's call type onto the CallLog.Calls type codes
                if (ordinal != 0) {
                    if (ordinal == 1) {
                        type = 2;
                    }
                    else if (ordinal != 2) {
                        if (ordinal != 3) {
                            if (ordinal == 4) {
                                type = 6;
                            }
                        }
                        else {
                            type = 5;
                        }
                    }
                    else {
                        type = 3;
                    }
                }
                else {
                    type = 1;
                }
                // The entry's call id is written into the number column.
                insertCallLog(context, type, entry.callId, duration, entry.startDate.getTime(), entry.features);
            }
            // Type 3 remains only for calls that never connected, since updateEntryToConnected
            // turns 3 into 1. Bit 0x1 of the features decides the missed flag passed on.
            if (entry.callType == 3) {
                final boolean missed = (entry.features & 0x1) != 0x0;
                NotificationEngine.showMissedCall(context, entry.callId, missed);
            }
            // Milestone 3 is reported once. It needs a call that lasted at least one second, the
            // boolean resource on, and FirstCallCompleted still false.
            if (duration > 0L && !ApplicationSettings.getBooleanSetting("FirstCallCompleted", false) && ConfigUtils.getResources2().getBoolean(2131034124)) {
                ApplicationSettings.putBooleanSetting("FirstCallCompleted", true);
                MilestoneReporter.report(3);
            }
        }
        else if (!failed) {
            RcsLog.w("CallLogsHandler", "handleEndedEntry no entry for ID: %s", callId);
        }
    }

    /**
     * Bits are ORed in, so repeated calls accumulate and never clear a bit.
     */
    public static void setEntryFeatures(final int bits, final String callId) {
        final CallLogEntry entry = CallLogsHandler.entries.get(callId);
        if (entry != null) {
            entry.features |= bits;
        }
        else {
            RcsLog.w("CallLogsHandler", "setEntryFeatures no entry for ID: %s FEA: %s", callId, Integer.toHexString(bits));
        }
    }

    public static void updateEntryToConnected(final String callId) {
        final CallLogEntry entry = CallLogsHandler.entries.get(callId);
        if (entry != null) {
            // Only the first connect time is kept, so a later connect event does not shorten the
            // duration.
            if (entry.connectDate == null) {
                entry.connectDate = new Date();
            }
            if (entry.callType == 3) {
                entry.callType = 1;
            }
        }
        else {
            RcsLog.w("CallLogsHandler", "updateEntryToConnected no entry for ID: %s", callId);
        }
    }
}
