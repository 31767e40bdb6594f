/*
 * Holds the badge and name views of a category row, found by id once when the holder is built, so
 * ChatbotCategoryItem can bind and clear them directly.
 */
package app.chatbot.ui;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.daldenia.vm.application.contacthandling.ContactBadge;

import app.adapter.AdapterContext;
import app.holders.BaseViewHolder;

public final class ChatbotCategoryHeaderViewHolder extends BaseViewHolder {
    public final ContactBadge badge;
    public final AppCompatTextView nameText;

    public ChatbotCategoryHeaderViewHolder(View itemView, AdapterContext adapter) {
        super(itemView, adapter, true);

        badge = (ContactBadge) itemView.findViewById(2131361982);
        nameText = (AppCompatTextView) itemView.findViewById(2131361983);
    }
}
