/*
 * Static helpers for showing rich cards and acting on chatbot suggestions; no instance is ever
 * made. bindCard reads a card's properties through property, fills or hides each view, and gives
 * the suggestion adapter one SuggestionTextItem per suggestion. parse and extractText reduce a
 * rich message to preview text. The suggestion handlers each build an intent from the suggestion's
 * fields and launch it through start, which adds FLAG_ACTIVITY_NEW_TASK and logs, rather than
 * throws, when no app can handle it.
 */
package app.chat;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsRichMessage;
import com.daldenia.rcssdk.RcsSuggestions;
import com.daldenia.rcssdk.utils.RcsFields;

import java.util.ArrayList;

import app.adapter.AdapterContext;

/**
 * Rich cards and chatbot suggestions: binds a card to its views, turns a rich message into
 * preview text and carries out suggestion actions (open URL, dial, map, calendar, compose, share
 * device specifics).
 */
public final class RichMessageParser {
    /** Shared listener of the audio player for audio card content (set by the player's owner). */
    public static PlaybackListener playbackListener;

    /**
     * Only static members are used, so the constructor is private.
     */
    private RichMessageParser() {
    }

    /**
     * Binds a card: title, description, media (image, or video thumbnail with the play overlay)
     * and its suggestion chips.
     *
     * @param horizontal whether the card lays media beside the text
     * @param left whether the media is on the left (horizontal cards)
     */
    public static void bindCard(ChatAdapter callbacks, RcsRichMessage.Card card, TextView titleView, TextView descriptionView,
            ImageView imageView, androidx.media2.widget.VideoView videoView, View overlayView, View rootView, RecyclerView suggestionList,
            boolean horizontal, boolean left, AdapterContext suggestionAdapter) {
        // A missing or empty title or description hides its view, so a card with only a
        // description shows just that line.
        setTextOrHide(titleView, property(card, RcsRichMessage.Property.RCS_CARD_MESSAGE_PROPERTY_CONTENT_TITLE));
        setTextOrHide(descriptionView, property(card, RcsRichMessage.Property.RCS_CARD_MESSAGE_PROPERTY_CONTENT_DESCRIPTION));

        String contentUri = property(card, RcsRichMessage.Property.RCS_CARD_MESSAGE_PROPERTY_CONTENT_URI);
        String contentType = property(card, RcsRichMessage.Property.RCS_CARD_MESSAGE_PROPERTY_CONTENT_TYPE);
        String thumbnailUri = property(card, RcsRichMessage.Property.RCS_CARD_MESSAGE_PROPERTY_THUMBNAIL_URI);
        // Only a MIME type with the "video/" prefix counts as video: "video/mp4" is video, while
        // "image/png" or a null type is not.
        boolean video = contentType != null && contentType.startsWith("video/");
        // The inline video view always stays hidden; a video is played by an outside app through
        // the overlay instead.
        if (videoView != null) {
            videoView.setVisibility(View.GONE);
        }
        // For a video, the image view shows the thumbnail; it also falls back to the thumbnail
        // when the content URI is empty. Example: type "video/mp4", content X, thumbnail T loads
        // T, while type "image/jpeg" with content X loads X.
        String imageUri = video || TextUtils.isEmpty(contentUri) ? thumbnailUri : contentUri;
        if (imageView != null) {
            if (TextUtils.isEmpty(imageUri)) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                Glide.with(imageView.getContext()).load(imageUri).into(imageView);
            }
        }
        if (overlayView != null) {
            overlayView.setVisibility(video ? View.VISIBLE : View.GONE);
            if (video) {
                // The video opens in a player app.
                overlayView.setOnClickListener(v -> openUri(v.getContext(), contentUri, contentType));
            }
        }

        // Each item keeps the card and its index i, so a tapped chip can find its suggestion
        // again.
        ArrayList items = new ArrayList();
        int count = card.getSuggestionsCount();
        for (int i = 0; i < count; i++) {
            RcsFields suggestion = card.getSuggestionsAt(i);
            String text = suggestion.strValue(RcsSuggestions.Property.RCS_SUGGESTION_PROPERTY_TEXT.getValue());
            items.add(new SuggestionTextItem(callbacks, text, card, i));
        }
        if (suggestionList != null) {
            // With zero suggestions the list is hidden, but the adapter is still handed the empty
            // list below.
            suggestionList.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
        if (suggestionAdapter != null) {
            suggestionAdapter.updateDataSet(items);
        }
    }

    /** The preview text of a rich message: its first card's title, else its description. */
    public static String parse(RcsRichMessage richMessage) {
        // A null message or one with no cards gives an empty preview rather than null.
        if (richMessage == null || richMessage.getCardCount() == 0) {
            return "";
        }
        RcsRichMessage.Card card = richMessage.getCardAt(0);
        String title = property(card, RcsRichMessage.Property.RCS_CARD_MESSAGE_PROPERTY_CONTENT_TITLE);
        // An empty title falls through to the description; a missing description gives "".
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        String description = property(card, RcsRichMessage.Property.RCS_CARD_MESSAGE_PROPERTY_CONTENT_DESCRIPTION);
        return description != null ? description : "";
    }

    /** Same as {@link #parse}. */
    public static String extractText(RcsRichMessage richMessage) {
        return parse(richMessage);
    }

    /** Answers a DEVICE_SPEC suggestion by sharing the device's make, model and OS version. */
    public static void handleDeviceSpecSuggestion(Context context, RcsSuggestions suggestions, RcsFields suggestion) {
        // Without a suggestions object there is nothing to answer through, so the click is only
        // logged.
        if (suggestions == null) {
            RcsLog.w("RichMessageParser", "handleDeviceSpecSuggestion no suggestions");
            return;
        }
        // The OS string is built as "Android " plus the release, for example "Android 13", and the
        // SDK level is sent as text, for example "33".
        suggestions.shareDeviceInfo(Build.MANUFACTURER, Build.MODEL, "Android " + Build.VERSION.RELEASE,
                String.valueOf(Build.VERSION.SDK_INT), "", suggestion);
    }

    /** Carries out a suggestion that opens something: URL, dialler, map, calendar or composer. */
    public static void handleSuggestionAction(Context context, RcsFields suggestion) {
        RcsSuggestions.Type type = RcsSuggestions.getType(suggestion);
        // DEVICE_SPEC is not handled here; handleDeviceSpecSuggestion answers it. Any other type
        // not listed reaches the default branch.
        switch (type) {
            case RCS_SUGGESTION_TYPE_URL:
                openUri(context, value(suggestion, RcsSuggestions.Property.RCS_SUGGESTION_PROPERTY_URL), null);
                break;
            case RCS_SUGGESTION_TYPE_DIALER:
            case RCS_SUGGESTION_TYPE_DIALER_ENRICH:
            case RCS_SUGGESTION_TYPE_DIALER_VIDEO:
                // value maps a missing number to "", so the dialler opens with "tel:" and never
                // "tel:null".
                start(context, new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + value(suggestion, RcsSuggestions.Property.RCS_SUGGESTION_PROPERTY_PHONE_NUMBER))));
                break;
            case RCS_SUGGESTION_TYPE_MAP: {
                String latitude = value(suggestion, RcsSuggestions.Property.RCS_SUGGESTION_PROPERTY_LOC_LATITUDE);
                String longitude = value(suggestion, RcsSuggestions.Property.RCS_SUGGESTION_PROPERTY_LOC_LONGITUDE);
                String label = value(suggestion, RcsSuggestions.Property.RCS_SUGGESTION_PROPERTY_LOC_LABEL);
                // Example: latitude "48.85", longitude "2.35" and label "Office" give the query
                // "48.85,2.35(Office)" and the URI geo:48.85,2.35?q=48.85%2C2.35(Office); an empty
                // label drops the parentheses.
                String query = latitude + "," + longitude + (TextUtils.isEmpty(label) ? "" : "(" + label + ")");
                start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + latitude + "," + longitude + "?q=" + Uri.encode(query))));
                break;
            }
            case RCS_SUGGESTION_TYPE_CALENDAR: {
                // ACTION_INSERT opens the calendar app's new-event screen filled with the title
                // and description; the user saves it there.
                Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI);
                intent.putExtra(CalendarContract.Events.TITLE, value(suggestion, RcsSuggestions.Property.RCS_SUGGESTION_PROPERTY_CAL_TITLE));
                intent.putExtra(CalendarContract.Events.DESCRIPTION, value(suggestion, RcsSuggestions.Property.RCS_SUGGESTION_PROPERTY_CAL_DESCRIPTION));
                start(context, intent);
                break;
            }
            case RCS_SUGGESTION_TYPE_COMPOSE_TEXT: {
                Intent intent = new Intent(Intent.ACTION_SENDTO,
                        Uri.parse("smsto:" + value(suggestion, RcsSuggestions.Property.RCS_SUGGESTION_PROPERTY_PHONE_NUMBER)));
                // "sms_body" prefills the composer with the suggestion's text.
                intent.putExtra("sms_body", value(suggestion, RcsSuggestions.Property.RCS_SUGGESTION_PROPERTY_TEXT));
                start(context, intent);
                break;
            }
            default:
                RcsLog.w("RichMessageParser", "handleSuggestionAction unhandled type %s", type);
                break;
        }
    }

    private static String property(RcsRichMessage.Card card, RcsRichMessage.Property property) {
        // Returns null for an absent property so callers can tell it apart from one that is
        // present.
        return card.hasProperty(property) ? card.getStringProperty(property) : null;
    }

    private static String value(RcsFields fields, RcsSuggestions.Property property) {
        // Null fields become "" so the concatenated URIs and queries never contain "null".
        String value = fields.strValue(property.getValue());
        return value != null ? value : "";
    }

    private static void setTextOrHide(TextView view, String text) {
        if (view == null) {
            return;
        }
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private static void openUri(Context context, String uri, String type) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // When a type is given, as for the video overlay, apps are matched by MIME type as well as
        // by URI.
        if (type != null) {
            intent.setDataAndType(Uri.parse(uri), type);
        } else {
            intent.setData(Uri.parse(uri));
        }
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        // NEW_TASK lets the launch work from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            RcsLog.w("RichMessageParser", "no activity for %s", intent);
        }
    }
}
