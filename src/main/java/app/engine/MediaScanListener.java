/*
 * Sends each finished file transfer to the media scanner by listening for updates in
 * FileTransferEngine's file-message dataset. Only updates are handled; added items and detaching
 * are ignored. The ids of scanned messages are kept, so repeated updates of the same message do
 * not broadcast again.
 */
package app.engine;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.daldenia.rcssdk.RcsAbstractView;
import com.daldenia.rcssdk.RcsMessage;
import com.daldenia.vm.application.RcsApplication;

import java.io.File;
import java.util.ArrayList;

public final class MediaScanListener implements RcsAbstractView.IRcsAbstractView {

    public final FileTransferEngine engine;
    /**
     * Database ids of messages already broadcast; entries are only added, never removed, for the
     * listener's lifetime.
     */
    public final ArrayList scannedIds;

    public MediaScanListener(@NonNull FileTransferEngine engine) {
        this.engine = engine;
        this.scannedIds = new ArrayList();
    }

    @Override
    public void onViewDetached() {
    }

    @Override
    public void onItemAdded(int listType, int count, int index) {
    }

    @Override
    public void onItemUpdated(int listType, int count, int index) {

        // Reads the item through the engine's dataset field, which is set before this listener is
        // added to it.
        RcsMessage message = engine.dataset.getItem(index).getMessage();
        if (message != null) {
            if (message.isFileTransfer()) {

                final RcsMessage.MessageTransferState state = message.getFileTransferState();
                final long messageId = message.getDatabaseId();
                final ArrayList scannedIds = this.scannedIds;

                scannedIds.contains(messageId);
                message.getFileName();

                // Each finished transfer is handed to the media scanner only once
                if (!scannedIds.contains(messageId)
                        && !TextUtils.isEmpty(message.getFileName())
                        && (state == RcsMessage.MessageTransferState.RCS_FT_STATE_UPLOADED
                            || state == RcsMessage.MessageTransferState.RCS_FT_STATE_COMPLETED)) {
                    // ACTION_MEDIA_SCANNER_SCAN_FILE with a file URI asks the media scanner to
                    // index that path.
                    final Uri uri = Uri.fromFile(new File(message.getFileName()));
                    final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(uri);
                    RcsApplication.instance.getApplicationContext().sendBroadcast(intent);
                    scannedIds.add(messageId);
                }
            }
        }
    }
}
