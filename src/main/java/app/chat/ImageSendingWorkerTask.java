/*
 * Prepares the picked files on a worker thread and then sends them to each target conversation.
 * doInBackground gathers every picked URI and path, copies files that sit outside the download
 * directory into it and compresses qualifying images. It returns one entry per file, where an
 * empty string or null marks a file that could not be prepared. onPostExecute runs on the main
 * thread and sends every entry to every conversation ID held by the presenter, recording failures
 * in presenter.hasErrors and presenter.oversizedPaths. It then either finishes the screen or shows
 * a dialog about held-back files.
 */
package app.chat;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.fragment.app.FileUtils;

import com.daldenia.rcssdk.RcsConversation;
import com.daldenia.rcssdk.RcsEngine;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsMessage;
import com.daldenia.rcssdk.utils.RcsMimeUtils;
import com.daldenia.vm.application.messaging.ImagePreviewActivity;

import app.contacts.ContactRegistry;
import app.setup2.ConversationSettings;
import app.engine.UserAgentManager;
import app.media.DurationUnitConverter;
import app.rcs.FeatureUtils;
import app.rcs.ProfileUtils;
import app.util.ParcelLogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class ImageSendingWorkerTask extends AsyncTask<Void, Void, List<String>> {
    public final ImagePreviewPresenter2 presenter;
    public final ArrayList conversationIds;
    public final boolean noCompress;
    public final ArrayList uris = new ArrayList();
    public final ArrayList paths = new ArrayList();

    /**
     * The lists are copied into the task's own lists. Null extras simply leave them empty, and
     * later additions do not touch the caller's lists.
     */
    public ImageSendingWorkerTask(ImagePreviewPresenter2 presenter, ArrayList uriExtras, ArrayList fileExtras, ArrayList conversationIds, boolean noCompress) {
        this.presenter = presenter;

        if (uriExtras != null) {
            this.uris.addAll(uriExtras);
        }
        if (fileExtras != null) {
            this.paths.addAll(fileExtras);
        }
        this.conversationIds = conversationIds;
        this.noCompress = noCompress;
    }

    @Override
    public final List<String> doInBackground(Void... params) {
        // Registers this worker thread with the engine before any of the SDK lookups below.
        RcsEngine.registerThread();
        ImagePreviewActivity activity = (ImagePreviewActivity) ((PreviewActivityView) this.presenter.view);
        boolean rcsReady = FeatureUtils.isRcsReady(activity);
        boolean shouldUseMms = false;

        // MMS is considered only when RCS is not ready. Once one conversation needs MMS, the rest
        // are not looked up: with three conversations where the second needs MMS, the third is
        // skipped.
        if (!rcsReady) {
            for (int convId : (ArrayList<Integer>) this.conversationIds) {
                if (!shouldUseMms) {
                    RcsConversation conv = UserAgentManager.getUseragent().mDatabase.getConversationWithDatabaseId(convId);
                    shouldUseMms = ContactRegistry.getInstance().requiresMms(conv);
                }
            }
        }

        File imagePreviewTempDir = UserAgentManager.getDownloadPath();
        // A null result makes onPostExecute do nothing, so nothing is sent and no dialog appears.
        if (imagePreviewTempDir == null) {
            RcsLog.e("ImagePreviewPresenter", "ImageSendingWorkerTask.doInBackground NULL working dir");
            return null;
        }

        ContentResolver cr = activity.getContentResolver();
        Iterator uriIterator = this.uris.iterator();
        // Each URI is resolved to a path, and a path already in the list is skipped, so a file
        // picked both ways is handled once.
        while (uriIterator.hasNext()) {
            Uri uri = (Uri) uriIterator.next();
            String path = FileUtils.p(activity, uri);
            if (!this.paths.contains(path)) {
                // A path containing the working directory's path is used directly, and anything
                // else is copied in. A failed copy adds an empty string so the send step reports
                // it.
                if (!path.contains(imagePreviewTempDir.getPath())) {
                    RcsLog.w("ImagePreviewPresenter", "ImageSendingWorkerTask.doInBackground copying %s", path);
                    String copied = FileUtils.f(cr, uri, imagePreviewTempDir);
                    if (copied != null) {
                        this.paths.add(copied);
                    } else {
                        this.paths.add("");
                        RcsLog.e("ImagePreviewPresenter", "ImageSendingWorkerTask.doInBackground failed to copy URI %s", uri);
                    }
                } else {
                    RcsLog.w("ImagePreviewPresenter", "ImageSendingWorkerTask.doInBackground skipping copy of %s", path);
                    this.paths.add(path);
                }
            } else {
                RcsLog.w("ImagePreviewPresenter", "ImageSendingWorkerTask.doInBackground we have %s", path);
            }
        }

        // The limit depends on whether any conversation was found to need MMS above.
        long maxFileSize = FeatureUtils.getMaxFileTransferSize(shouldUseMms);
        List<String> result = new ArrayList<>();

        for (String filePath : (ArrayList<String>) this.paths) {
            // Stopping here hands the partial list to onCancelled, which deletes those entries.
            if (isCancelled()) {
                break;
            }
            // Empty entries stay in place so onPostExecute reports each of them as an error.
            if (TextUtils.isEmpty(filePath)) {
                result.add("");
                continue;
            }
            File file = new File(filePath);
            if (!file.exists() || file.length() == 0) {
                RcsLog.e("ImagePreviewPresenter", "ImageSendingWorkerTask.doInBackground non-existent file %s", filePath);
                result.add("");
                continue;
            }

            boolean shouldCompress = ProfileUtils.getBoolean2("auto_compress_image", true);
            // Compression needs all four conditions: the auto_compress_image setting (true by
            // default), media type 0, FileUtils.t holding for the limit, and noCompress being
            // false.
            if (shouldCompress && DurationUnitConverter.getMediaType(filePath) == 0 && FileUtils.t(maxFileSize, filePath) && !this.noCompress) {
                String compressedPath;
                if (filePath != null) {
                    // Falls back to 1280 when the configured maximum resolution is not positive
                    int maxResolution = (int) ProfileUtils.getLong(1280L, "ft_image_max_res") > 0
                            ? (int) ProfileUtils.getLong(1280L, "ft_image_max_res") : 1280;
                    File source = new File(filePath);
                    if (source.exists()) {
                        try {
                            compressedPath = DurationUnitConverter.compressImage(source, maxResolution);
                            source.length();
                            if (compressedPath != null) {
                                new File(compressedPath).length();
                            }
                        } catch (Exception e) {
                            RcsLog.e("MediaUtils", "compressImage: ", e);
                            compressedPath = null;
                        }
                    } else {
                        compressedPath = null;
                    }
                } else {
                    compressedPath = null;
                }
                // A failed compression adds null. TextUtils.isEmpty treats null as empty, so the
                // file is reported as a send error rather than sent uncompressed.
                result.add(compressedPath);
                continue;
            }

            // Files already inside the working directory need no copy.
            if (filePath.contains(imagePreviewTempDir.getPath())) {
                result.add(filePath);
                continue;
            }
            RcsLog.e("ImagePreviewPresenter", "ImageSendingWorkerTask.doInBackground copy %s to working dir", filePath);
            // Other files get a copy in the working directory under the name FileUtils.s chooses,
            // and the value returned by FileUtils.e becomes the entry.
            String backupFileName = FileUtils.s(imagePreviewTempDir, file.getName());
            File backupFile = new File(imagePreviewTempDir, backupFileName);
            String newPath = FileUtils.e(file, backupFile);
            file.getAbsolutePath();
            result.add(newPath);
        }

        return result;
    }

    @Override
    public final void onCancelled(List<String> copiedFiles) {
        // A null result has nothing to delete. Every returned path is deleted, including
        // original files that were kept in the working directory.
        if (copiedFiles == null) {
            return;
        }
        copiedFiles.size();

        // Empty and null entries mark files that were never prepared, so there is nothing to
        // delete for them.
        for (String filePath : copiedFiles) {
            if (TextUtils.isEmpty(filePath)) {
                continue;
            }
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    @Override
    public final void onPostExecute(List<String> copiedAndCompressedFiles) {
        // A null result means no working directory was found, and the screen is left as it is.
        if (copiedAndCompressedFiles != null) {
            copiedAndCompressedFiles.size();
            ImagePreviewPresenter2 presenter = this.presenter;
            // Every file goes to every conversation. Two conversations and three files make up to
            // six sendFile calls, and a bad file raises one error dialog per conversation.
            for (Iterator idIterator = presenter.conversationIds.iterator(); idIterator.hasNext(); ) {
                Integer conversationId = (Integer) idIterator.next();

                RcsConversation conversation = UserAgentManager.getUseragent().mDatabase.getConversationWithDatabaseId(conversationId);
                // A missing conversation is reported, and the loop moves on to the others.
                if (conversation == null) {
                    RcsLog.e("ImagePreviewPresenter", "sendFile conversation is NULL");
                    presenter.hasErrors = true;
                    presenter.showSendError();
                } else {
                    int errorCode = 0;
                    ImagePreviewActivity activity = (ImagePreviewActivity) ((PreviewActivityView) presenter.view);
                    // MMS is decided per conversation here, while doInBackground used a single
                    // choice for all files, so the limit used for compression may differ from this
                    // one.
                    boolean useMms = !FeatureUtils.isRcsReady(activity) && ContactRegistry.getInstance().requiresMms(conversation);
                    long maxFileSize = FeatureUtils.getMaxFileTransferSize(useMms);
                    long largeFileSize = FeatureUtils.getFileTransferWarningSize();
                    Iterator filePathIterator = copiedAndCompressedFiles.iterator();

                    while (filePathIterator.hasNext()) {
                        String filePath = (String) filePathIterator.next();
                        if (TextUtils.isEmpty(filePath)) {
                            RcsLog.w("ImagePreviewPresenter", "invalid file path empty");
                            presenter.hasErrors = true;
                            presenter.showSendError();
                        } else {
                            File file = new File(filePath);
                            if (file.exists() && file.length() != 0 && file.canRead()) {
                                if (FileUtils.t(maxFileSize, filePath)) {
                                    presenter.hasErrors = true;
                                    // The limit is shown in megabytes with two decimals. For
                                    // example, 10485760 bytes gives "10.00" in an English locale.
                                    presenter.showFileTooLarge(filePath, String.format(Locale.getDefault(), "%.2f", (float) maxFileSize / 1048576));
                                } else {
                                    // Files above the warning size are held back and listed rather
                                    // than sent. Setting hasErrors keeps the screen open for the
                                    // summary dialog.
                                    boolean tooLargeForSending = FileUtils.t(largeFileSize, filePath);
                                    if (tooLargeForSending) {
                                        presenter.hasErrors = true;
                                        if (presenter.oversizedPaths == null) {
                                            presenter.oversizedPaths = new ArrayList();
                                        }
                                        presenter.oversizedPaths.add(filePath);
                                    } else {
                                        // The presenter's useMms flag alone forces MMS delivery.
                                        // The per-conversation useMms above only picks the size
                                        // limit.
                                        RcsMessage.MessageDeliveryMethod deliveryMethod = presenter.useMms
                                                ? RcsMessage.MessageDeliveryMethod.RCS_MESSAGE_DELIVERY_METHOD_MMS
                                                : RcsMessage.RCS_MESSAGE_DELIVERY_METHOD_DEFAULT;
                                        String mimeType = RcsMimeUtils.guessMimeType(filePath);
                                        errorCode = conversation.sendFile(
                                                filePath,
                                                mimeType,
                                                deliveryMethod,
                                                ConversationSettings.getConversationSubscription(activity, conversation)
                                        ).mErrorCode;
                                        // Error code 1 gets the file-size dialog, and any other
                                        // non-zero code gets the generic one.
                                        if (errorCode == 1) {
                                            presenter.hasErrors = true;
                                            presenter.showFileTooLarge(filePath, String.format(Locale.getDefault(), "%.2f", (float) maxFileSize / 1048576));
                                        } else if (errorCode != 0) {
                                            presenter.hasErrors = true;
                                            presenter.showSendError();
                                        }
                                    }
                                }
                            } else {
                                RcsLog.w("ImagePreviewPresenter", "invalid file: %s", filePath);
                                presenter.hasErrors = true;
                                presenter.showSendError();
                            }
                        }
                    }
                }
            }

            // The screen finishes only when no file or conversation failed.
            if (!presenter.hasErrors) {
                if (presenter.view != null) {
                    PreviewActivityView view = (PreviewActivityView) presenter.view;
                    boolean openRecents = presenter.openRecents;
                    ((ImagePreviewActivity) view).finishAndMaybeOpenChats(openRecents);
                }
            } else if (presenter.oversizedPaths != null && presenter.oversizedPaths.size() > 0) {
                int oversizedCount = presenter.oversizedPaths.size();
                if (presenter.view != null) {
                    ImagePreviewActivity activity = (ImagePreviewActivity) ((PreviewActivityView) presenter.view);
                    AlertDialog.Builder builder = ParcelLogUtils.createAlertDialog(activity,
                            oversizedCount == 1 ? 2131886813 : 2131886814, 2131886812, false, 2131951912
                    );
                    builder.setPositiveButton(2131886579, new ImagePreviewClickListener(activity, 2)).setNegativeButton(2131886542, new ImagePreviewClickListener(activity, 3));
                    builder.create().show();
                }
            }
        }
    }
}
