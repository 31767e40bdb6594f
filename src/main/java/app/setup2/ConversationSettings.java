/*
 * Builds the display strings for conversation messages (location text, list previews and file
 * status lines), picks the SIM subscription a conversation sends on, and opens or plays a
 * message's attached file. getPreviewText hands text and file messages to getFileText, which maps
 * media file types to string resources and otherwise falls back to the body. getSendSettings
 * relies on getConversationSubscription and falls back to the phone's default SMS subscription.
 * onMediaItemClick routes voice and audio messages to the shared AudioPlayer singleton and every
 * other file to openFile, which launches a chooser.
 */
package app.setup2;

import app.chat.AudioPlayer;
import app.messaging.NativeMessaging;
import app.rcs.ApplicationSettings;
import app.rcs.ConfigUtils;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;

import com.daldenia.rcssdk.RcsConversation;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsMessage;
import com.daldenia.rcssdk.utils.RcsMimeUtils;
import com.daldenia.vm.application.utils.AppFileProvider;

import java.io.File;
import java.util.Locale;

/** Conversation utilities */
public abstract class ConversationSettings
{

	/**
	 * Get text for location share messages
	 *
	 * @param context   context
	 * @param lat       latitude
	 * @param lon       longitude
	 * @param location  location (human readable)
	 * @return location text
	 */
	public static String getLocationText( Context context, double lat, double lon, String location )
	{
		// Locale.US keeps the decimal separator a dot whatever the device locale; the pattern
		// itself comes from a string resource.
		String coordinates = String.format( Locale.US,
				ConfigUtils.getStringResource( 2131887002 ), lat, lon );

		String text;

		// A null or empty location formats only the coordinates; otherwise both the location and
		// the coordinates go into the resource string.
		if( TextUtils.isEmpty( location ) )
		{
			text = context.getString( 2131886842, coordinates );
		}
		else
		{
			text = context.getString( 2131886841, location, coordinates );
		}

		return text;
	}

	/** Get preview text from message based on type */
	public static String getPreviewText( Context context, RcsMessage message )
	{
		String text = null;
		switch( message.getType() )
		{
			case RCS_MESSAGE_TYPE_TEXT:
			// Text messages share this path, so they get their body unless their file type is
			// image, video or audio.
			case RCS_MESSAGE_TYPE_FILE:
				text = getFileText( context, message );
				break;
			case RCS_MESSAGE_TYPE_IMAGE_SHARE:
				text = context.getString( 2131886837 );
				break;
			case RCS_MESSAGE_TYPE_LOCATION:
				text = context.getString( 2131886840 );
				break;
			case RCS_MESSAGE_TYPE_VOICE:
				text = context.getString( 2131886839 );
				break;
			case RCS_MESSAGE_TYPE_CALL:
				// Call entries show their body, or the sender when the body is null.
				text = message.getBody() != null ? message.getBody() : message.getSender();
				break;
			default:
				// Invite events get a fixed string resource; every other type shows the body,
				// which may be null.
				if( message.getChatEventType() == RcsMessage.ChatEventType.RCS_CHAT_EVENT_INVITE )
				{
					text = context.getString( 2131886588 );
				}
				else
				{
					text = message.getBody();
				}
				break;
		}

		return text;
	}

	public static String getFileText( Context context, RcsMessage message )
	{
		// Own messages and transfers in any other state skip this check and get a normal preview.
		if( message.getDeliveryMethod() == RcsMessage.MessageDeliveryMethod.RCS_MESSAGE_DELIVERY_METHOD_MMS
				&& message.isFileTransfer()
				&& !message.isOwn()
				&& (message.getFileTransferState() == RcsMessage.MessageTransferState.RCS_FT_STATE_IN_PROGRESS
				|| message.getFileTransferState() == RcsMessage.MessageTransferState.RCS_FT_STATE_NEED_ACCEPTANCE
				|| message.getFileTransferState() == RcsMessage.MessageTransferState.RCS_FT_STATE_FAILED) )
		{
			// Incoming MMS file that has not been received yet
			return "";
		}

		// res stays 0 for any other file type, which selects the body below.
		int res = 0;
		switch( message.getFileType() )
		{
			case RCS_MESSAGE_FILE_TYPE_IMAGE:
				res = 2131886837;
				break;
			case RCS_MESSAGE_FILE_TYPE_VIDEO:
				res = 2131886838;
				break;
			case RCS_MESSAGE_FILE_TYPE_AUDIO:
				res = 2131886836;
				break;
			default:
				break;
		}
		if( res != 0 )
		{
			return context.getString( res );
		}
		else
		{
			return message.getBody();
		}
	}

	/**
	 * Status line of a file message: the file's name and size, with the progress while it is
	 * being transferred.
	 */
	public static String describe( Context context, RcsMessage message )
	{
		// Only the last path segment is shown, so "/sdcard/x/a.jpg" becomes "a.jpg"; a null name
		// becomes empty.
		String name = message.getFileName() != null ? new File( message.getFileName() ).getName() : "";
		String size = android.text.format.Formatter.formatShortFileSize( context, message.ft.getSize() );
		// While in progress the size is dropped and the progress shown, e.g. "a.jpg (40%)"; "%%"
		// prints a literal percent sign.
		if( message.getFileTransferState() == RcsMessage.MessageTransferState.RCS_FT_STATE_IN_PROGRESS )
		{
			return String.format( Locale.getDefault(), "%s (%d%%)", name, message.ft.getProgress() );
		}
		// With no name only the size appears, e.g. "1.2 MB"; otherwise "a.jpg (1.2 MB)".
		return name.isEmpty() ? size : name + " (" + size + ")";
	}

	public static int getConversationSubscription( Context context, RcsConversation conversation )
	{
		// A stored per-conversation choice is used only when the feature is on and this app is the
		// default SMS app for the fixed package name.
		if( !ConfigUtils.isSubscriptionPerConversationEnabled() ||
				!NativeMessaging.isDefaultSmsPackage( context, "za.co.rain.raintalk" ) )
		{
			return SubscriptionManager.INVALID_SUBSCRIPTION_ID;
		}

		// The key uses the conversation's database id, e.g. id 42 gives
		// "subscriptionForConversation_42"; a missing setting yields -1, the same value as
		// INVALID_SUBSCRIPTION_ID.
		return ApplicationSettings.getIntSetting( -1, "subscriptionForConversation_" + conversation.getDatabaseId() );
	}

	/**
	 * The subscription a message of the conversation is sent on: the conversation's SIM choice,
	 * else the phone's default SMS subscription.
	 */
	public static int getSendSettings( Context context, RcsConversation conversation )
	{
		int subscription = getConversationSubscription( context, conversation );
		// A stored 2 returns 2, while -1 (no choice or feature off) returns the default SMS
		// subscription.
		return subscription != SubscriptionManager.INVALID_SUBSCRIPTION_ID ? subscription : SubscriptionManager.getDefaultSmsSubscriptionId();
	}

	public static void onMediaItemClick(Context context, RcsMessage message) {
        String filename = message.getFileName();
        if (filename != null) {
            if (message.getType() == RcsMessage.MessageType.RCS_MESSAGE_TYPE_VOICE ||
                    (message.isFileTransfer() && message.getFileType() == RcsMessage.MessageFileType.RCS_MESSAGE_FILE_TYPE_AUDIO)) {
                AudioPlayer player = AudioPlayer.getInstance();
                MediaPlayer mediaPlayer = player.player;

                // Tapping the file that is already playing stops it. Otherwise current playback is
                // released first so only one source plays, then the new file starts.
                if (mediaPlayer != null && mediaPlayer.isPlaying() && filename.equals(player.currentSource)) {
                    player.release();
                } else {
                    player.release();
                    player.play(filename);
                }
            } else {
                openFile(context, filename);
            }
        } else {
            RcsLog.e("ConversationUtils", "handleMediaItemClick NULL filename!");
        }
    }

	public static void openFile(Context context, String filename) {
        File file = new File(filename);
        // If no content URI can be resolved, the failure is only logged and no activity starts.
        Uri uri = AppFileProvider.resolveUri(context, file);

        if (uri == null) {
            RcsLog.e("ConversationUtils", "startActivityForFile URI null for %s", filename);
        } else {
            Intent openIntent = new Intent(Intent.ACTION_VIEW);
            openIntent.setDataAndType(uri, RcsMimeUtils.guessMimeType(filename));
            // The read grant lets the chosen app read the content URI; the chooser has no title.
            openIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(openIntent, null));
        }
    }

}
