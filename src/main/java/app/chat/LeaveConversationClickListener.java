/*
 * Dialog listener that makes its target conversation leave on any click it receives. The target
 * must be an RcsConversation, or the cast fails.
 */
package app.chat;

import android.content.DialogInterface;

import com.daldenia.rcssdk.RcsConversation;

public final class LeaveConversationClickListener extends ClickListenerBase {
        public LeaveConversationClickListener(Object target) {
            super(target);
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            ((RcsConversation) this.target).leave();
        }
    }
