package persistence;

import android.os.AsyncTask;
import android.util.LongSparseArray;

import com.daldenia.rcssdk.RcsDatabaseSync;
import com.daldenia.rcssdk.RcsEngine;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsUseragent;

import java.util.List;

import app.engine.UserAgentManager;
import app.messaging2.BaseMessage;
import app.messaging2.MmsMessage;
import app.messaging2.SmsMessage2;

/**
 * Copies the device's SMS/MMS history (read by MessageReadTask, grouped by thread) into the RCS
 * message store, so native messages show in the app's conversations. Messages the store already
 * has are skipped by the store itself.
 */
public final class MessageSaveTask extends AsyncTask<Void, Void, Integer> {
    /** Direction value of received messages (MessageReadTask reads inboxes with 2). */
    private static final int DIRECTION_INCOMING = 2;

    /**
     * Values are Lists of BaseMessage, one list per thread.
     */
    public final LongSparseArray threads;

    public MessageSaveTask(LongSparseArray threads) {
        this.threads = threads;
    }

    /**
     * Returns how many messages the store accepted, not how many were read.
     */
    @Override
    public Integer doInBackground(Void... params) {
        RcsUseragent useragent = UserAgentManager.getUseragent();
        // Without a user agent nothing is saved and 0 is returned.
        if (useragent == null) {
            RcsLog.e("MessageSaveTask", "doInBackground null UA");
            return 0;
        }
        // Registered before the database synchronizer is fetched; keep this order.
        RcsEngine.registerThread();
        RcsDatabaseSync sync = useragent.mDatabase.getDatabaseSynchronizer();
        int saved = 0;
        // Cancellation is checked only between threads, so a thread under way is finished first.
        for (int i = 0; i < threads.size() && !isCancelled(); i++) {
            for (Object item : (List) threads.valueAt(i)) {
                BaseMessage message = (BaseMessage) item;
                // Any direction other than 2 counts as outgoing.
                boolean incoming = message.direction == DIRECTION_INCOMING;
                long result;
                if (message instanceof SmsMessage2) {
                    SmsMessage2 sms = (SmsMessage2) message;
                    result = sync.synchronizeMessage(sms.id, incoming, true, message.msisdns, sms.body, message.date, message.subscriptionId);
                } else if (message instanceof MmsMessage && ((MmsMessage) message).body != null) {
                    // Only the text of an MMS is copied; its attachments stay in the device store.
                    result = sync.synchronizeMessage("mms_" + message.date.getTime(), incoming, true, message.msisdns,
                            ((MmsMessage) message).body, message.date, message.subscriptionId);
                } else {
                    // MMS without text and other message kinds are skipped and not counted.
                    continue;
                }
                // A negative result means nothing was stored; only results of 0 or more count as
                // saved.
                if (result >= 0) {
                    saved++;
                }
            }
        }
        return saved;
    }
}
