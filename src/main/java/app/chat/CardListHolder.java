/*
 * Chat row that shows a rich message's cards as a nested RecyclerView. The constructor wires a
 * spaced list to its own AdapterContext. Each bindMessage replaces that adapter's items with one
 * CardItem per card, each pointing back to this holder.
 */
package app.chat;

import com.daldenia.vm.application.R;

import android.content.res.Resources;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.play.core.appupdate.b_2;
import com.daldenia.rcssdk.RcsMessage;
import com.daldenia.rcssdk.RcsRichMessage;

import java.util.ArrayList;
import java.util.List;

import app.adapter.AdapterContext;
import adapter.CardListListener;
import app.items.BaseContactItem;

public final class CardListHolder extends ChatMessageVHBase implements CardListListener {
    public final AdapterContext cardAdapter;

    public CardListHolder(View view, ChatAdapter adapter) {
        super(view, adapter);

        RecyclerView list = view.findViewById(R.id.cards_list);
        Resources res = view.getResources();
        int space = res.getDimensionPixelSize(R.dimen.message_margin);
        list.addItemDecoration(new ItemSpacingDecoration(space));
        String listId = "cardListAdapter";
        // The id goes into a static field just before the adapter is built; being static, it is
        // overwritten by every holder constructed later.
        b_2.b = listId;
        cardAdapter = new AdapterContext(null, this, true);
        list.setAdapter(cardAdapter);
    }

    @Override
    public void bindMessage(RcsMessage message, long timeStamp) {
        List<BaseContactItem> list = new ArrayList<>();
        int cardCount = message.getRichMessage().getCardCount();
        for(int cardIter = 0; cardIter < cardCount; cardIter++) {
            RcsRichMessage.Card card = message.getRichMessage().getCardAt(cardIter);
            list.add(new CardItem(adapter, card, this));
        }
        // Order follows getCardAt indices, and a message with zero cards yields an empty list that
        // clears the previous items.
        cardAdapter.setItems(list);
        markUnreadDelayed(message);
    }

    @Override
    public View getClickableView() {
        return itemView;
    }
}
