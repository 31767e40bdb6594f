/*
 * Holds the badge and name views of a chatbot row, found by id once when the holder is created, so
 * ChatbotItem can bind and clear them directly.
 */
package app.chatbot.ui;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.daldenia.vm.application.contacthandling.ContactBadge;

import app.adapter.AdapterContext;
import app.holders.BaseViewHolder;

public final class ChatbotViewHolder extends BaseViewHolder {
    public final ContactBadge badge;
    public final AppCompatTextView nameText;

    public ChatbotViewHolder(View itemView, AdapterContext adapter) {
        super(itemView, adapter, true);

        badge = (ContactBadge) itemView.findViewById(2131362003);
        nameText = (AppCompatTextView) itemView.findViewById(2131362004);
    }
}
