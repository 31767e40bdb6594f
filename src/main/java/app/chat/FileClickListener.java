/*
 * Click listener for one slot of a thumbnail row. It opens the file at that slot's position in the
 * shared path list: index 0 opens the first path, 1 the second, and any other index the third. The
 * file opens through ConversationSettings.openFile only when the context is a
 * ConversationInfoMediaListActivity; in any other context a click does nothing.
 */
package app.chat;

import android.content.Context;
import android.view.View;

import com.daldenia.vm.application.messaging.ConversationInfoMediaListActivity;

import app.setup2.ConversationSettings;

import java.util.ArrayList;

public final class FileClickListener implements View.OnClickListener {
    public final Context context;
    public final ArrayList files;
    public final int index;

    public FileClickListener(Context context, ArrayList arrayList, int index) {
        this.index = index;
        this.context = context;
        this.files = arrayList;
    }

    @Override
    public final void onClick(View view) {
        Context firstContext;
        Context secondContext;
        Context thirdContext;
        // The list must be longer than the position read. ThumbnailRowItem creates a listener only
        // for slots that have a path, which keeps this true.
        switch (this.index) {
            case 0:
                firstContext = this.context;
                if (firstContext instanceof ConversationInfoMediaListActivity) {
                    ConversationInfoMediaListActivity conversationInfoMediaListActivity = (ConversationInfoMediaListActivity) firstContext;
                    String file = (String) this.files.get(0);
                    // The instanceof test above already excludes null, so only the activity type
                    // decides whether a file opens.
                    conversationInfoMediaListActivity.getClass();
                    ConversationSettings.openFile(conversationInfoMediaListActivity, file);
                }
                break;
            case 1:
                secondContext = this.context;
                if (secondContext instanceof ConversationInfoMediaListActivity) {
                    ConversationInfoMediaListActivity conversationInfoMediaListActivity2 = (ConversationInfoMediaListActivity) secondContext;
                    String file2 = (String) this.files.get(1);
                    conversationInfoMediaListActivity2.getClass();
                    ConversationSettings.openFile(conversationInfoMediaListActivity2, file2);
                }
                break;
            default:
                thirdContext = this.context;
                if (thirdContext instanceof ConversationInfoMediaListActivity) {
                    ConversationInfoMediaListActivity conversationInfoMediaListActivity3 = (ConversationInfoMediaListActivity) thirdContext;
                    String file3 = (String) this.files.get(2);
                    conversationInfoMediaListActivity3.getClass();
                    ConversationSettings.openFile(conversationInfoMediaListActivity3, file3);
                }
                break;
        }
    }
}
