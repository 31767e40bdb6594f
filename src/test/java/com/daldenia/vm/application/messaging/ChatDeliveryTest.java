package com.daldenia.vm.application.messaging;

import static com.daldenia.vm.application.messaging.ChatActivityTest.PEER;
import static com.daldenia.vm.application.messaging.ChatActivityTest.RCS_USER;
import static com.daldenia.vm.application.messaging.ChatActivityTest.conversationWith;
import static com.daldenia.vm.application.messaging.ChatActivityTest.settle;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.engine.UserAgentManager;
import com.daldenia.rcssdk.RcsMessage;
import com.daldenia.rcssdk.RcsStandIn;
import com.daldenia.rcssdk.utils.RcsFields;
import com.daldenia.vm.application.R;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/** Area D: files waiting for the user's confirmation before they leave the chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatDeliveryTest {
    static RcsMessage last(ChatActivity chat) {
        app.chat.ChatAdapter adapter = chat.conversationFragment.adapter;
        return adapter.getMessageItem(adapter.messages.size() - 1);
    }

    @Test
    public void largeFileWaitsForConfirmationThenIsSent() throws Exception {
        // D12 file-transfer control: a file over the warning size is sent once the user confirms
        ChatActivityTest.signIn();
        RcsStandIn.setCapabilitiesForTest(PEER, RCS_USER);
        RcsStandIn.receiveMessageForTest(PEER, "Send the report");
        RcsFields warn = new RcsFields();
        warn.setValue(4065, 8);
        UserAgentManager.getUseragent().updateConfiguration(warn);
        Robolectric.setupContentProvider(ChatAttachmentsTest.Media.class, "media");
        ChatActivity chat = ChatAttachmentsTest.open(conversationWith(PEER).getDatabaseId());
        chat.findViewById(R.id.attachment_button).performClick();
        chat.findViewById(R.id.attach_file).performClick();
        Intent pick = Shadows.shadowOf(chat).getNextStartedActivityForResult().intent;
        Uri doc = ChatAttachmentsTest.Media.add("report.txt", "Quarterly report".getBytes(StandardCharsets.UTF_8));
        Shadows.shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(doc));
        settle();
        assertEquals(RcsMessage.MessageTransferState.RCS_FT_STATE_NEED_SIZE_CONFIRMATION, last(chat).getFileTransferState());
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(RcsMessage.MessageTransferState.RCS_FT_STATE_COMPLETED, last(chat).getFileTransferState());
        assertEquals(RcsMessage.MessageSendingState.RCS_MESSAGE_STATE_DELIVERED, last(chat).getSendingState());
    }
}
