/*
 * Handles a tap on one suggestion of a rich card, chosen by its index in the card. The
 * suggestion's type decides the route: replies are confirmed on the card, and device-spec
 * suggestions are handled with the conversation's suggestions. Location-push clears the adapter's
 * suggestions and starts location sharing when the context is a ChatActivity; everything else goes
 * to RichMessageParser.handleSuggestionAction.
 */
package app.chat;

import android.content.Context;
import android.view.View;

import com.daldenia.rcssdk.RcsRichMessage;
import com.daldenia.rcssdk.RcsSuggestions;
import com.daldenia.rcssdk.utils.RcsFields;
import com.daldenia.vm.application.messaging.ChatActivity;

public final class RichCardSuggestionClickListener implements View.OnClickListener {
    public final SuggestionTextVH holder;
    public final RcsRichMessage.Card card;
    public final int position;
    public final ChatAdapter adapter;

    public RichCardSuggestionClickListener(SuggestionTextVH suggestionTextVH, RcsRichMessage.Card card, int position, String text, ChatAdapter chatAdapter) {
        this.holder = suggestionTextVH;
        this.card = card;
        this.position = position;
        this.adapter = chatAdapter;
    }

    @Override
    public final void onClick(View view) {
        SuggestionTextVH suggestionTextVH = this.holder;
        RcsRichMessage.Card card = this.card;
        int position = this.position;
        // The suggestion is read from the card at click time, using the index given at
        // construction.
        RcsFields suggestion = card.getSuggestionsAt(position);
        RcsSuggestions.getType(suggestion);
        if (RcsSuggestions.Type.RCS_SUGGESTION_TYPE_REPLY == RcsSuggestions.getType(suggestion)) {
            // Confirmation goes to the card, and the adapter's suggestion row is left as it is.
            card.confirmSuggestion(position);
        } else {
            ChatAdapter chatAdapter = this.adapter;
            // The text view supplies the Context that the handlers below need.
            View textView = suggestionTextVH.textView;
            if (RcsSuggestions.Type.RCS_SUGGESTION_TYPE_DEVICE_SPEC == RcsSuggestions.getType(suggestion)) {
                // Device-spec handling uses the conversation's suggestion set, not the card's.
                RcsSuggestions suggestions = chatAdapter.conversation.getSuggestions();
                RichMessageParser.handleDeviceSpecSuggestion(textView.getContext(), suggestions, suggestion);
            } else if (RcsSuggestions.Type.RCS_SUGGESTION_TYPE_LOC_PUSH == RcsSuggestions.getType(suggestion)) {
                chatAdapter.setSuggestions(null);
                Context context = chatAdapter.context;
                if (context instanceof ChatActivity) {
                    ((ChatActivity) context).onShareLocationClicked(null);
                }
            } else {
                RichMessageParser.handleSuggestionAction(textView.getContext(), suggestion);
            }
        }
    }
}
