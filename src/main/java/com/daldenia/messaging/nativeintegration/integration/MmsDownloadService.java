package com.daldenia.messaging.nativeintegration.integration;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.telephony.SmsManager;
import android.text.TextUtils;

import com.daldenia.rcssdk.RcsLog;
import com.daldenia.vm.application.utils.AppFileProvider;

import app.sms.SmsManagerProvider;

import java.io.File;
import java.util.Objects;

/**
 * Downloads an incoming MMS for native messaging (called by reflection from
 * NativeMessagingEngine). startMmsDownload hands the message's content location to the
 * subscription's SmsManager, which fetches the m-retrieve-conf PDU into a file in mmstmp/ of the
 * cache dir (served by AppFileProvider); the platform then starts this service with the result,
 * which it logs. Nothing in the app reads a download result yet, so a downloaded PDU stays in the
 * cache and an empty one is deleted.
 */
public class MmsDownloadService extends Service {
    private static final String TAG = "MmsDownloadService";
    private static final String ACTION_DOWNLOAD_RESULT = "MMS_DOWNLOAD_RESULT_ACTION";

    /**
     * Starts the download of the MMS at contentUri (its content location URL) for the RCS message
     * messageId. The output file is named after the message, so a repeated download of one
     * message writes the same file.
     */
    public static void startMmsDownload(Context context, String messageId, String contentUri, int subscriptionId) {
        // Without a content location there is nothing to download, and no result will come back.
        if (TextUtils.isEmpty(contentUri)) {
            RcsLog.e(TAG, "startMmsDownload no content location for %s", messageId);
            return;
        }
        File dir = new File(context.getCacheDir(), AppFileProvider.mmsTmpPath);
        // isDirectory is checked first because mkdirs() returns false when the folder already
        // exists.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            RcsLog.e(TAG, "startMmsDownload cannot create %s", dir);
            return;
        }
        // Anything other than letters, digits, '.', '_' and '-' becomes '_', so the id cannot add
        // folders to the path. A null id gives "download_null.pdu".
        File file = new File(dir, "download_" + String.valueOf(messageId).replaceAll("[^A-Za-z0-9._-]", "_") + ".pdu");
        Uri outputUri = AppFileProvider.toContentUri(file, AppFileProvider.mmsTmpPath);
        Intent result = new Intent(context, MmsDownloadService.class);
        result.setAction(ACTION_DOWNLOAD_RESULT);
        result.putExtra("MMS_MESSAGE_ID_EXTRA", messageId);
        result.putExtra("MMS_URL_EXTRA", contentUri);
        result.putExtra("MMS_FILE_EXTRA", file.getAbsolutePath());
        // The request code is the id's hash (0 for null), so each message gets its own pending
        // intent and a repeated download of one message reuses it.
        PendingIntent downloadedIntent = PendingIntent.getService(context, Objects.hashCode(messageId), result, PendingIntent.FLAG_IMMUTABLE);
        // Falls back to the default SmsManager for an invalid subscription id.
        SmsManager smsManager = SmsManagerProvider.getSmsManager(subscriptionId);
        // The platform writes the PDU through outputUri, not through the path. A null config
        // bundle means no overrides of the carrier settings.
        smsManager.downloadMultimediaMessage(context, contentUri, outputUri, null, downloadedIntent);
    }

    /**
     * Logs a download result. A service gets no result code from a pending intent, so an empty
     * or missing file counts as a failure, logged with the HTTP status the platform may add.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_DOWNLOAD_RESULT.equals(intent.getAction())) {
            String messageId = intent.getStringExtra("MMS_MESSAGE_ID_EXTRA");
            String contentUri = intent.getStringExtra("MMS_URL_EXTRA");
            String path = intent.getStringExtra("MMS_FILE_EXTRA");
            // A missing path extra counts as a failure, the same as an empty file.
            File file = path != null ? new File(path) : null;
            if (file != null && file.length() > 0) {
                RcsLog.i(TAG, "MMS %s downloaded from %s: %d bytes in %s", messageId, contentUri, file.length(), path);
            } else {
                RcsLog.e(TAG, "MMS %s download from %s failed, HTTP status %d", messageId, contentUri,
                        intent.getIntExtra(SmsManager.EXTRA_MMS_HTTP_STATUS, 0));
                if (file != null && file.exists() && !file.delete()) {
                    RcsLog.w(TAG, "cannot delete %s", path);
                }
            }
        }
        // Stops after every start, handled or not. A start id that is not the latest leaves the
        // service running for the later start.
        stopSelf(startId);
        // Not restarted after the process is killed; a lost result only loses a log line.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
