/*
 * Handles a tap on one entry of the conversation's suggestion row, which a SuggestionsVH holds. It
 * reads the entry by index from the holder's current suggestions and routes by type. Replies are
 * confirmed, device-spec and generic actions go to RichMessageParser, and location-push clears the
 * row and starts location sharing when the adapter's context is a ChatActivity.
 */
package app.chat;

import android.content.Context;
import android.view.View;

import com.daldenia.rcssdk.RcsSuggestions;
import com.daldenia.rcssdk.utils.RcsFields;
import com.daldenia.vm.application.messaging.ChatActivity;

public final class SuggestionClickListener implements View.OnClickListener {
    public final ChatAdapter adapter;
    public final int position;
    public final SuggestionsVH suggestionsHolder;

    public SuggestionClickListener(SuggestionsVH suggestionsVH, int i, ChatAdapter chatAdapter) {
        this.suggestionsHolder = suggestionsVH;
        this.position = i;
        this.adapter = chatAdapter;
    }

    @Override
    public final void onClick(View view) {
        SuggestionsVH suggestionsVH = this.suggestionsHolder;
        // The holder's suggestions field is read at click time, so a set assigned after this
        // listener was created is the one used. i must be a valid index in it.
        RcsSuggestions rcsSuggestions = suggestionsVH.suggestions;
        int i = this.position;
        RcsFields item = rcsSuggestions.getItem(i);
        ChatAdapter chatAdapter = this.adapter;
        if (RcsSuggestions.Type.RCS_SUGGESTION_TYPE_REPLY == RcsSuggestions.getType(item)) {
            // After confirming, the emptiness check reads chatAdapter.suggestions rather than the
            // holder's set.
            rcsSuggestions.confirm(i);
            RcsSuggestions adapterSuggestions = chatAdapter.suggestions;
            // Once the last reply is confirmed, the suggestions row is dropped through the
            // adapter, which reports its removal.
            if (adapterSuggestions != null && adapterSuggestions.getCount() == 0) {
                chatAdapter.setSuggestions(null);
            }
        } else {
            View textView = suggestionsVH.textView;
            if (RcsSuggestions.Type.RCS_SUGGESTION_TYPE_DEVICE_SPEC == RcsSuggestions.getType(item)) {
                // Device-spec handling receives the full set together with the chosen entry.
                RichMessageParser.handleDeviceSpecSuggestion(textView.getContext(), rcsSuggestions, item);
            } else if (RcsSuggestions.Type.RCS_SUGGESTION_TYPE_LOC_PUSH == RcsSuggestions.getType(item)) {
                // The row is cleared before sharing starts. With any other context type, only the
                // clearing happens.
                chatAdapter.setSuggestions(null);
                Context context = chatAdapter.context;
                if (context instanceof ChatActivity) {
                    ((ChatActivity) context).onShareLocationClicked(null);
                }
            } else {
                RichMessageParser.handleSuggestionAction(textView.getContext(), item);
            }
        }
    }
}
