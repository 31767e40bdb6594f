/*
 * Manages the files picked for sending to one or more conversations and drives the preview screen.
 * readArguments captures the picked URIs and paths, the conversation IDs and the chatbot address
 * once, and starts a bot info fetch whose result arrives in onFetchCompleted. attachView fills the
 * toolbar header, then either shows stored previews again or starts PreviewLoadTask runs, which
 * hand their lists back through applyPreviews. ImageSendingWorkerTask reads these fields and
 * writes hasErrors and oversizedPaths, and the dialogs here report its failures.
 */
package app.chat;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import com.daldenia.rcssdk.RcsBotInfo;
import com.daldenia.rcssdk.RcsConversation;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.utils.RcsFields;
import com.daldenia.vm.application.messaging.ImagePreviewActivity;

import app.contacts.Contact;
import app.contact.ContactLookup;
import app.contacts.ContactNames;
import app.engine.UserAgentManager;
import app.mvp.BasePresenter;
import app.mvp.ConversationView;
import app.rcs.ConfigUtils;
import app.util.ParcelLogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ImagePreviewPresenter2 extends BasePresenter implements RcsBotInfo.FetchObserver {
    /**
     * Set by the sending task on any failed file or conversation. Once previews exist, a later
     * attachView finishes the screen instead of showing them again.
     */
    public boolean hasErrors;
    public ArrayList conversationIds;
    public ArrayList fileUris;
    public ArrayList filePaths;
    /**
     * Null until a load task finishes, and attachView uses that null to decide whether to start
     * loading.
     */
    public ArrayList previewPaths;
    public ArrayList oversizedPaths;
    public PreviewLoadTask pathsTask;
    public PreviewLoadTask previewTask;
    public ImageSendingWorkerTask sendingTask;
    public Contact contact;
    public String chatbotUrl;
    /**
     * Filled by onFetchCompleted. attachView draws the bot header only once this is non-empty.
     */
    public String chatbotName;
    public String mediaIconUrl;
    public boolean useMms;
    public RcsBotInfo botInfo;
    public boolean openRecents;

    /**
     * Callback from both load tasks, run through onPostExecute on the main thread. Each call
     * replaces the stored list, so when both tasks run, whichever finishes last decides the
     * previews. With no view attached the list is only stored, and attachView shows it later.
     */
    public static void applyPreviews(ImagePreviewPresenter2 presenter, List previews) {
        RcsLog.w("ImagePreviewPresenter", "onPreviewReady");
        presenter.previewPaths = new ArrayList(previews);
        if (presenter.view != null) {
            PreviewActivityView view = (PreviewActivityView) presenter.view;
            // The remove action is shown only when there are several items: two previews show it,
            // one hides it.
            boolean showAll = presenter.previewPaths.size() > 1;
            ImagePreviewActivity imageview = (ImagePreviewActivity) view;
            MenuItem removeItem = imageview.removeItem;
            if (removeItem != null) {
                removeItem.setVisible(showAll);
                imageview.invalidateOptionsMenu();
            }

            view = (PreviewActivityView) presenter.view;
            ArrayList paths = new ArrayList(presenter.previewPaths);

            // The warning appears when MMS is forced or when some participant lacks the capability
            // checked below.
            boolean showWarning = presenter.useMms || anyParticipantLacksCapability(presenter.conversationIds);
            ((ImagePreviewActivity) view).showImages(paths, showWarning);
        }
    }

    /**
     * Returns false without any lookup unless the carrier flag is on. Otherwise it returns true at
     * the first participant whose capability mask has bit 0x2 clear. For example, a mask of 5
     * gives 5 & 2 = 0 and returns true, while 6 gives 2 and the search goes on.
     */
    public static boolean anyParticipantLacksCapability(ArrayList conversationIds) {
        if (ConfigUtils.isCarrierFlagE()) {
            for (Integer convId : (ArrayList<Integer>) conversationIds) {
                RcsConversation conv = UserAgentManager.getUseragent().mDatabase.getConversationWithDatabaseId(convId);
                // A conversation ID that no longer resolves is skipped.
                if (conv == null) {
                    continue;
                }
                for (String number : conv.getParticipants()) {
                    if ((UserAgentManager.getUseragent().getCapabilities(number) & 0x2) == 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void readArguments(Bundle args) {
        // Runs only while both lists are null. A repeated call after the view is recreated
        // therefore keeps the current state and does not fetch bot info twice.
        if (this.fileUris == null && this.filePaths == null) {
            this.fileUris = args.getParcelableArrayList("fileUriListExtra");
            this.filePaths = args.getStringArrayList("filePathListExtra");
            ArrayList<String> participants = args.getStringArrayList("participantsExtra");
            if (participants != null && participants.size() == 1) {
                this.contact = ContactLookup.find(participants.get(0));
            }

            this.conversationIds = args.getIntegerArrayList("conversationIdsExtra");
            this.chatbotUrl = args.getString("chatbotUrlExtra", null);
            this.useMms = args.getBoolean("useMmsExtra", false);
            this.openRecents = args.getBoolean("openRecents", false);

            // An explicit chatbot URL wins. Otherwise one is taken only when there is exactly one
            // conversation and it is a bot.
            if (TextUtils.isEmpty(this.chatbotUrl) && this.conversationIds != null && this.conversationIds.size() == 1) {
                RcsConversation conversation = UserAgentManager.getUseragent().mDatabase.getConversationWithDatabaseId((Integer) this.conversationIds.get(0));
                if (conversation != null && conversation.isBot()) {
                    String remote = conversation.getRemote();
                    this.chatbotUrl = remote;
                }
            }

            if (!TextUtils.isEmpty(this.chatbotUrl)) {
                this.botInfo = new RcsBotInfo(UserAgentManager.getUseragent());
                // The presenter is the observer, so the name and icon arrive through
                // onFetchCompleted, possibly before any view is attached.
                this.botInfo.fetch(this.chatbotUrl, this);
            }
        }
    }

    @Override
    public void attachView(ConversationView conversationView) {
        this.view = (PreviewActivityView) conversationView;

        // Bot sends show the bot header only when its name is already known. If the fetch is still
        // pending, onFetchCompleted draws it later.
        if (!TextUtils.isEmpty(this.chatbotUrl)) {
            if (!TextUtils.isEmpty(this.chatbotName)) {
                ImagePreviewActivity view1 = (ImagePreviewActivity) this.view;
                view1.setupToolbar(2131362416);
                view1.binding.contactBadge.setBadgeFromChatbotMediaIconUrl(this.mediaIconUrl);
                view1.binding.titleView.setText(this.chatbotName);
            }
        } else if (this.contact != null) {
            ImagePreviewActivity view2 = (ImagePreviewActivity) this.view;
            view2.setupToolbar(2131362416);
            view2.binding.contactBadge.setBadgeFromContact(this.contact);
            view2.binding.titleView.setText(ContactNames.getDisplayName(this.contact));
        } else {
            ImagePreviewActivity view3 = (ImagePreviewActivity) this.view;
            view3.setupToolbar(2131362416);
            view3.binding.contactBadge.setBadgeImage(2131230962);
        }

        // Stored previews mean the view is being attached again. After a failed send the screen
        // closes rather than showing the images again.
        if (this.previewPaths != null) {
            if (this.hasErrors) {
                boolean openRecents = this.openRecents;
                ((ImagePreviewActivity) this.view).finishAndMaybeOpenChats(openRecents);
            } else {
                boolean showAll = this.previewPaths.size() > 1;
                ImagePreviewActivity imgAct = (ImagePreviewActivity) this.view;
                MenuItem removeItem = imgAct.removeItem;
                if (removeItem != null) {
                    removeItem.setVisible(showAll);
                    imgAct.invalidateOptionsMenu();
                }
                imgAct.showImages(new ArrayList<>(this.previewPaths), this.useMms || anyParticipantLacksCapability(this.conversationIds));
            }
        } else {
            ImagePreviewActivity imgAct = (ImagePreviewActivity) this.view;
            imgAct.binding.setLoading(Boolean.TRUE);
            // URIs and plain paths load in separate tasks. Each task starts only if it was not
            // already created, so reattaching never starts a second copy.
            if (this.previewTask == null && this.fileUris != null) {
                this.previewTask = new PreviewLoadTask(this, this.fileUris, 1);
                this.previewTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }

            if (this.pathsTask == null && this.filePaths != null) {
                this.pathsTask = new PreviewLoadTask(this, this.filePaths, 0);
                this.pathsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }
        }
    }

    /**
     * Does nothing when no view is attached, so a failure reported after detach shows no dialog.
     */
    public void showSendError() {
        if (this.view != null) {
            ImagePreviewActivity view = (ImagePreviewActivity) this.view;
            AlertDialog.Builder dialogBuilder = ParcelLogUtils.createAlertDialog(view, 2131886811, 2131886809, false, 2131951912);
            dialogBuilder.setPositiveButton(2131886579, new ImagePreviewClickListener(view, 0));
            dialogBuilder.create().show();
        }
    }

    public void showFileTooLarge(String path, String max) {
        if (this.view != null) {
            ImagePreviewActivity view = (ImagePreviewActivity) this.view;
            String title = view.getString(2131886805, new File(path).getName());
            String message = view.getString(2131886808, max);
            AlertDialog.Builder dialogBuilder = ParcelLogUtils.createAlertDialogBuilder(2131951912, view, false);

            if (!TextUtils.isEmpty(title)) {
                dialogBuilder.setTitle(title);
            }
            if (!TextUtils.isEmpty(message)) {
                dialogBuilder.setMessage(message);
            }

            dialogBuilder.setPositiveButton(2131886579, new ImagePreviewClickListener(view, 1));
            dialogBuilder.create().show();
        }
    }

    @Override
    public void onFetchCompleted(String result) {
        // The result string is not used. Name and icon are read from botInfo and keep their
        // earlier values if it holds no info.
        RcsFields fields = this.botInfo.getInfo();

        if (fields != null) {
            this.chatbotName = fields.strValue(RcsBotInfo.Property.RCS_BOT_INFO_PROPERTY_DISPLAY_NAME.getValue());
            this.mediaIconUrl = fields.strValue(RcsBotInfo.Property.RCS_BOT_INFO_PROPERTY_MEDIA_ICON.getValue());
        }

        // When the view is detached, attachView applies the header later, but only if the name is
        // non-empty.
        if (this.view != null) {
            PreviewActivityView view = (PreviewActivityView) this.view;
            ImagePreviewActivity view2 = (ImagePreviewActivity) view;
            view2.setupToolbar(2131362416);
            view2.binding.contactBadge.setBadgeFromChatbotMediaIconUrl(this.mediaIconUrl);
            view2.binding.titleView.setText(this.chatbotName);
        }

        this.botInfo.setObserver(null);
    }
}
