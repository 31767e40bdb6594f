/*
 * Starts attachment capture or picking for a chat and sends the resulting files into the
 * conversation whose database id it holds. startFileSelection checks storage permission and the
 * download directory first. It then launches either a camera capture into a new MediaStore entry
 * or a picker, under the kind's request code. openImagePreview hands URIs to the preview screen,
 * and sendFile checks one path against the size limit before sending. The conversation id,
 * captured URI and MMS flag are mutable state that the constructor can restore from a Bundle.
 */
package app.chat;

import com.daldenia.vm.application.R;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import com.daldenia.rcssdk.RcsConversation;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsMessage;
import com.daldenia.rcssdk.utils.RcsMimeUtils;
import com.daldenia.vm.application.messaging.ChatActivity;
import com.daldenia.vm.application.messaging.ImagePreviewActivity;
import com.daldenia.vm.application.messaging.LocationPickActivity;

import app.setup2.ConversationSettings;
import app.setup2.PermissionChecker;
import androidx.core.app.ActivityCompat;
import app.contacts.ContactRegistry;
import app.engine.UserAgentManager;
import app.rcs.FeatureUtils;
import app.util.ParcelLogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public final class FileTransferHandler {
    public final ChatActivity activity;
    public final boolean hasCamera;
    /**
     * -1 means no conversation. Capture and preview look the conversation up without a null check,
     * so the id must be set before they run.
     */
    public int conversationId = -1;
    /**
     * Cleared at the start of each capture, so an exception before the insert leaves null rather
     * than the previous capture's URI.
     */
    public Uri capturedUri = null;
    public boolean useMms = false;

    public FileTransferHandler(ChatActivity activity, Bundle bundle) {
        this.activity = activity;
        this.hasCamera = activity.getPackageManager().hasSystemFeature("android.hardware.camera.any");
        // Without a bundle the defaults stay: id -1, no URI, no MMS.
        if (bundle != null) {
            if (bundle.containsKey("za.co.rain.raintalk.ft.lastsaveduri")) {
                this.capturedUri = (Uri) bundle.getParcelable("za.co.rain.raintalk.ft.lastsaveduri");
            }
            this.conversationId = bundle.getInt("za.co.rain.raintalk.ft.conversationid", -1);
            this.useMms = bundle.getBoolean("za.co.rain.raintalk.ft.mmsusage");
        }
    }

    /**
     * The path is reduced to its file name for the title, and maxSize is inserted as given, for
     * example "10.00" megabytes from sendFile.
     */
    public void showSavedDialog(String filePath, String maxSize) {
        String fileName = new File(filePath).getName();
        String title = this.activity.getString(R.string.ft_msg_file_conpected_to_away, new Object[]{fileName});
        AlertDialog.Builder builder = ParcelLogUtils.createAlertDialogBuilder(R.style.AlertDialog_AppCompat, this.activity, false);
        builder.setTitle(title);
        builder.setMessage(this.activity.getString(R.string.ft_file_wait_dialog_message, new Object[]{maxSize}));
        builder.setPositiveButton(R.string.generic_ok, null);
        builder.create().show();
    }

    public void showFileErrorDialog() {
        AlertDialog.Builder builder = ParcelLogUtils.createAlertDialog(this.activity, R.string.generic_error, R.string.filetransfer_error_dialog_message, false, R.style.AlertDialog_AppCompat);
        builder.setPositiveButton(R.string.generic_ok, null);
        builder.create().show();
    }

    private void captureMediaFile(AttachmentKind kind, int requestCode) {
        if (kind == AttachmentKind.Photo || kind == AttachmentKind.Video) {
            this.capturedUri = null;
            // Photo or video is chosen by the same kind test; the output extra set below makes the
            // camera app write into the inserted MediaStore entry.
            Intent intent = new Intent(kind == AttachmentKind.Photo ? MediaStore.ACTION_IMAGE_CAPTURE : MediaStore.ACTION_VIDEO_CAPTURE);
            // In limited mode the chat counts as one-to-one with no database lookup; otherwise
            // group status sets the size limit and video quality.
            boolean isGroupChat = !FeatureUtils.isLimitedMode(this.activity) ? ContactRegistry.getInstance().isGroupChat(UserAgentManager.getUseragent().mDatabase.getConversationWithDatabaseId(this.conversationId)) : false;
            intent.putExtra("android.intent.extra.sizeLimit", FeatureUtils.getMaxFileTransferSize(isGroupChat));
            if (kind == AttachmentKind.Video) {
                // The video quality extra is 1 for one-to-one chats and 0 for groups.
                intent.putExtra("android.intent.extra.videoQuality", !isGroupChat ? 1 : 0);
            }
            this.capturedUri = this.activity.getContentResolver().insert(kind == AttachmentKind.Photo ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            intent.putExtra("output", this.capturedUri);
            this.activity.startActivityForResult(intent, requestCode);
            return;
        }
        RcsLog.e("FileTransferAdapter", "captureMediaFile kind not supported %s", kind);
    }

    public void startFileSelection(AttachmentKind kind, boolean useMms) {
        Intent intent = null;
        this.useMms = useMms;
        int requestCode = kind.code;
        // Location needs no storage, so it skips both the permission check and the directory
        // check.
        if (kind != AttachmentKind.Location && !PermissionChecker.isGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
            // The request code is offset by 10000, so kind code 2 gives 10002, and this call
            // launches nothing.
            ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 10000 + requestCode);
            return;
        }
        if (kind != AttachmentKind.Location && !UserAgentManager.ensureDownloadDirectory()) {
            RcsLog.e("FileTransferAdapter", "startFileSelection ensuring download directory failed");
            return;
        }
        // the first two kinds are the camera captures, the rest open pickers
        switch (kind.ordinal()) {
            // Camera kinds launch inside captureMediaFile and leave intent null, so the null check
            // below prevents a second launch.
            case 0:
            case 1:
                captureMediaFile(kind, requestCode);
                break;
            case 2:
                intent = new Intent("android.intent.action.GET_CONTENT");
                intent.addCategory("android.intent.category.OPENABLE");
                intent.setType("image/*");
                intent.putExtra("android.intent.extra.MIME_TYPES", new String[]{"image/*", "video/*"});
                intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
                break;
            case 3:
                intent = new Intent("android.intent.action.GET_CONTENT");
                intent.addCategory("android.intent.category.OPENABLE");
                intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
                intent.setType("*/*");
                break;
            case 4:
                intent = new Intent(this.activity, (Class<?>) LocationPickActivity.class);
                break;
            case 5:
                intent = new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI);
                break;
            default:
                RcsLog.e("FileTransferAdapter", "startFileSelection reached default with %s", kind);
                break;
        }
        if (intent == null) {
            return;
        }
        this.activity.startActivityForResult(intent, requestCode);
    }

    /**
     * A bot conversation also passes its remote as the chatbot extra; other conversations pass
     * null. The preview result returns under request code 1001.
     */
    public void openImagePreview(ArrayList fileUris) {
        RcsConversation conversation = UserAgentManager.getUseragent().mDatabase.getConversationWithDatabaseId(this.conversationId);
        ArrayList<Integer> conversationIds = new ArrayList<>();
        conversationIds.add(Integer.valueOf(this.conversationId));
        String remote = conversation.isBot() ? conversation.getRemote() : null;
        // Copies the participants into an ArrayList because putStringArrayListExtra takes that
        // type.
        ArrayList participants = new ArrayList(conversation.getParticipants());
        boolean sendAsMms = this.useMms;
        int defaultValue = ImagePreviewActivity.DEFAULT_VALUE;
        Intent intent = new Intent(this.activity, ImagePreviewActivity.class);
        intent.putParcelableArrayListExtra("fileUriListExtra", fileUris);
        intent.putStringArrayListExtra("participantsExtra", participants);
        intent.putIntegerArrayListExtra("conversationIdsExtra", conversationIds);
        intent.putExtra("chatbotUrlExtra", remote);
        intent.putExtra("useMmsExtra", sendAsMms);
        this.activity.startActivityForResult(intent, 1001);
    }

    /**
     * Static entry point that forwards to the private sendFile on the given handler.
     */
    public static void startSendFile(FileTransferHandler handler, String filePath) {
        handler.sendFile(filePath);
    }

    /**
     * Stops at the first failure. A null path or missing conversation shows the generic error, the
     * size check shows the limit dialog, and the send result is checked last.
     */
    private void sendFile(String filePath) {
        if (filePath == null) {
            RcsLog.e("FileTransferAdapter", "sendFile filePath is NULL");
            showFileErrorDialog();
            return;
        }
        RcsConversation conversation = UserAgentManager.getUseragent().mDatabase.getConversationWithDatabaseId(this.conversationId);
        if (conversation == null) {
            RcsLog.e("FileTransferAdapter", "sendFile conversation is NULL");
            showFileErrorDialog();
            return;
        }
        boolean limitedMode = FeatureUtils.isLimitedMode(this.activity);
        boolean isGroupChat = false;
        if (!limitedMode) {
            isGroupChat = ContactRegistry.getInstance().isGroupChat(conversation);
        }
        // The limit depends on group status, which is looked up only outside limited mode.
        long maxFileTransferSize = FeatureUtils.getMaxFileTransferSize(isGroupChat);
        if (androidx.fragment.app.FileUtils.t(maxFileTransferSize, filePath)) {
            // When the check returns true nothing is sent. The limit is shown in megabytes with
            // two decimals, so 10485760 bytes gives 10.00 in an English locale.
            showSavedDialog(filePath, String.format(Locale.getDefault(), "%.2f", Float.valueOf(((float) maxFileTransferSize) / 1048576.0f)));
            return;
        }
        // MMS is used only when the flag set by startFileSelection or restored from the bundle is
        // true; otherwise the SDK default delivery method applies.
        RcsMessage.MessageDeliveryMethod deliveryMethod = this.useMms ? RcsMessage.MessageDeliveryMethod.RCS_MESSAGE_DELIVERY_METHOD_MMS : RcsMessage.RCS_MESSAGE_DELIVERY_METHOD_DEFAULT;
        int errorCode = conversation.sendFile(filePath, RcsMimeUtils.guessMimeType(filePath), deliveryMethod, ConversationSettings.getConversationSubscription(this.activity, conversation)).mErrorCode;
        // Error code 1 shows the same limit dialog as the pre-check, any other non-zero code shows
        // the generic error, and 0 shows nothing.
        if (errorCode == 1) {
            showSavedDialog(filePath, String.format(Locale.getDefault(), "%.2f", Float.valueOf(((float) maxFileTransferSize) / 1048576.0f)));
        } else if (errorCode != 0) {
            showFileErrorDialog();
        }
    }
}
