/*
 * Handles taps on a recents row held by a RecentsViewHolder, branching on the kind fixed at
 * construction. Kind 0 opens the conversation screen for the row's conversation; any other kind
 * opens a details view, either the chatbot details screen for bot conversations or the contact
 * card of the first participant.
 */
package app.inapp;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.daldenia.rcssdk.RcsBotInfo;
import com.daldenia.rcssdk.RcsConversation;
import com.daldenia.vm.application.chatbot.ChatbotDetailsActivity;

import maps.ContactUtils;
import app.intents.ConversationIntents;
import app.contacts.Contact;

public final class ConversationClickListener implements View.OnClickListener
{
   /**
    * 0 selects opening the conversation; every other value selects the details branch.
    */
   public final int kind;
   public final RecentsViewHolder holder;

   public ConversationClickListener(RecentsViewHolder holder, int kind)
   {
      this.kind = kind;
      this.holder = holder;
   }

   @Override
   public final void onClick(View v)
   {
      RecentsViewHolder holder = this.holder;

      switch (kind)
      {
         case 0:
         {
            RcsConversation conversation = holder.conversation;
            View itemView = holder.itemView;
            // The conversation is identified by its database id, and the activity is started from
            // the row view's context.
            Intent intent = ConversationIntents.createConversationIntent(itemView.getContext(), conversation.getDatabaseId(), -1, false);
            itemView.getContext().startActivity(intent);
            break;
         }

         default:
         {
            boolean isBot = holder.conversation.isBot();
            View itemView = holder.itemView;
            if (isBot)
            {
               RcsBotInfo botInfo = holder.botInfo;
               // Without loaded bot info, a tap on a bot conversation does nothing.
               if (botInfo != null)
               {
                  String botNameToDisplay = botInfo.getInfo().strValue(RcsBotInfo.Property.RCS_BOT_INFO_PROPERTY_DISPLAY_NAME.getValue());
                  String avatarMediaUrl = holder.botInfo.getInfo().strValue(RcsBotInfo.Property.RCS_BOT_INFO_PROPERTY_MEDIA_ICON.getValue());
                  Context context = itemView.getContext();
                  String remote = holder.conversation.getRemote();
                  Intent intent = new Intent(context, ChatbotDetailsActivity.class);
                  intent.putExtra("infoUriExtra", remote);
                  intent.putExtra("infoIndexExtra", true);
                  intent.putExtra("infoChatbotsTabExtra", false);
                  intent.putExtra("infoChatbotNameExtra", botNameToDisplay);
                  // The avatar extra is left out entirely when the bot has no media icon, while
                  // the name extra is always set, possibly to null.
                  if (avatarMediaUrl != null)
                  {
                     intent.putExtra("infoChatbotAvatarExtra", avatarMediaUrl);
                  }
                  itemView.getContext().startActivity(intent);
               }
            }
            else
            {
               // Only participant 0 is used for the contact card.
               Contact contact = new Contact(holder.conversation.getParticipant(0));
               ContactUtils.openContactCard(itemView.getContext(), contact);
            }
            break;
         }
      }
   }
}
