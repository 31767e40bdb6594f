/*
 * Sends one piece of input content to a single conversation on a worker thread. doInBackground
 * copies the content URI into the download directory, guesses its MIME type and calls sendFile
 * with MMS or default delivery and the conversation's subscription. onPostExecute releases the
 * content permission and, on failure, shows an error dialog in the attached chat fragment.
 */
package app.chat;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.fragment.app.FileUtils;
import androidx.fragment.app.Fragment;

import com.daldenia.rcssdk.RcsConversation;
import com.daldenia.rcssdk.RcsEngine;
import com.daldenia.rcssdk.RcsMessage;
import com.daldenia.rcssdk.utils.RcsMimeUtils;

import androidx.core.view.inputmethod.InputContentInfoCompat;
import app.setup2.ConversationSettings;
import app.engine.UserAgentManager;
import app.inapp.DismissClickListener;
import app.input.InputContent;
import app.util.ParcelLogUtils;

import java.io.File;
import java.util.Objects;

public final class SendFileTask extends AsyncTask<Void, Void, Boolean> {
    public final InputContent progressHolder;
    public final RcsConversation conversation;
    public final ChatFragmentPresenter presenterRef;
    public final boolean useMms;

    public SendFileTask(InputContent progressHolder, RcsConversation conversation, ChatFragmentPresenter presenter, boolean useMms) {
        this.progressHolder = progressHolder;
        this.conversation = conversation;
        this.presenterRef = presenter;
        this.useMms = useMms;
    }

    @Override
    public final Boolean doInBackground(Void... params) {
        RcsEngine.registerThread();
        // The directory is prepared first, because requireNonNull below throws if the download
        // path is still null.
        UserAgentManager.ensureDownloadDirectory();

        ContentResolver cr = this.presenterRef.context.getContentResolver();
        File localPath = Objects.requireNonNull(UserAgentManager.getDownloadPath());
        // The copy must finish here, before the content permission is released in onPostExecute.
        String filePath = FileUtils.f(cr, ((InputContentInfoCompat) this.progressHolder.source).getContentUri(), localPath);
        String contentType = RcsMimeUtils.guessMimeType(filePath);

        RcsMessage.MessageDeliveryMethod deliveryMethod = useMms
                ? RcsMessage.MessageDeliveryMethod.RCS_MESSAGE_DELIVERY_METHOD_MMS
                : RcsMessage.RCS_MESSAGE_DELIVERY_METHOD_DEFAULT;

        boolean success = false;
        // A failed copy returns null and skips sending, so the task reports failure.
        if (filePath != null) {
            RcsMessage message = this.conversation.sendFile(filePath, contentType, deliveryMethod, ConversationSettings.getConversationSubscription(this.presenterRef.context, this.conversation)).mMessage;
            // Success means the SDK returned a message; the error code is not checked here.
            success = message != null;
        }
        return success;
    }

    @Override
    public final void onPostExecute(Boolean success) {
        ((InputContentInfoCompat) this.progressHolder.source).releasePermission();
        // Only an explicit false shows the dialog, and a null result counts as no failure.
        if (success != null && !success) {
            PreviewFragmentView view = (PreviewFragmentView) this.presenterRef.view;
            // With the fragment detached, the failure shows no dialog.
            if (view != null) {
                Fragment fragment = (ChatFragment) view;
                Context context = fragment.getContext();
                String message = fragment.getString(2131886809);
                AlertDialog.Builder dialogBuilder = ParcelLogUtils.createAlertDialogBuilder(2131951912, context, false);

                if (!TextUtils.isEmpty("")) {
                    dialogBuilder.setTitle("");
                }
                if (!TextUtils.isEmpty(message)) {
                    dialogBuilder.setMessage(message);
                }

                dialogBuilder.setPositiveButton(2131886579, new DismissClickListener(3));
                dialogBuilder.create().show();
            }
        }
    }
}
