/*
 * View holder for a conversation list row; it looks up its primary and secondary text views once,
 * at construction.
 */
package app.chat;

import com.daldenia.vm.application.R;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.adapter.AdapterContext;
import app.holders.BaseViewHolder;

public final class ConversationItemHolder extends BaseViewHolder {
        public final AppCompatTextView labelPrimary;
        public final AppCompatTextView labelSecondary;

        public ConversationItemHolder(View view, AdapterContext context) {
            super(view, context, true);
            // If the row layout lacks either id, findViewById returns null and the field stays
            // null.
            this.labelPrimary = (AppCompatTextView) view.findViewById(R.id.conversation_list_item_text);
            this.labelSecondary = (AppCompatTextView) view.findViewById(R.id.conversation_list_item_short_text);
        }
    }
