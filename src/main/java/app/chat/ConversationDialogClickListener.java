/*
 * Handles two conversation dialogs. In mode 0, the edit field's text becomes the conversation
 * subject. In any other mode, all messages are deleted, and when a fixed package is the default
 * SMS app, an MMS task is scheduled for the participants.
 */
package app.chat;

import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.daldenia.rcssdk.RcsConversation;

import java.util.ArrayList;

import app.messaging.NativeMessaging;

public final class ConversationDialogClickListener extends ClickListenerBase {
        /**
         * Must be an AppCompatEditText for mode 0 and an AppCompatActivity for any other mode;
         * otherwise the cast in onClick fails.
         */
        public final KeyEvent.Callback callback;
        public final int mode;

        public ConversationDialogClickListener(RcsConversation conv, KeyEvent.Callback callback, int mode) {
            super(conv);
            this.mode = mode;
            this.callback = callback;
        }

        @Override
        public void onClick(DialogInterface iface, int i) {
            switch (this.mode) {
                case 0: {
                    String subject = ((AppCompatEditText) this.callback).getText().toString();
                    ((RcsConversation) this.target).setSubject(subject);
                    break;
                }
                default: {
                    RcsConversation conv = (RcsConversation) this.target;
                    conv.deleteAllMessages();
                    androidx.appcompat.app.AppCompatActivity activity = (androidx.appcompat.app.AppCompatActivity) this.callback;
                    if (NativeMessaging.isDefaultSmsPackage(activity, "za.co.rain.raintalk")) {
                        // Participants are copied into a new list before they are handed to the
                        // task.
                        NativeMessaging.scheduleMmsTask(activity, new ArrayList<>(conv.getParticipants()));
                    }
                    break;
                }
            }
        }
    }
