/*
 * Chat row for a single-card rich message. The constructor looks up the card views and wires a
 * suggestion list to its own AdapterContext. bindMessage feeds the first card to
 * RichMessageParser.bindCard with layout flags read from the message. clearUnreadMark also tears
 * down any MediaPlayer stored in the video view's tag.
 */
package app.chat;

import com.daldenia.vm.application.R;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.media2.player.MediaPlayer;
import androidx.media2.widget.VideoView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.play.core.appupdate.b_2;
import com.daldenia.rcssdk.RcsMessage;
import com.daldenia.rcssdk.RcsRichMessage;

import app.adapter.AdapterContext;

public final class RichMessageHolder extends ChatMessageVHBase {
  public final AdapterContext adapter3;
  public final AppCompatTextView titleView;
  public final AppCompatTextView descriptionView;
  public final ImageView imageView;
  public final VideoView videoView;
  public final View overlayView;
  public final RecyclerView suggestionList;

  public RichMessageHolder(View view, ChatAdapter adapter) {
    super(view, adapter);
    String listId = "suggestionListAdapter";
    // Written to a static field just before the adapter is built; the value is replaced by
    // whichever holder is constructed next.
    b_2.b = listId;
    adapter3 = new AdapterContext(null, this, true);
    suggestionList = view.findViewById(R.id.message_list);
    suggestionList.setAdapter(adapter3);
    titleView = view.findViewById(R.id.media_card_title);
    descriptionView = view.findViewById(R.id.media_card_description);
    imageView = view.findViewById(R.id.media_card_image);
    videoView = view.findViewById(R.id.media_card_video_view);
    overlayView = view.findViewById(R.id.list_content);
    view.setOnCreateContextMenuListener(this);
  }

  @Override
  public void bindMessage(RcsMessage message, long timeStamp) {
    // Set on every bind, before the card check, so rows with zero cards still receive clicks.
    itemView.setOnClickListener(this);
    RcsRichMessage richMsg = message.getRichMessage();
    if(richMsg.getCardCount() > 0) {

      // Only the card at index 0 is shown; any further cards are ignored here.
      RcsRichMessage.Card card = richMsg.getCardAt(0);

      RcsRichMessage.Property horizontalProperty = RcsRichMessage.Property.RCS_CARD_MESSAGE_PROPERTY_LAYOUT_ORIENTATION;
      // Layout flags come from the message, not the card. Each is true only when its property is
      // present and matches ignoring case: orientation "horizontal" with no alignment gives
      // horizontal true and left false.
      boolean horizontal = richMsg.hasProperty(horizontalProperty)&& "HORIZONTAL".equalsIgnoreCase(richMsg.getStringProperty(horizontalProperty));

      RcsRichMessage.Property leftProperty = RcsRichMessage.Property.RCS_CARD_MESSAGE_PROPERTY_LAYOUT_CONTENT_ALIGNMENT;
      boolean left = richMsg.hasProperty(leftProperty)&& "LEFT".equalsIgnoreCase(richMsg.getStringProperty(leftProperty));

      RichMessageParser.bindCard(adapter, card, titleView, descriptionView, imageView, videoView, overlayView, itemView, suggestionList, horizontal, left, adapter3);
    }
    markUnreadDelayed(message);
  }

  @Override
  public void clearUnreadMark(){
    // The base work runs first. The player is then paused, reset and closed, and the tag is
    // cleared so the next call finds nothing to release.
    super.clearUnreadMark();
    if(videoView.getTag() != null) {
      MediaPlayer player = (MediaPlayer)videoView.getTag();
      player.pause();
      player.reset();
      try {
          player.close();
      } catch (Exception e) {
          // A player that fails to close is dropped anyway.
      }
      videoView.setTag(null);
    }
  }

  @Override
  public View getClickableView() {
    return itemView;
  }
}
