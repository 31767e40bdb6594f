/*
 * Builds the media list of one conversation for ConversationInfoMediaListActivity. readArguments
 * loads the conversation by id and opens its file dataset. attachView then filters the dataset's
 * file messages by the requested media type and groups consecutive messages by formatted date
 * under shared HeaderItems. Image and video groups become rows of up to three paths, and each
 * other file becomes one MediaFileItem. The list is built on the first attach and reused
 * afterwards; release destroys the dataset.
 */
package app.chat;

import android.os.Bundle;
import android.text.format.DateUtils;

import com.daldenia.rcssdk.RcsAbstractView;
import com.daldenia.rcssdk.RcsConversation;
import com.daldenia.rcssdk.RcsConversationDataset;
import com.daldenia.rcssdk.RcsMessage;
import com.daldenia.vm.application.RcsApplication;
import com.daldenia.vm.application.messaging.ConversationInfoMediaListActivity;

import app.engine.UserAgentManager;
import app.mvp.BasePresenter;
import app.mvp.ConversationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class MediaListPresenter extends BasePresenter {
    public RcsConversation conversation;
    public RcsConversationDataset dataset;
    /**
     * Read from the arguments as 1, 2 or 3. It is -1 when absent, which matches no message, so the
     * list comes out empty.
     */
    public int mediaType;
    /**
     * Cached result of the first attachView; null until then.
     */
    public ArrayList items;

    @Override
    public final void readArguments(Bundle bundle) {
        int conversationId = bundle.getInt("za.co.rain.raintalk.EXTRA_COVERSATION_ID", -1);
        this.mediaType = bundle.getInt("MEDIA_TYPE_EXTRA", -1);
        RcsConversation rcsConversation = this.conversation;
        // The conversation and dataset are replaced only for a real id that differs from the
        // current one. An absent id keeps whatever was loaded before.
        if ((rcsConversation == null || conversationId != rcsConversation.getDatabaseId()) && conversationId != -1) {
            this.conversation = UserAgentManager.getUseragent().mDatabase.getConversationWithDatabaseId(conversationId);
            this.dataset = this.conversation.createDatasetForFiles();
        }
    }

    @Override
    public final void release() {
        // release nulls the dataset but keeps items, so a later attach reuses the cached list.
        // While items is still null, attachView needs a dataset set by readArguments.
        RcsAbstractView rcsAbstractView = this.dataset;
        if (rcsAbstractView != null) {
            rcsAbstractView.destroy();
            this.dataset = null;
        }
    }

    @Override
    public final void attachView(ConversationView conversationView) {
        // The view is stored on the presenter and cast to the activity at the end, so the view
        // passed in must be a ConversationInfoMediaListActivity.
        MediaListView mediaListView = (MediaListView) (this.view = (MediaListView) conversationView);
        if (this.items == null) {
            ArrayList arrayList = new ArrayList();
            ArrayList arrayList2 = new ArrayList();
            int count = this.dataset.getCount();
            for (int index = 0; index < count; index++) {
                RcsMessage message = this.dataset.getItem(index).getMessage();
                // Only file transfers count. Own messages count in any transfer state; received
                // ones count only once completed.
                if (message.isFileTransfer() && (message.isOwn() || message.getFileTransferState() == RcsMessage.MessageTransferState.RCS_FT_STATE_COMPLETED)) {
                    RcsMessage.MessageFileType fileType = message.getFileType();
                    int type = this.mediaType;
                    // 1: images, 2: videos, 3: any other file
                    if (type == 1 && fileType == RcsMessage.MessageFileType.RCS_MESSAGE_FILE_TYPE_IMAGE
                            || type == 2 && fileType == RcsMessage.MessageFileType.RCS_MESSAGE_FILE_TYPE_VIDEO
                            || type == 3 && fileType != RcsMessage.MessageFileType.RCS_MESSAGE_FILE_TYPE_IMAGE
                            && fileType != RcsMessage.MessageFileType.RCS_MESSAGE_FILE_TYPE_VIDEO) {
                        arrayList2.add(message);
                    }
                }
            }
            // With this map, a date string that comes back after a different date reuses the same
            // HeaderItem object.
            HashMap map = new HashMap();
            ArrayList arrayList3 = new ArrayList();
            ArrayList arrayList4 = new ArrayList();
            int size = arrayList2.size();
            int position = 0;
            // messages are grouped under one header per formatted date
            while (position < size) {
                RcsMessage message2 = (RcsMessage) arrayList2.get(position);
                position++;
                String str = DateUtils.formatDateTime(RcsApplication.instance.getApplicationContext(), message2.getTime(), 20);
                HeaderItem headerItem = (HeaderItem) map.get(str);
                if (headerItem == null) {
                    headerItem = new HeaderItem(str);
                    map.put(str, headerItem);
                }
                if (this.mediaType == 3) {
                    arrayList4.add(message2);
                } else {
                    arrayList3.add(message2.getFileName());
                }
                // A group ends at the last message or when the next message's date string differs.
                // Only then are its buffered messages turned into items and the buffers cleared.
                if (position == size || !str.equals(DateUtils.formatDateTime(RcsApplication.instance.getApplicationContext(), ((RcsMessage) arrayList2.get(position)).getTime(), 20))) {
                    if (this.mediaType == 3) {
                        ArrayList arrayList5 = new ArrayList();
                        Iterator it = arrayList4.iterator();
                        while (it.hasNext()) {
                            arrayList5.add(new MediaFileItem((RcsMessage) it.next(), headerItem));
                        }
                        arrayList.addAll(arrayList5);
                    } else {
                        // thumbnails are laid out in rows of three
                        ArrayList arrayList6 = new ArrayList();
                        if (arrayList3.size() > 0) {
                            int end = Math.min(arrayList3.size(), 3);
                            int fileCount = arrayList3.size();
                            // (n + 2) / 3 rounds up: 7 paths give 3 rows, holding indexes 0 to 2,
                            // 3 to 5 and 6.
                            int rowCount = (fileCount + 2) / 3;
                            int total = arrayList3.size();
                            int start = 0;
                            for (int row = 0; row < rowCount; row++) {
                                // Each row takes its own copy of the slice, because arrayList3 is
                                // cleared once the group has been emitted.
                                arrayList6.add(new ThumbnailRowItem(new ArrayList(arrayList3.subList(start, end)), headerItem));
                                start = end;
                                // end moves forward by at most three: with 7 paths it goes 3, 6,
                                // then 7.
                                end = Math.min(total - end, 3) + end;
                            }
                        }
                        arrayList.addAll(arrayList6);
                    }
                    arrayList3.clear();
                    arrayList4.clear();
                }
            }
            this.items = arrayList;
        }
        ((ConversationInfoMediaListActivity) mediaListView).adapter.setItems(this.items);
    }
}
