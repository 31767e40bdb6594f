/*
 * Loads all MMS rows from inbox, sent and outbox and all SMS rows from inbox and sent into one
 * LongSparseArray of per-thread lists in the background. It sorts each list with a
 * MessageComparator and strips the user's own number from every message. Back on the main thread,
 * a non-empty result is handed to a MessageSaveTask. The number filtering and the hand-off run
 * only when NativeMessaging's messagingService is set; otherwise an error is logged.
 */
package app.messaging2;

import android.content.ContentResolver;
import android.os.AsyncTask;
import android.provider.Telephony;
import android.util.LongSparseArray;

import com.daldenia.rcssdk.RcsEngine;
import com.daldenia.rcssdk.RcsLog;

import app.messaging.NativeMessaging;
import app.rcs.FeatureUtils;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import persistence.MessageSaveTask;
import sorting.MessageComparator;

public final class MessageReadTask extends AsyncTask {
    public static final MessageComparator messageOrder = new MessageComparator(7);
    /**
     * Held weakly; when the resolver is gone at run time an empty array is returned, and
     * onPostExecute then starts no save.
     */
    public final WeakReference resolverRef;

    public MessageReadTask(ContentResolver contentResolver) {
        this.resolverRef = new WeakReference(contentResolver);
    }

    @Override
    public final Object doInBackground(Object[] params) {
        LongSparseArray sparseArray;
        System.currentTimeMillis();
        if (this.resolverRef.get() != null) {
            ContentResolver contentResolver = (ContentResolver) this.resolverRef.get();
            String[] projection = MessageDatabase.mmsProjection;
            sparseArray = new LongSparseArray();
            // Inbox rows get direction 2 and sent or outbox rows direction 1; MMS are read before
            // SMS, so each thread's list holds MMS first until the sort below.
            MessageDatabase.readMmsMessages(sparseArray, Telephony.Mms.Inbox.CONTENT_URI, contentResolver, 2);
            MessageDatabase.readMmsMessages(sparseArray, Telephony.Mms.Sent.CONTENT_URI, contentResolver, 1);
            MessageDatabase.readMmsMessages(sparseArray, Telephony.Mms.Outbox.CONTENT_URI, contentResolver, 1);
            MessageDatabase.readSmsMessages(sparseArray, Telephony.Sms.Inbox.CONTENT_URI, contentResolver, 2);
            MessageDatabase.readSmsMessages(sparseArray, Telephony.Sms.Sent.CONTENT_URI, contentResolver, 1);
            Integer.valueOf(sparseArray.size());
            HashMap hashMap = MessageDatabase.phoneNumberCache;
            hashMap.size();
            // The split cache is emptied once every reader has finished, so it lives for only one
            // read pass.
            hashMap.clear();
            for (int i = 0; i < sparseArray.size(); i++) {
                List list = (List) sparseArray.valueAt(i);
                // Each thread's list is sorted in place, and setValueAt stores the same list back.
                Collections.sort(list, messageOrder);
                sparseArray.setValueAt(i, list);
            }
            if (NativeMessaging.getInstance().messagingService != null) {
                RcsEngine.registerThread();
                // Drop the user's own number from every message's recipients
                HashSet hashSet = new HashSet();
                // removeAll works on each message's own copied msisdns list, so the cached split
                // lists are not altered; if the own number is null, only null entries are removed.
                hashSet.add(FeatureUtils.getOwnNumber());
                if (!hashSet.isEmpty()) {
                    for (int i2 = 0; i2 < sparseArray.size(); i2++) {
                        for (BaseMessage baseMessage : (Collection<BaseMessage>) sparseArray.valueAt(i2)) {
                            baseMessage.msisdns.removeAll(hashSet);
                        }
                    }
                }
            } else {
                RcsLog.e("MessageReadTask", "filterMsisnds integration provider is null");
            }
        } else {
            RcsLog.e("MessageReadTask", "doInBackground content resolver is null");
            sparseArray = new LongSparseArray();
        }
        return sparseArray;
    }

    @Override
    public final void onPostExecute(Object obj) {
        LongSparseArray sparseArray = (LongSparseArray) obj;
        System.currentTimeMillis();
        if (NativeMessaging.getInstance().messagingService != null) {
            sparseArray.size();
            if (sparseArray.size() > 0) {
                // The save runs on AsyncTask's shared thread pool rather than the default serial
                // executor, so it can overlap other AsyncTasks.
                new MessageSaveTask(sparseArray).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }
        } else {
            RcsLog.e("MessageReadTask", "onPostExecute integration provider is null");
        }
    }

    @Override
    public final void onPreExecute() {
        System.currentTimeMillis();
    }
}
