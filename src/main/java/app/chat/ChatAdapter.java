/*
 * Feeds a RecyclerView with one conversation's messages plus an optional trailing row of
 * suggestions, choosing a numeric view type per row and binding bubbles, delivery status,
 * file-transfer actions, call logs and group events. The message list is copied from the
 * conversation's dataset when the adapter is built, and any position at or past messages.size() is
 * treated as the suggestion row, which exists only when the suggestion set is non-null and
 * non-empty. getItemViewType maps each message's type, direction, transfer state and rich-card
 * layout to a code; onCreateViewHolder uses the same code to pick a layout and holder class, and
 * onBindViewHolder switches on it again to fill the views. Static helpers for timestamps, delivery
 * labels and icons are shared by the bind paths, and the position-based actions (open, confirm,
 * resend) resolve the message through getMessageItem.
 */
package app.chat;

import com.daldenia.vm.application.R;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.daldenia.rcssdk.RcsAbstractView;
import com.daldenia.rcssdk.RcsConversation;
import com.daldenia.rcssdk.RcsConversationDataset;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsMessage;
import com.daldenia.rcssdk.RcsRichMessage;
import com.daldenia.rcssdk.RcsSuggestions;
import com.daldenia.rcssdk.utils.RcsFields;
import com.daldenia.rcssdk.utils.RcsMimeUtils;
import com.daldenia.vm.application.messaging.ChatActivity;

import app.util.ParcelLogUtils;
import app.ui.ViewAnimations;
import app.compat.ContextColors;
import app.contact.ContactLookup;
import app.contacts.ContactNames;
import app.inapp.ActionDialogClickListener;
import app.inapp.DismissClickListener;
import app.format.DateFormatter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import app.rcs.ProfileUtils;
import com.bumptech.glide.request.RequestOptions;
import android.graphics.drawable.Drawable;
import app.messaging.NativeMessaging;
import maps.ContactUtils;
import app.helpers.CallStateHelper;
import app.setup2.ConversationSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public final class ChatAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter {

    private static final String TAG = "ChatAdapter";
    /**
     * Taken from the fragment in the constructor and used for resources, colours, starting
     * activities and Glide loads, so the fragment must already be attached when the adapter is
     * built.
     */
    public final Context context;
    public final ChatFragment fragment;
    public final RcsConversation conversation;
    public final RcsConversationDataset dataset;
    /**
     * Null or an empty set means no suggestion row; a non-empty set adds exactly one row after the
     * last message, as counted by getItemCount.
     */
    public RcsSuggestions suggestions = null;
    /**
     * Holds RcsAbstractView.RcsViewItem entries that are cast back on every read. It is filled
     * once from the dataset in the constructor, and its indices are the adapter positions of the
     * message rows.
     */
    public final ArrayList messages = new ArrayList();
    /**
     * Shared by every adapter instance. A value of 0 means not yet read; bindFileMessage then
     * caches the thumbnail corner radius in pixels here and reuses it as the RoundedCorners radius
     * for all later thumbnails.
     */
    public static int thumbnailSize = 0;

    /**
     * Writes the formatted time into the TextView with the given id under view. A missing view is
     * logged rather than thrown, so a layout without that id still binds.
     */
    public static void setTimestamp(View view, long time, int viewId) {
        TextView viewById = (TextView) view.findViewById(viewId);
        if (viewById != null) {
            viewById.setText(DateUtils.formatDateTime(view.getContext(), time, 1));
        } else {
            RcsLog.e(ChatAdapter.TAG, "setupTimestamp no view for ID: %d in %s", Integer.valueOf(viewId), view);
        }
    }

    /**
     * Shows an SMS/MMS label and the SIM that carried the message, but only on devices with more
     * than one SIM and only for SMS or MMS delivery. Every other case clears and hides both views,
     * so a recycled row never keeps a stale label.
     */
    public static void updateDeliveryStatus(View root, RcsConversation conversation, RcsMessage message) {
        TextView deliveryMethodText = (TextView) root.findViewById(R.id.deliveryMethodText);
        TextView subscriptionText = (TextView) root.findViewById(R.id.subscriptionText);
        RcsMessage.MessageDeliveryMethod deliveryMethod = message.getDeliveryMethod();
        Context context = root.getContext();

        if (CallStateHelper.getSimCount() > 1 && (deliveryMethod == RcsMessage.MessageDeliveryMethod.RCS_MESSAGE_DELIVERY_METHOD_MMS || deliveryMethod == RcsMessage.MessageDeliveryMethod.RCS_MESSAGE_DELIVERY_METHOD_SMS)) {
            // MMS is checked first; otherwise the SMS label depends on the conversation, e.g. an
            // SMS in a group chat shows text_method_group_sms and one in a one-to-one chat shows
            // text_method_sms.
            deliveryMethodText.setText(deliveryMethod == RcsMessage.MessageDeliveryMethod.RCS_MESSAGE_DELIVERY_METHOD_MMS ? R.string.text_method_mms : conversation.isGroupChat() ? R.string.text_method_group_sms : R.string.text_method_sms);
            deliveryMethodText.setVisibility(View.VISIBLE);

            // The message tag is used as the subscription id; -1 falls back to the device's
            // default SMS subscription before the name and colour lookups.
            int subscriptionId = message.getTag();
            if (subscriptionId == -1) subscriptionId = SmsManager.getDefaultSmsSubscriptionId();

            String carrierName = CallStateHelper.getSimName(subscriptionId);
            if (carrierName != null) {
                subscriptionText.setText(context.getString(R.string.sim_suffix, carrierName));
                // A SIM colour of -1 means none is set, so grey is used. The colour is written in
                // every branch because rows are recycled and would otherwise keep a previous SIM's
                // colour.
                if (CallStateHelper.getSimColor(subscriptionId) != -1) {
                    subscriptionText.setTextColor(CallStateHelper.getSimColor(subscriptionId));
                } else {
                    subscriptionText.setTextColor(ContextColors.getColor(context, R.color.col_grey));
                }
                subscriptionText.setVisibility(View.VISIBLE);
            } else {
                subscriptionText.setTextColor(ContextColors.getColor(context, R.color.col_grey));
                subscriptionText.setText("");
                subscriptionText.setVisibility(View.GONE);
            }
        } else {
            deliveryMethodText.setText("");
            deliveryMethodText.setVisibility(View.GONE);
            subscriptionText.setTextColor(ContextColors.getColor(context, R.color.col_grey));
            subscriptionText.setText("");
            subscriptionText.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a sending state to a status drawable, starting from the displayed icon: DISPLAYED keeps
     * it, and any state without a case is logged and also shows the displayed icon.
     */
    public static int getDeliveryStatusIconId(RcsMessage.MessageSendingState state) {
        int resourceId = R.drawable.ic_status_displayed;
        switch (state) {
            case RCS_MESSAGE_STATE_UNSENT:
            case RCS_MESSAGE_STATE_PENDING:
                resourceId = R.drawable.ic_status_sending;
                break;
            case RCS_MESSAGE_STATE_SENT:
                resourceId = R.drawable.ic_status_sent;
                break;
            case RCS_MESSAGE_STATE_DELIVERED:
                resourceId = R.drawable.ic_status_delivered;
                break;
            case RCS_MESSAGE_STATE_DISPLAYED:
                break;
            case RCS_MESSAGE_STATE_FAILED:
                resourceId = R.drawable.ic_status_failed;
                break;
            default:
                RcsLog.w(ChatAdapter.TAG, "getDeliveryStatusIconId default: %s", state);
                break;
        }
        return resourceId;
    }

    /**
     * Picks the attachment icon. File messages go by their file type, with any unlisted file type
     * getting the generic attachment icon; image shares, voice and location have fixed icons; any
     * other message type logs its file name and body and falls back to the generic icon.
     */
    public static int getMessageImageResId(RcsMessage message) {
        int resId;
        switch (message.getType()) {
            case RCS_MESSAGE_TYPE_FILE:
                switch (message.getFileType()) {
                    case RCS_MESSAGE_FILE_TYPE_IMAGE:
                        resId = R.drawable.icon_image;
                        return resId;
                    case RCS_MESSAGE_FILE_TYPE_VIDEO:
                        resId = R.drawable.icon_video;
                        return resId;
                    case RCS_MESSAGE_FILE_TYPE_AUDIO:
                        resId = R.drawable.file_attach_audio;
                        return resId;
                    default:
                        resId = R.drawable.file_attach_any;
                        return resId;
                }

            case RCS_MESSAGE_TYPE_IMAGE_SHARE:
                resId = R.drawable.icon_image;
                return resId;

            case RCS_MESSAGE_TYPE_VOICE:
                resId = R.drawable.file_attach_audio;
                return resId;

            case RCS_MESSAGE_TYPE_LOCATION:
                resId = R.drawable.ic_location;
                return resId;

            default:
                RcsLog.w(ChatAdapter.TAG, "getImageResourceForMessage unknown type: %s name: %s body %s", message.getType(), message.getFileName(), message.getBody());
                resId = R.drawable.file_attach_any;
                return resId;
        }
    }

    /**
     * Opens the attachment at an adapter position. Only file transfers and locations pass, and
     * anything else is silently ignored.
     */
    public final void openAttachment(int position) {
        RcsMessage message = getMessageItem(position);
        RcsMessage.MessageType messageType = message.getType();
        RcsMessage.MessageTransferState transferState = message.getFileTransferState();

        // Incoming attachments open only once their transfer is COMPLETED, while own ones open in
        // any transfer state.
        if ((message.isFileTransfer() || messageType == RcsMessage.MessageType.RCS_MESSAGE_TYPE_LOCATION) && (message.isOwn() || message.getFileTransferState() == RcsMessage.MessageTransferState.RCS_FT_STATE_COMPLETED)) {
            if (messageType == RcsMessage.MessageType.RCS_MESSAGE_TYPE_LOCATION) {
                double latitude = message.getLatitude();
                double longitude = message.getLongitude();
                String locationAddress = message.getLocationAddress();
                // Builds a geo URI from the coordinates: latitude 1.5 and longitude -2.25 give
                // geo:1.5,-2.25. An address adds ?q= with the address URI-encoded, so spaces and
                // commas cannot break the query.
                StringBuilder geoUri = new StringBuilder();
                geoUri.append("geo:");
                geoUri.append(latitude);
                geoUri.append(',');
                geoUri.append(longitude);
                if (locationAddress != null) {
                    geoUri.append("?q=");
                    geoUri.append(Uri.encode(locationAddress));
                }
                Uri uri = Uri.parse(geoUri.toString());
                // The intent is wrapped in a chooser. If no activity can take the geo intent, a
                // dialog with the no-map-app message is shown instead of letting the exception
                // escape.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(Intent.createChooser(intent, null));
                } catch (ActivityNotFoundException e) {
                    Context context1 = fragment.getContext();
                    AlertDialog.Builder builder = ParcelLogUtils.createAlertDialogBuilder(R.style.Theme_App_Dialog_Alert_Dark, context1, false);
                    builder.setTitle("");
                    builder.setMessage(R.string.message_no_map_app)
                            .setPositiveButton(R.string.button_yes, new ActionDialogClickListener(1, fragment))
                            .setNegativeButton(R.string.button_no, new DismissClickListener(2))
                            .create()
                            .show();
                }
            } else {
                // Every non-location attachment that passed the check above is handed to
                // ConversationSettings.onMediaItemClick.
                ConversationSettings.onMediaItemClick(context, message);
            }
        }
    }

    /**
     * Copies every dataset item, in dataset order, into messages, so message positions match
     * dataset indices at construction time.
     */
    public ChatAdapter(ChatFragment fragment, RcsConversation conversation) {
        this.context = fragment.getContext();
        this.fragment = fragment;
        this.conversation = conversation;
        this.dataset = conversation.createDataset();

        for (int i = 0; i < dataset.getCount(); i++) {
            messages.add(dataset.getItem(i));
        }
        // With stable IDs on, getItemId must stay unique and unchanging per row: database ids for
        // messages and the suggestion set's hash code for the suggestion row.
        setHasStableIds(true); // enable stable IDs
    }

    /**
     * Replaces the suggestion set and tells RecyclerView about the single trailing row that
     * appears or disappears. The old count is read before the field changes so the two counts can
     * be compared.
     */
    public final void setSuggestions(RcsSuggestions suggestions) {
        int widgetAdjust = 0;
        int oldCount = getItemCount();
        // After the field is cleared, getItemCount() no longer counts the suggestion row, so the removed
        // row's old index is getItemCount() as passed below.
        if (this.suggestions != null && suggestions == null) {
            widgetAdjust = 1;
        }
        this.suggestions = suggestions;
        ChatAdapter updateCallback = this;
        if (widgetAdjust != 0) {
            updateCallback.notifyItemRangeRemoved(getItemCount(), 1);
        } else if (oldCount < getItemCount()) {
            updateCallback.notifyItemRangeInserted(getItemCount() - 1, 1);
        }
    }

    /**
     * Fills the action area of a pending or unsuccessful transfer row with a status line and one
     * action button, download or send depending on the row's code.
     */
    public final void bindFileTransferState(ChatMessageVHBase holder, RcsMessage message) {
        View view = holder.getClickableView().findViewById(R.id.actionContainer);
        AppCompatTextView statusTitle = (AppCompatTextView) view.findViewById(R.id.messageStatusText);
        // The status line is whatever ConversationSettings.describe produces for the message in
        // its current state.
        statusTitle.setText(ConversationSettings.describe(context, message));
        RcsMessage.MessageTransferState transferState = message.getFileTransferState();
        boolean isOwn = message.isOwn();
        AppCompatImageView actionIcon = (AppCompatImageView) view.findViewById(R.id.actionIcon);
        TextView actionTitle = (AppCompatTextView) view.findViewById(R.id.actionTitle);
        int type = holder.getItemViewType();
        // 16: failed outgoing, 15: outgoing awaiting size confirmation, 13: failed incoming
        if (type != 16 && type != 15 && type != 13) {
            actionIcon.setImageResource(R.drawable.icon_download);
            actionTitle.setText(R.string.action_download);
        } else {
            actionIcon.setImageResource(R.drawable.icon_resend);
            actionTitle.setText(R.string.action_send);
        }
    }

    /**
     * Sender names are shown only in group chats, resolved from the sender through contact lookup;
     * one-to-one rows hide the view.
     */
    public final void bindSenderName(View root, RcsMessage message) {
        AppCompatTextView senderNameText = (AppCompatTextView) root.findViewById(R.id.messageSenderName);
        if (conversation.isGroupChat()) {
            senderNameText.setVisibility(View.VISIBLE);
            senderNameText.setText(ContactNames.resolve(ContactLookup.find(message.getSender())));
        } else {
            senderNameText.setVisibility(View.GONE);
        }
    }

    /**
     * Message count plus one when a non-empty suggestion set is present, e.g. 10 messages with 3
     * suggestions give 11, and 10 messages with an empty set give 10.
     */
    @Override
    public final int getItemCount() {
        int total = messages.size();
        if (suggestions != null && suggestions.getCount() > 0) total++;
        return total;
    }

    /**
     * Any position at or past messages.size() is the suggestion row when one exists; every other
     * position uses the message's database id, and getMessageItem throws if such a position is out
     * of range.
     */
    @Override
    public final long getItemId(int position) {
        if (suggestions != null && suggestions.getCount() > 0 && messages.size() <= position) {
            return suggestions.hashCode();
        } else {
            return getMessageItem(position).getDatabaseId();
        }
    }

    /**
     * Returns a code that onCreateViewHolder and onBindViewHolder both switch on, so a new code
     * must be handled in all three places; 26 is reserved for the suggestion row.
     */
    @Override
    public final int getItemViewType(int position) {
        if (suggestions != null && suggestions.getCount() > 0 && messages.size() <= position) {
            // suggestion list row
            return 26;
        } else {
            RcsMessage message = getMessageItem(position);
            int defaultType = ChatMessageVHBase.DEFAULT_VALUE;
            int type = 1;
            RcsMessage.MessageType messageType = message.getType();
            // Rich messages: more than one card gives the carousel code 25, zero cards fall back
            // to 1, and a single card is placed by its layout properties.
            if (messageType == RcsMessage.MessageType.RCS_MESSAGE_TYPE_RICH) {
                int cardCount = message.getRichMessage().getCardCount();
                if (cardCount > 1) {
                    type = 25;
                } else if (cardCount == 1) {
                    RcsRichMessage.Card rcsCard = message.getRichMessage().getCardAt(0);
                    RcsRichMessage.Property property = RcsRichMessage.Property.RCS_CARD_MESSAGE_PROPERTY_LAYOUT_ORIENTATION;
                    // Orientation is read from the rich message rather than the card. HORIZONTAL
                    // with content alignment LEFT gives 28, while any other or missing alignment
                    // gives 27.
                    if (message.getRichMessage().hasProperty(property) && "HORIZONTAL".equalsIgnoreCase(message.getRichMessage().getStringProperty(property))) {
                        property = RcsRichMessage.Property.RCS_CARD_MESSAGE_PROPERTY_LAYOUT_CONTENT_ALIGNMENT;
                        boolean isLeft = message.getRichMessage().hasProperty(property) && "LEFT".equalsIgnoreCase(message.getRichMessage().getStringProperty(property));
                        type = isLeft ? 28 : 27;
                    } else {
                        RcsRichMessage.Property property2 = RcsRichMessage.Property.RCS_CARD_MESSAGE_PROPERTY_CONTENT_HEIGHT;
                        // Vertical cards read their height from the card itself, defaulting to
                        // SHORT_HEIGHT when absent: SHORT_HEIGHT gives 22, MEDIUM_HEIGHT 23, and
                        // any other value 24.
                        String height = rcsCard.hasProperty(property2) ? rcsCard.getStringProperty(property2) : "SHORT_HEIGHT";
                        type = "SHORT_HEIGHT".equalsIgnoreCase(height) ? 22 : "MEDIUM_HEIGHT".equalsIgnoreCase(height) ? 23 : 24;
                    }
                } else {
                    type = 1;
                }
            } else {
                boolean isReadyFile = false;
                RcsMessage.MessageTransferState transferState = message.getFileTransferState();
                // A generic file counts as ready once its transfer is COMPLETED or UPLOADED; the
                // flag is used by the generic-file branch below.
                if (message.isFileTransfer() && message.getFileType() == RcsMessage.MessageFileType.RCS_MESSAGE_FILE_TYPE_GENERIC && (transferState == RcsMessage.MessageTransferState.RCS_FT_STATE_COMPLETED || transferState == RcsMessage.MessageTransferState.RCS_FT_STATE_UPLOADED)) {
                    isReadyFile = true;
                }
                RcsMessage.MessageType messageType1 = message.getType();
                // The order of checks matters: location first (11 own, 10 incoming), then ready
                // audio, then ready generic files, then other transfers by state, and finally
                // plain text.
                if (messageType1 == RcsMessage.MessageType.RCS_MESSAGE_TYPE_LOCATION) {
                    return message.isOwn() ? 11 : 10;
                } else if (message.isFileTransfer() && (transferState == RcsMessage.MessageTransferState.RCS_FT_STATE_COMPLETED || transferState == RcsMessage.MessageTransferState.RCS_FT_STATE_UPLOADED) && (message.getFileType() == RcsMessage.MessageFileType.RCS_MESSAGE_FILE_TYPE_GENERIC && message.getType() == RcsMessage.MessageType.RCS_MESSAGE_TYPE_VOICE || message.getFileType() == RcsMessage.MessageFileType.RCS_MESSAGE_FILE_TYPE_AUDIO)) {
                    return message.isOwn() ? 21 : 20;
                } else if (message.getType() == RcsMessage.MessageType.RCS_MESSAGE_TYPE_FILE && isReadyFile) {
                    return message.isOwn() ? 11 : 10;
                } else if (message.isFileTransfer()) {
                    if (message.isOwn()) {
                        switch (transferState) {
                            case RCS_FT_STATE_NEED_SIZE_CONFIRMATION:
                                type = 15;
                                break;
                            case RCS_FT_STATE_READY_FOR_SENDING:
                            case RCS_FT_STATE_IN_PROGRESS:
                                // An outgoing transfer that is ready or in progress but whose
                                // sending state is FAILED gets the failed code 16 with the resend
                                // action; otherwise it gets 17, the progress row.
                                if (message.getSendingState() == RcsMessage.MessageSendingState.RCS_MESSAGE_STATE_FAILED) {
                                    type = 16;
                                } else {
                                    type = 17;
                                }
                                break;
                            case RCS_FT_STATE_FAILED:
                            case RCS_FT_STATE_CANCELLED:
                                type = 16;
                                break;
                            default:
                                type = 1;
                                break;
                        }
                    } else {
                        // Incoming transfers waiting for acceptance or size confirmation give 12,
                        // any rejected, failed or cancelled one gives 13, and one in progress
                        // gives 14.
                        switch (transferState) {
                            case RCS_FT_STATE_NEED_ACCEPTANCE:
                            case RCS_FT_STATE_NEED_SIZE_CONFIRMATION:
                                type = 12;
                                break;
                            case RCS_FT_STATE_REJECTED:
                            case RCS_FT_STATE_FAILED:
                            case RCS_FT_STATE_CANCELLED:
                                type = 13;
                                break;
                            case RCS_FT_STATE_IN_PROGRESS:
                                type = 14;
                                break;
                            default:
                                type = 1;
                                break;
                        }
                    }
                } else {
                    // Non-transfer text gives 18 for own and 19 for incoming, the reverse of the
                    // 10/11 order; other types such as calls and chat events stay at 1.
                    if (message.getType() == RcsMessage.MessageType.RCS_MESSAGE_TYPE_TEXT) {
                        type = message.isOwn() ? 18 : 19;
                    }
                }
            }
            return type;
        }
    }

    @Override
    public final void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder view, int position) {
        ChatMessageVHBase holder = (ChatMessageVHBase) view;
        // The suggestion row rebuilds its whole item list from the current suggestion set on every
        // bind; a null set yields an empty list.
        if (holder instanceof SuggestionListHolder) {
            SuggestionListHolder privatelist = (SuggestionListHolder) holder;
            RcsSuggestions suggestionsData = this.suggestions;
            ArrayList items = new ArrayList();
            if (suggestionsData != null) {
                int count = suggestionsData.getCount();
                for (int a = 0; a < count; ++a) {
                    RcsFields field = suggestionsData.getItem(a);
                    RcsSuggestions.getType(field);
                    field.dump();
                    // Each item is built from the suggestion set and its index, together with the
                    // holder's adapter; adapter2 then receives the complete list in one call.
                    SuggestionItem i = new SuggestionItem(suggestionsData, a, privatelist.adapter);
                    items.add(i);
                }
            }
            privatelist.adapter2.updateDataSet(items);

        } else {
            // Message rows read messages directly by position; the extra trailing row is always
            // created as a SuggestionListHolder and handled above, so positions reaching here are
            // message positions.
            RcsAbstractView.RcsViewItem chatItem = (RcsAbstractView.RcsViewItem) messages.get(position);
            RcsMessage message = chatItem.getMessage();
            if (message == null) {
                RcsLog.w(ChatAdapter.TAG, "onBindViewHolder, null message received");
            } else {
                // messageTimeText is added to the holder's click-view ids before binding; further
                // down the set is emptied for rows whose status stays visible.
                HashSet set = holder.clickViewIds;
                set.add(R.id.messageTimeText);
                int viewType = holder.getItemViewType();
                // when set, the status views stay visible for every row
                boolean alwaysShowStatus;
                // Every code except 1 uses the message layout: the click views are reset and the
                // timestamp is placed before the per-type switch runs.
                if (viewType != 1) {
                    holder.resetClickViews();
                    setTimestamp(holder.getClickableView(), message.getTime(), R.id.messageTimestamp);
                    int itemType = holder.getItemViewType();
                    switch (itemType) {
                        case 10:
                        case 11: {
                            View clickable = holder.getClickableView();
                            View messageBubble = clickable.findViewById(R.id.messageChatBubble);
                            messageBubble.setVisibility(View.VISIBLE);
                            int textColor;
                            int bubbleResource;
                            // 10 is the incoming location or file bubble and 11 the outgoing one.
                            if (holder.getItemViewType() == 10) {
                                bindSenderName(clickable, message);
                                textColor = ContextColors.getColor(context, R.color.col_text_in);
                                bubbleResource = R.drawable.speech_bubble_incoming;
                            } else {
                                AppCompatImageView sentImageIcon = (AppCompatImageView) clickable.findViewById(R.id.messageStatusIcon);
                                sentImageIcon.setImageResource(getDeliveryStatusIconId(message.getSendingState()));
                                // Outgoing bubbles use the green style unless sent by SMS or MMS,
                                // which get the mms bubble and text colour; the same split recurs
                                // for the text and voice rows below.
                                if (message.getDeliveryMethod() != RcsMessage.MessageDeliveryMethod.RCS_MESSAGE_DELIVERY_METHOD_MMS && message.getDeliveryMethod() != RcsMessage.MessageDeliveryMethod.RCS_MESSAGE_DELIVERY_METHOD_SMS) {
                                    textColor = ContextColors.getColor(context, R.color.col_text_out);
                                    bubbleResource = R.drawable.speech_bubble_green;
                                } else {
                                    textColor = ContextColors.getColor(context, R.color.col_text_mms_out);
                                    bubbleResource = R.drawable.speech_bubble_mms;
                                }
                            }
                            // Called for both directions, so multi-SIM SMS/MMS labels appear and
                            // every other row clears any label left from recycling.
                            updateDeliveryStatus(clickable, conversation, message);
                            messageBubble.setBackgroundResource(bubbleResource);
                            AppCompatImageView messageTypeIcon = (AppCompatImageView) messageBubble.findViewById(R.id.messageTypeIcon);
                            messageTypeIcon.setImageResource(getMessageImageResId(message));
                            messageTypeIcon.setColorFilter(textColor);
                            TextView textView2 = (AppCompatTextView) messageBubble.findViewById(R.id.messageTypeText);
                            // Only locations switch the caption to multi-line; file captions use
                            // the layout's line setting.
                            if (message.getType() == RcsMessage.MessageType.RCS_MESSAGE_TYPE_LOCATION) {
                                textView2.setSingleLine(false);
                            }
                            textView2.setText(ConversationSettings.getFileText(context, message));
                            textView2.setTextColor(textColor);
                            alwaysShowStatus = true;
                            break;
                        }
                        // Incoming transfers awaiting a decision or ended unsuccessfully get the
                        // sender name plus the action area; outgoing codes 15 and 16 further down
                        // get the action area only.
                        case 12:
                        case 13:
                            bindSenderName(holder.getClickableView(), message);
                            bindFileTransferState(holder, message);
                            alwaysShowStatus = true;
                            break;
                        // In-progress incoming transfers show the sender name and refresh only the
                        // status text inside actionButtonHolder; code 17 does the same for
                        // outgoing rows without a name.
                        case 14:
                            bindSenderName(holder.getClickableView(), message);
                            ((AppCompatTextView) holder.getClickableView().findViewById(R.id.actionButtonHolder).findViewById(R.id.messageStatusText)).setText(ConversationSettings.describe(context, message));
                            alwaysShowStatus = true;
                            break;
                        case 15:
                        case 16:
                            bindFileTransferState(holder, message);
                            alwaysShowStatus = true;
                            break;
                        case 17:
                            ((AppCompatTextView) holder.getClickableView().findViewById(R.id.actionButtonHolder).findViewById(R.id.messageStatusText)).setText(ConversationSettings.describe(context, message));
                            alwaysShowStatus = true;
                            break;
                        case 18:
                        case 19: {
                            View clickable = holder.getClickableView();
                            View messageBubble = clickable.findViewById(R.id.messageChatBubble2);
                            TextView textView = (AppCompatTextView) messageBubble.findViewById(R.id.messageText);
                            int linkColor;
                            int messageColor;
                            int resId;
                            // Here 19 is the incoming code and 18 the outgoing one.
                            if (holder.getItemViewType() == 19) {
                                bindSenderName(clickable, message);
                                linkColor = ContextColors.getColor(context, R.color.col_link_in);
                                messageColor = ContextColors.getColor(context, R.color.col_text_in);
                                resId = R.drawable.speech_bubble_incoming;
                            } else {
                                AppCompatImageView messageStatusIcon = (AppCompatImageView) clickable.findViewById(R.id.messageStatusIcon);
                                messageStatusIcon.setImageResource(getDeliveryStatusIconId(message.getSendingState()));
                                if (message.getDeliveryMethod() != RcsMessage.MessageDeliveryMethod.RCS_MESSAGE_DELIVERY_METHOD_SMS && message.getDeliveryMethod() != RcsMessage.MessageDeliveryMethod.RCS_MESSAGE_DELIVERY_METHOD_MMS) {
                                    linkColor = ContextColors.getColor(context, R.color.col_link_out);
                                    messageColor = ContextColors.getColor(context, R.color.col_text_out);
                                    resId = R.drawable.speech_bubble_green;
                                } else {
                                    linkColor = ContextColors.getColor(context, R.color.col_link_mms_out);
                                    messageColor = ContextColors.getColor(context, R.color.col_text_mms_out);
                                    resId = R.drawable.speech_bubble_mms;
                                }
                            }

                            updateDeliveryStatus(clickable, conversation, message);
                            messageBubble.findViewById(R.id.messageBubbleContainer).setBackgroundResource(resId);
                            textView.setLinkTextColor(linkColor);
                            textView.setTextColor(messageColor);
                            textView.setText(message.getBody());
                            // Link detection runs after setText so that web URLs in the body
                            // become clickable, drawn in linkColor.
                            Linkify.addLinks(textView, Linkify.WEB_URLS);
                            // false lets the status views hide on older, already read text rows.
                            alwaysShowStatus = false;
                            break;
                        }
                        case 20:
                        case 21: {
                            View clickable = holder.getClickableView();
                            View messageBubble = clickable.findViewById(R.id.messageRecordingBubble);
                            messageBubble.setVisibility(View.VISIBLE);
                            int backgroundRes;
                            int textColor;
                            // 20 is incoming voice and 21 outgoing voice.
                            if (holder.getItemViewType() == 20) {
                                bindSenderName(clickable, message);
                                textColor = ContextColors.getColor(context, R.color.col_text_in);
                                backgroundRes = R.drawable.speech_bubble_incoming;
                            } else {
                                AppCompatImageView sentImageIcon = (AppCompatImageView) clickable.findViewById(R.id.messageStatusIcon);
                                sentImageIcon.setImageResource(getDeliveryStatusIconId(message.getSendingState()));
                                if (message.getDeliveryMethod() != RcsMessage.MessageDeliveryMethod.RCS_MESSAGE_DELIVERY_METHOD_MMS && message.getDeliveryMethod() != RcsMessage.MessageDeliveryMethod.RCS_MESSAGE_DELIVERY_METHOD_SMS) {
                                    textColor = ContextColors.getColor(context, R.color.col_text_out);
                                    backgroundRes = R.drawable.speech_bubble_green;
                                } else {
                                    textColor = ContextColors.getColor(context, R.color.col_text_mms_out);
                                    backgroundRes = R.drawable.speech_bubble_mms;
                                }
                            }

                            updateDeliveryStatus(clickable, conversation, message);
                            messageBubble.setBackgroundResource(backgroundRes);
                            ((AppCompatImageView) messageBubble.findViewById(R.id.messageRecordingTypeIcon)).setColorFilter(Color.BLACK);
                            ((AppCompatTextView) messageBubble.findViewById(R.id.messageRecordingLabel)).setTextColor(textColor);
                            alwaysShowStatus = true;
                            break;
                        }
                        // Rich card rows set no extra views in this switch and, like text rows,
                        // let the status views hide on older read rows.
                        case 22:
                        case 23:
                        case 24:
                        case 25:
                        case 27:
                        case 28:
                            alwaysShowStatus = false;
                            break;
                        // An unexpected code is logged and keeps its status views visible.
                        default:
                            RcsLog.e(ChatAdapter.TAG, "onBindViewHolder unknown item type: %d", Integer.valueOf(itemType));
                            alwaysShowStatus = true;
                            break;
                    }
                } else {
                    // Code 1 uses the status layout, which holds own, contact and chat-event
                    // sub-layouts; this branch shows one and hides the others before binding by
                    // message type.
                    boolean own = message.isOwn();
                    View itemView = holder.itemView;
                    View timeParent;
                    if (own) {
                        timeParent = itemView.findViewById(R.id.userMessageLayout);
                        View ownLayout = itemView.findViewById(R.id.userMessageLayout);
                        ownLayout.setVisibility(View.VISIBLE);
                        itemView.findViewById(R.id.contactMessageLayout).setVisibility(View.GONE);
                        itemView.findViewById(R.id.chatEventLayout).setVisibility(View.GONE);
                        ImageView messageStatusIcon = (ImageView) itemView.findViewById(R.id.messageStatusIcon);
                        RcsMessage.MessageSendingState sendingState = message.getSendingState();
                        // In group chats the status icon is set only for failed or MMS messages;
                        // otherwise this bind does not touch it.
                        if (!conversation.isGroupChat()
                                || sendingState == RcsMessage.MessageSendingState.RCS_MESSAGE_STATE_FAILED
                                || message.getDeliveryMethod() == RcsMessage.MessageDeliveryMethod.RCS_MESSAGE_DELIVERY_METHOD_MMS) {
                            messageStatusIcon.setImageResource(getDeliveryStatusIconId(sendingState));
                        }
                        TextView textView = (TextView) ownLayout.findViewById(R.id.messageBodyText);
                        textView.setBackgroundResource(R.drawable.speech_bubble_green);
                        textView.setTextColor(ContextColors.getColor(context, R.color.col_text_out));
                        ownLayout.findViewById(R.id.mediaIcon).setVisibility(View.GONE);
                        ownLayout.findViewById(R.id.mediaPlaySign).setVisibility(View.GONE);

                        RcsMessage.MessageType rcsMessageType = message.getType();
                        // Files bind the media icon or thumbnail, calls and chat events replace
                        // the bubble with the event line, and any other type is logged and shown
                        // as plain body text.
                        switch (rcsMessageType) {
                            case RCS_MESSAGE_TYPE_FILE:
                                bindFileMessage(ownLayout, message);
                                break;

                            case RCS_MESSAGE_TYPE_CALL:
                                bindCallLog(itemView, message);
                                break;

                            case RCS_MESSAGE_TYPE_CHAT_EVENT:
                                bindChatEvent(itemView, message);
                                break;

                            default:
                                RcsLog.e(ChatAdapter.TAG, "Handling message type %s as a text message", rcsMessageType);
                                textView.setText(message.getBody());
                                textView.setVisibility(View.VISIBLE);
                                break;
                        }
                    } else {
                        timeParent = itemView.findViewById(R.id.contactMessageLayout);
                        View contactLayout = itemView.findViewById(R.id.contactMessageLayout);
                        itemView.findViewById(R.id.userMessageLayout).setVisibility(View.GONE);
                        contactLayout.setVisibility(View.VISIBLE);

                        // The sender name text is always resolved but only visible in group chats.
                        TextView senderNameText = (TextView) itemView.findViewById(R.id.messageSenderName);
                        senderNameText.setVisibility(conversation.isGroupChat() ? View.VISIBLE : View.GONE);
                        senderNameText.setText(ContactNames.resolve(ContactLookup.find(message.getSender())));

                        contactLayout.findViewById(R.id.mediaIcon).setVisibility(View.GONE);
                        contactLayout.findViewById(R.id.mediaPlaySign).setVisibility(View.GONE);
                        itemView.findViewById(R.id.chatEventLayout).setVisibility(View.GONE);
                        TextView textView = (TextView) contactLayout.findViewById(R.id.messageBodyText);
                        textView.setBackgroundResource(R.drawable.speech_bubble_incoming);
                        textView.setTextColor(ContextColors.getColor(context, R.color.col_text_in));
                        RcsMessage.MessageType messageType = message.getType();
                        switch (messageType) {
                            case RCS_MESSAGE_TYPE_FILE:
                                bindFileMessage(contactLayout, message);
                                break;

                            case RCS_MESSAGE_TYPE_CALL:
                                bindCallLog(itemView, message);
                                break;

                            case RCS_MESSAGE_TYPE_CHAT_EVENT:
                                bindChatEvent(itemView, message);
                                break;

                            default:
                                RcsLog.e(ChatAdapter.TAG, "Handling message type %s as a text message", messageType);
                                textView.setText(message.getBody());
                                textView.setVisibility(View.VISIBLE);
                                break;
                        }
                    }
                    // The timestamp goes into the direction's layout, looked up under timeParent,
                    // even when a call or chat event has hidden that layout.
                    setTimestamp(timeParent, message.getTime(), R.id.messageTimestamp);
                    // Status-layout rows always keep their status views visible.
                    alwaysShowStatus = true;
                }
                // Status views are hidden (8 is View.GONE) only when the row is not the last
                // message, is already read and its type allows hiding; e.g. an older read text row
                // hides them, while the newest row or any unread row shows them (0 is
                // View.VISIBLE).
                if (position != messages.size() - 1 && !message.isUnread() && !alwaysShowStatus) {
                    holder.setClickViewsVisibility(8);
                } else {
                    holder.setClickViewsVisibility(0);
                    if (alwaysShowStatus) {
                        // For rows that always show status, the click-view ids collected above are
                        // emptied.
                        set.clear();
                    }
                }
                // The holder gets the item's section time only where the dataset asks for a header
                // at this position, and 0 otherwise.
                holder.bindMessage(message, this.dataset.needHeader(position) ? chatItem.getSectionTime() : 0L);
            }
        }
    }

    /**
     * Shows a file message in the status layout: the type icon is set first, then either a Glide
     * thumbnail replaces it for viewable images and videos, or a text caption is shown.
     */
    public final void bindFileMessage(View completeView, RcsMessage message) {
        TextView textView = (TextView) completeView.findViewById(R.id.messageBodyText);
        ImageView imageIcon = (ImageView) completeView.findViewById(R.id.mediaIcon);
        View videoBadge = completeView.findViewById(R.id.mediaPlaySign);
        textView.setVisibility(View.GONE);
        boolean isImageOrVideo = (message.getFileType()
                == RcsMessage.MessageFileType.RCS_MESSAGE_FILE_TYPE_IMAGE
                || message.getFileType()
                == RcsMessage.MessageFileType.RCS_MESSAGE_FILE_TYPE_VIDEO);
        imageIcon.setVisibility(View.VISIBLE);
        imageIcon.setImageResource(getMessageImageResId(message));

        updateDeliveryStatus(completeView, conversation, message);

        RcsMessage.MessageTransferState transferState = message.getFileTransferState();
        Context context = this.context;

        // Thumbnails load only for own files or completed incoming ones; the file name is passed
        // to Glide as the load source.
        if (isImageOrVideo && (message.isOwn() || transferState == RcsMessage.MessageTransferState.RCS_FT_STATE_COMPLETED)) {
            String filePath = message.getFileName();

            if (!TextUtils.isEmpty(filePath)) {
                String mimeType = RcsMimeUtils.guessMimeType(filePath);

                // GIFs load without rounded corners or animation and return early, skipping the
                // video-badge update.
                if (mimeType != null && mimeType.equalsIgnoreCase("image/gif")) {
                    com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(context)
                            .load(filePath)
                            .override(imageIcon.getMaxWidth());
                    com.bumptech.glide.RequestBuilder<Drawable> gifRequest = requestBuilder.dontAnimate();
                    gifRequest.into(imageIcon);
                    return;
                }
            }

            if (message.getFileType() == RcsMessage.MessageFileType.RCS_MESSAGE_FILE_TYPE_VIDEO) {
                videoBadge.setVisibility(View.VISIBLE);
            } else {
                videoBadge.setVisibility(View.GONE);
            }

            // Read once from resources and cached in the shared static; the value used is the
            // thumbnail corner radius dimension.
            if (thumbnailSize == 0) {
                thumbnailSize = context.getResources().getDimensionPixelSize(R.dimen.thumbnail_corner_radius);
            }

            com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide
                    .with(context)
                    .load(filePath);
            RoundedCorners transform = new RoundedCorners(thumbnailSize);
            RequestOptions options = new RequestOptions().transform(transform);
            com.bumptech.glide.RequestBuilder<Drawable> themedRequest = requestBuilder.apply(options);
            // override with one argument requests getMaxWidth pixels in both dimensions, and
            // dontAnimate turns off Glide's transition and animated playback.
            com.bumptech.glide.RequestBuilder<Drawable> scaledRequest = themedRequest.override(imageIcon.getMaxWidth());
            com.bumptech.glide.RequestBuilder<Drawable> gifRequest = scaledRequest.dontAnimate();
            gifRequest.into(imageIcon);

        } else if (message.getFileType() != RcsMessage.MessageFileType.RCS_MESSAGE_FILE_TYPE_IMAGE
                || !message.isOwn() && transferState != RcsMessage.MessageTransferState.RCS_FT_STATE_COMPLETED
                && message.getFileType() == RcsMessage.MessageFileType.RCS_MESSAGE_FILE_TYPE_IMAGE) {

            textView.setText(ConversationSettings.getFileText(context, message));
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns the row into a single event line with the call outcome. Outgoing and incoming calls
     * include a formatted duration, while the other states show only the call label.
     */
    public final void bindCallLog(View rootView, RcsMessage message) {
        rootView.findViewById(R.id.userMessageLayout).setVisibility(View.GONE);
        rootView.findViewById(R.id.contactMessageLayout).setVisibility(View.GONE);
        rootView.findViewById(R.id.chatEventLayout).setVisibility(View.VISIBLE);

        TextView activeView = (TextView) rootView.findViewById(R.id.chatEventText);
        Context activeContext = this.context;
        String callLabel = activeContext.getString(R.string.call_log_title);
        String result = null;
        // A log state without a case leaves result null, so the event text is cleared rather than
        // keeping a recycled value.
        switch (message.getLogState()) {
            case RCS_LOG_STATE_OUTGOING:
                result = activeContext.getString(R.string.call_log_outgoing, callLabel, DateFormatter.formatDuration(message.getDuration()));
                break;

            case RCS_LOG_STATE_INCOMING:
                result = activeContext.getString(R.string.call_log_incoming, callLabel, DateFormatter.formatDuration(message.getDuration()));
                break;

            case RCS_LOG_STATE_MISSED:
            case RCS_LOG_STATE_BLOCKED:
                result = activeContext.getString(R.string.call_log_missed, callLabel);
                break;

            case RCS_LOG_STATE_REJECTED:
                result = activeContext.getString(R.string.call_log_rejected, callLabel);
                break;

            case RCS_LOG_STATE_BUSY:
                result = activeContext.getString(R.string.call_log_busy, callLabel);
                break;

            case RCS_LOG_STATE_FAILED:
                result = activeContext.getString(R.string.call_log_failed, callLabel);
                break;

            case RCS_LOG_STATE_CANCELLED:
                result = activeContext.getString(R.string.call_log_cancelled, callLabel);
                break;

        }
        activeView.setText(result);
        activeView.setVisibility(View.VISIBLE);
        setTimestamp(rootView, message.getTime(), R.id.chatCallLogTimeText);
    }

    /**
     * Join and leave events name the participant resolved from the body through contact lookup, or
     * show a generic line when the body is empty; any other event type hides both the event text
     * and its layout.
     */
    public final void bindChatEvent(View view, RcsMessage message) {
        View rootView = view.findViewById(R.id.userMessageLayout);
        rootView.setVisibility(View.GONE);
        view.findViewById(R.id.contactMessageLayout).setVisibility(View.GONE);
        TextView textView = (TextView) view.findViewById(R.id.chatEventText);
        RcsMessage.ChatEventType eventType = message.getChatEventType();
        String body = message.getBody();
        boolean visible = true;
        if (eventType == RcsMessage.ChatEventType.RCS_CHAT_EVENT_JOIN) {
            if (TextUtils.isEmpty(body)) {
                textView.setText(R.string.text_entered_group_unknown_person);
            } else {
                textView.setText(context.getString(R.string.text_entered_group, ContactNames.resolve(ContactLookup.find(message.getBody()))));
            }
        } else if (eventType == RcsMessage.ChatEventType.RCS_CHAT_EVENT_LEAVE) {
            if (TextUtils.isEmpty(body)) {
                textView.setText(R.string.text_left_group_unknown_person);
            } else {
                textView.setText(context.getString(R.string.text_left_group, ContactNames.resolve(ContactLookup.find(message.getBody()))));
            }
        } else {
            visible = false;
            RcsLog.w(ChatAdapter.TAG, "constructChatEventMessage unhandled event: %s", eventType);
        }

        textView.setVisibility(visible ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.chatEventLayout).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Rejects positions at or past messages.size(), which includes the suggestion row's position,
     * so callers must filter that row out first.
     */
    public final RcsMessage getMessageItem(int position) {
        int count = messages.size();
        if (position >= count) {
            throw new ArrayIndexOutOfBoundsException(String.format("getMessageItem count %d less than index %d", count, position));
        }
        return ((RcsAbstractView.RcsViewItem) messages.get(position)).getMessage();
    }

    /**
     * Handles a tap on a transfer needing action: acceptance is handled first, then a
     * size-confirmation dialog is shown if that is the state afterwards.
     */
    public final void handleConfirmation(int position) {
        RcsMessage message = getMessageItem(position);
        RcsMessage.MessageTransferState state = message.getFileTransferState();

        if (state == RcsMessage.MessageTransferState.RCS_FT_STATE_NEED_ACCEPTANCE) {
            // MMS acceptance goes through the pending dialog with request code 11005 when the
            // default-messaging query is on and the named package is not the default SMS app. The
            // method returns only when the context matches ChatScreenCallbacks; otherwise control
            // continues to the size check.
            if (message.getDeliveryMethod() == RcsMessage.MessageDeliveryMethod.RCS_MESSAGE_DELIVERY_METHOD_MMS && ProfileUtils.isDefaultMessagingQueryEnabled() && !NativeMessaging.isDefaultSmsPackage(context, "com.example.chatapp")) {
                if (context instanceof ChatScreenCallbacks) {
                    ChatActivity activity = (ChatActivity) context;
                    activity.conversationFragment.showPendingDialog(message, 11005);
                    return;
                }
            } else {
                message.ft.accept();
            }
        }

        // The state is read again after accept(), so only a transfer now at NEED_SIZE_CONFIRMATION
        // gets the dialog; any other state is logged.
        if (message.getFileTransferState() == RcsMessage.MessageTransferState.RCS_FT_STATE_NEED_SIZE_CONFIRMATION) {
           ContactUtils.showConfirmDialog(context, this, message.getDatabaseId(), message.isOwn());
        } else {
            RcsLog.w(ChatAdapter.TAG, "handleConfirmation unhandled FT state %s", message.getFileTransferState());
        }
    }

    /**
     * Uses the same default-SMS gate as handleConfirmation with request code 11006, but returns
     * whether or not the dialog could be shown. Past the gate, own messages are resent and
     * incoming transfers reloaded.
     */
    public final void resendMessage(int position) {
        RcsMessage message = getMessageItem(position);

        if (message.getDeliveryMethod() == RcsMessage.MessageDeliveryMethod.RCS_MESSAGE_DELIVERY_METHOD_MMS && ProfileUtils.isDefaultMessagingQueryEnabled() && !NativeMessaging.isDefaultSmsPackage(context, "com.example.chatapp")) {
            if (context instanceof ChatScreenCallbacks) {
                ChatActivity activity = (ChatActivity) context;
                activity.conversationFragment.showPendingDialog(message, 11006);
            }
            return;
        }

        if (message.isOwn()) {
            message.resend();
        } else {
            message.ft.reload();
        }
    }

    /**
     * Inflates per code from getItemViewType: 26 for suggestions, 22-24, 27 and 28 for single rich
     * cards, 25 for the carousel, and everything else the status layout for 1 or the message
     * layout with a voice or generic holder.
     */
    @Override
    public final androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ChatMessageVHBase holder;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {

            case 26: {
                View view = inflater.inflate(R.layout.list_chat_rich_suggestions, parent, false);
                holder = new SuggestionListHolder(view, this);
                break;
            }

            case 22:
            case 23:
            case 24:
            case 27:
            case 28: {
                // 22 keeps this default short layout.
                int layoutRes = R.layout.list_chat_rich_single;
                switch (viewType) {
                    case 23:
                        layoutRes = R.layout.list_chat_rich_single_medium;
                        break;

                    case 24:
                        layoutRes = R.layout.list_chat_rich_single_tall;
                        break;

                    case 27:
                        layoutRes = R.layout.list_chat_rich_horizontal_right;
                        break;

                    case 28:
                        layoutRes = R.layout.list_chat_rich_horizontal_left;
                        break;
                }
                View view = inflater.inflate(layoutRes, parent, false);
                holder = new RichMessageHolder(view, this);
                break;
            }

            case 25: {
                View view = inflater.inflate(R.layout.list_chat_rich_carousel, parent, false);
                holder = new CardListHolder(view, this);
                break;
            }

            default: {
                boolean textOnly = (viewType == 1);

                View view = inflater.inflate(
                        textOnly ? R.layout.list_chat_status : R.layout.list_chat_message, parent, false
                );

                if (viewType == 20 || viewType == 21) {
                    holder = new ChatVoiceMessageVH(view, this);
                } else {
                    holder = new ChatMessageVH(view, this);
                }
                break;
            }
        }

        // Child views are looked up once per holder, keyed by its code, before any bind uses them.
        holder.findChildViews(viewType);

        return holder;
    }

    @Override
    public final void onViewAttachedToWindow(androidx.recyclerview.widget.RecyclerView.ViewHolder holder) {
        ChatMessageVHBase vh = (ChatMessageVHBase) holder;
        // The suggestion row is skipped because getMessageItem throws for its position.
        if (vh.getItemViewType() == 26) return;
        int position = vh.getBindingAdapterPosition();
        // -1 is RecyclerView.NO_POSITION, which the holder reports when it has no adapter
        // position; such holders are only logged.
        if (position != -1) {
            RcsMessage message = getMessageItem(position);
            if (!message.isOwn()) {
                View bubble = vh.getClickableView().findViewById(R.id.newMessageIndicator);
                if (bubble != null) {
                    // When missed indicators are enabled, unread incoming messages flash the
                    // indicator at 0.9 alpha and fade it to 0 after a 1 s delay over 3 s;
                    // otherwise it is made invisible while keeping its space.
                    if (ProfileUtils.shouldShowMissedIndicators() && !message.isOwn() && message.isUnread()) {
                        HashMap cache = ViewAnimations.cache;
                        bubble.setVisibility(View.VISIBLE);
                        bubble.setAlpha(0.9F);
                        bubble.animate().alpha(0.0F).setStartDelay(1000L).setDuration(3000L).start();
                    } else {
                        bubble.setVisibility(View.INVISIBLE);
                    }
                } else {
                    RcsLog.w(ChatAdapter.TAG, "setupNewMessageIndicator no animation bubble!");
                }
            }
        } else {
            RcsLog.e(ChatAdapter.TAG, "onViewAttachedToWindow NO_POSITION %s", vh);
        }
    }

    @Override
    public final void onViewDetachedFromWindow(androidx.recyclerview.widget.RecyclerView.ViewHolder holder) {
        // Each detach clears the holder's unread mark.
        ChatMessageVHBase vh = (ChatMessageVHBase) holder;
        vh.clearUnreadMark();
    }
}
