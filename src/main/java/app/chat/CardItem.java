/*
 * Carousel card entry in a nested card list. It picks a layout from the card's width property and
 * binds the card through RichMessageParser.bindCard into a MediaCardVH. On unbind it releases any
 * MediaPlayer left in the video view's tag. Items are equal when their cards are equal, so the
 * list adapter can match items across rebinds by card alone.
 */
package app.chat;

import com.daldenia.vm.application.R;

import android.view.View;

import androidx.media2.player.MediaPlayer;
import androidx.recyclerview.widget.RecyclerView;

import com.daldenia.rcssdk.RcsRichMessage;

import java.util.Objects;

import app.adapter.AdapterContext;
import app.items.BaseContactItem;

public final class CardItem extends BaseContactItem{
    public final ChatAdapter callbacks;
    public final RcsRichMessage.Card card;
    public final CardListHolder parentHolder;

    public CardItem(ChatAdapter callbacks, RcsRichMessage.Card card, CardListHolder holder) {
        this.callbacks = callbacks;
        this.card = card;
        this.parentHolder = holder;
    }

    @Override
    public void bindViewHolder(AdapterContext adapter, RecyclerView.ViewHolder holder, int position) {
        MediaCardVH vh = (MediaCardVH)holder;
        AdapterContext listAdapter = vh.adapterContext;
        // Uses the holder's own adapter context for the suggestion list rather than the adapter
        // argument. Both layout flags are false, so carousel cards never take the horizontal or
        // left-aligned form.
        RichMessageParser.bindCard(callbacks, card, vh.titleView, vh.subtitleView, vh.imageView, vh.videoView, vh.overlayView, vh.rootView, vh.suggestionsList, false, false, listAdapter);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, AdapterContext adapter) {
        return new MediaCardVH(view, adapter, parentHolder);
    }

    @Override
    public int getLayoutRes() {
        RcsRichMessage.Property property = RcsRichMessage.Property.RCS_CARD_MESSAGE_PROPERTY_CAROUSEL_CARD_WIDTH;
        String cardWidth = card.hasProperty(property) ? card.getStringProperty(property) : "";
        // A missing property gives "", which falls to the bottom layout. "small_width" in any
        // letter case picks the left layout, and any other value such as "MEDIUM_WIDTH" gives the
        // bottom one.
        return "SMALL_WIDTH".equalsIgnoreCase(cardWidth)? R.layout.media_card_left_layout : R.layout.media_card_bottom_layout;
    }

    @Override
    public void recycleViewHolder(RecyclerView.ViewHolder holder) {
        MediaCardVH vh = (MediaCardVH)holder;
    }

    @Override
    public boolean equals(Object o) {
        if(o instanceof CardItem) {
            CardItem that = (CardItem)o;
            return card.equals(that.card);
        }
        return false;
    }

    @Override
    public void unbindViewHolder(RecyclerView.ViewHolder holder) {
        View vv = ((MediaCardVH)holder).videoView;
        if(vv.getTag() != null) {
            MediaPlayer player = (MediaPlayer)vv.getTag();
            player.pause();
            player.reset();
            try {
                player.close();
            } catch (Exception e) {
                // A player that fails to close is dropped anyway.
            }
            // Clearing the tag keeps a later unbind from pausing a player that is already closed.
            vv.setTag(null);
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(card);
    }
}
