/*
 * Handles a dialog button on the image preview screen, with kind choosing the action. Kinds 0, 1
 * and any unknown kind just close the activity. Kind 2 confirms sending each oversized file the
 * presenter holds to each selected conversation, then closes the screen, possibly opening the chat
 * list.
 */
package app.chat;

import android.content.DialogInterface;

import com.daldenia.rcssdk.RcsConversation;
import com.daldenia.rcssdk.utils.RcsMimeUtils;
import com.daldenia.vm.application.messaging.ImagePreviewActivity;

import app.engine.UserAgentManager;
import app.setup2.ConversationSettings;

import java.util.ArrayList;
import java.util.Iterator;

public final class ImagePreviewClickListener implements DialogInterface.OnClickListener {
    /**
     * 2 sends the oversized files; other values close the screen.
     */
    public final int kind;
    public final ImagePreviewActivity activity;

    public ImagePreviewClickListener(ImagePreviewActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i2) {
        ImagePreviewActivity activity = this.activity;
        switch (kind) {
            case 0: {
                int defaultValue = ImagePreviewActivity.DEFAULT_VALUE;
                activity.finish();
                break;
            }
            case 1: {
                int defaultValue = ImagePreviewActivity.DEFAULT_VALUE;
                activity.finish();
                break;
            }
            case 2: {
                int defaultValue = ImagePreviewActivity.DEFAULT_VALUE;
                // Every path in oversizedPaths is sent to every conversation id, so two files and
                // three conversations give six sends; the MIME type is guessed from the path and
                // the subscription is looked up per conversation.
                ImagePreviewPresenter2 presenter = (ImagePreviewPresenter2) activity.lifecycleHelper;
                ArrayList<String> arrayList = presenter.oversizedPaths;
                if (arrayList != null) {
                    Iterator<String> it = arrayList.iterator();
                    while (it.hasNext()) {
                        String next = it.next();
                        Iterator<Integer> it2 = presenter.conversationIds.iterator();
                        while (it2.hasNext()) {
                            RcsConversation conversation = UserAgentManager.getUseragent().mDatabase.getConversationWithDatabaseId(it2.next());
                            // Ids with no conversation in the database are skipped.
                            if (conversation != null) {
                                String guessMimeType = RcsMimeUtils.guessMimeType(next);
                                PreviewActivityView previewActivityView = (PreviewActivityView) presenter.view;
                                ImagePreviewActivity activityView = (ImagePreviewActivity) previewActivityView;
                                conversation.sendFileConfirmed(next, guessMimeType, ConversationSettings.getConversationSubscription(activityView, conversation));
                            }
                        }
                    }
                }
                // Closing runs whether or not any file was sent, but only while the presenter
                // still has a view; openRecents decides whether the chat list opens afterwards.
                if (presenter.view != null) {
                    PreviewActivityView previewActivityView2 = (PreviewActivityView) presenter.view;
                    boolean openRecents = presenter.openRecents;
                    ((ImagePreviewActivity) previewActivityView2).finishAndMaybeOpenChats(openRecents);
                    break;
                }
                break;
            }
            default: {
                int defaultValue = ImagePreviewActivity.DEFAULT_VALUE;
                activity.finish();
            }
        }
    }
}
