/*
 * Decides whether the default-messaging page must be shown, and sends outgoing SMS and MMS once
 * the app handles native messaging. When the default-messaging query is pending and the app is not
 * the default SMS package, the engine goes ACTIVE, and getSettingsIntent and updateUI open the
 * page. The page's result comes back through isAllowed, which calls refreshDefaultStatus. That
 * method registers or unregisters the engine as the user agent's native messaging handler, starts
 * a message read task when none is alive, sets the state and calls onResume to show or cancel
 * notification 4. onSendMessageAsSmsOrMms sends through SmsManager or hands MMS work to
 * NativeMessaging, and updateMessageState2 writes delivery results back to the RCS database.
 */
package app.engine;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.telephony.SmsManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.data.MessageIds;
import app.exif.ExifReader;
import app.exif.ExifTag;
import app.intents.ConversationIntents;
import app.messaging.NativeMessaging;
import app.messaging2.MessageReadTask;
import app.rcs.ApplicationSettings;
import app.rcs.ConfigUtils;
import app.rcs.FeatureUtils;
import app.rcs.ProfileUtils;
import app.sms.SmsManagerProvider;
import app.setup2.ConversationSettings;
import app.setup2.PermissionChecker;
import app.phone.PhoneNumberFormatter;
import com.daldenia.rcssdk.IRcsNativeMessaging;
import com.daldenia.rcssdk.RcsConversation;
import com.daldenia.rcssdk.RcsDatabaseSync;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsMessage;
import com.daldenia.vm.application.RcsApplication;
import com.daldenia.vm.application.utils.AppFileProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;

public final class NativeMessagingEngine extends BaseEngine implements IRcsNativeMessaging {

	public static final HashMap messageCache = new HashMap();
    /**
     * Keyed by the boxed hashCode of an encoded participant list, and filled only by
     * cachedParticipants.
     */
    public static final HashMap participantSetCache = new HashMap();

    /**
     * The key is only the list's hashCode and does not include parseNumbers, so the first call for
     * a given list decides whether its cached set holds formatted numbers or the raw entries.
     */
    public static Collection cachedParticipants ( final ArrayList encodedParticipants, final boolean parseNumbers ) {
        final int hash = encodedParticipants.hashCode();
        if ( participantSetCache.containsKey ( hash ) ) {
            return (Collection) participantSetCache.get ( hash );
        }
        // A HashSet drops duplicates, so two entries that format to the same number end up as one
        // member.
        final HashSet set = new HashSet ( encodedParticipants.size() );
        if ( parseNumbers )
            for ( Object participant : encodedParticipants )
                set.add ( PhoneNumberFormatter.format ( (String) participant, true ) );
        else
            set.addAll ( encodedParticipants );
        participantSetCache.put ( hash, set );
        return set;
    }

	@Override
	public boolean isAvailable() {
		// Returns false unless the default-messaging query is pending and this package is not the
		// default SMS app; in that case it forces the state to ACTIVE and returns true.
		if ( !ProfileUtils.isDefaultMsgQueryPending() || NativeMessaging.isDefaultSmsPackage ( RcsApplication.instance.getApplicationContext(), "za.co.rain.raintalk" ) )
			return false;
		if ( state != ActiveState.ACTIVE )
			state = ActiveState.ACTIVE;
		return true;
	}

	public NativeMessagingEngine() {}

	@Override
    public void finalize() throws Throwable {
        super.finalize();
        NativeMessaging.getInstance().setService ( null );
    }

	@Override
	@Nullable public Intent getSettingsIntent() {
		// Setting ACTIVE is a side effect; the page intent is returned whatever the query state
		// is.
		if ( ProfileUtils.shouldShowDefaultMessagingQuery() || ProfileUtils.isDefaultMsgQueryPending() ) {
			if ( !NativeMessaging.isDefaultSmsPackage ( RcsApplication.instance.getApplicationContext(), "za.co.rain.raintalk" ) )
				setState ( ActiveState.ACTIVE );
		}
		return ConversationIntents.buildPageIntent ( RcsApplication.instance.getApplicationContext(), "za.co.rain.raintalk.DefaultAppWizard_KEY_SHOW_DEFAULT_MESSAGING_PAGE" );
	}

	@Override
	public boolean isAllowed ( final int result ) {
		// A return of true means the result was handled; false makes AppModel.handleUiResult call
		// updateUI, which reopens the page while the engine is still ACTIVE.
		switch ( result ) {
			// A result of -2 only re-checks the default status and leaves the wizard settings
			// alone.
			case -2:
				refreshDefaultStatus();
				return true;
			case Activity.RESULT_OK:
			case Activity.RESULT_CANCELED:
				// OK and CANCELED both mark the wizard as shown before the status is re-checked.
				ApplicationSettings.putBooleanSetting ( "DefaultMessagingAppWizardShown", true );
				ApplicationSettings.putBooleanSetting ( "DefaultMsgQueryNotShownInThisStart", false );
				refreshDefaultStatus();
				return true;
			default:
				RcsLog.e ( "NativeMessagingEngine", "handleUiResult unknown result %d", result );
				break;
		}
		return false;
	}

	@Override
	public void setEnabled ( final boolean flag ) {
		// The flag is stored first, so it already holds the new value when the state changes.
		enabled = flag;
		if ( flag ) {
			// When enabling, the engine goes straight to ACTIVE so the page appears; otherwise
			// refreshDefaultStatus picks the state.
			if ( ProfileUtils.isDefaultMsgQueryPending()
					&& !NativeMessaging.isDefaultSmsPackage ( RcsApplication.instance.getApplicationContext(), "za.co.rain.raintalk" ) )
				setState ( ActiveState.ACTIVE );
			else
				refreshDefaultStatus();
			return;
		}
		setState ( ActiveState.DISABLED );
	}

	@Override
	public void onResume() {
		// The notification is shown only when the app is not the default SMS package and hasFlag
		// accepts value 1 for the stored profile setting; every other case cancels notification 4.
		if ( !NativeMessaging.isDefaultSmsPackage ( RcsApplication.instance.getApplicationContext(), "za.co.rain.raintalk" )
				&& hasFlag ( (int) ProfileUtils.getLong ( 0L, "notifications_defaultmessages_engine" ), 1 ) )
			showActivityNotification ( ConversationIntents.buildPageIntent ( RcsApplication.instance.getApplicationContext(), "za.co.rain.raintalk.DefaultAppWizard_KEY_SHOW_DEFAULT_MESSAGING_PAGE" ), getStringWithArg ( 2131886202, 2131886230 ), 4 );
		else
			cancelNotification ( 4 );
	}

	@Override
	public void updateUI() {
		// Nothing starts unless the engine is ACTIVE.
		if ( state == ActiveState.ACTIVE )
			RcsApplication.instance.getApplicationContext().startActivity ( getSettingsIntent() );
	}

	@Override
	public void onSendMessageAsSmsOrMms ( @NonNull final RcsMessage rm, @NonNull final RcsConversation conv ) {
		final NativeMessaging sv = NativeMessaging.getInstance();
		// The message tag is used as the subscription id, both for picking the SmsManager and for
		// the MMS download call.
		final int subscriptionId = rm.getTag();
		if ( rm.getDeliveryMethod() == RcsMessage.MessageDeliveryMethod.RCS_MESSAGE_DELIVERY_METHOD_SMS ) {
			String text = rm.getBody();
			// Location messages go out as text built from the coordinates and address. File
			// messages send their content URI, or the body when the URI is empty.
			if ( rm.getType() == RcsMessage.MessageType.RCS_MESSAGE_TYPE_LOCATION )
				text = ConversationSettings.getLocationText ( RcsApplication.instance.getApplicationContext(), rm.getLatitude(), rm.getLongitude(), rm.getLocationAddress() );
			else if ( rm.getType() == RcsMessage.MessageType.RCS_MESSAGE_TYPE_FILE ) {
				text = rm.getContentUri();
				if ( TextUtils.isEmpty ( text ) )
					text = rm.getBody();
			}
			final Collection<String> participants = conv.getParticipants();
			final SmsManager smsManager = SmsManagerProvider.getSmsManager ( subscriptionId );
			final Context context = RcsApplication.instance.getApplicationContext();
			// The recipients are joined with spaces only for the shared group record.
			final String recipients = TextUtils.join ( " ", participants );
			// A group message is also stored once for all recipients together.
			if ( participants.size() > 1 )
				NativeMessaging.insertMessageRecord ( sv.messagingService, recipients, text, true, rm, smsManager.getSubscriptionId() );
			ArrayList<String> parts;
			boolean splitManually;
			try {
				// If divideMessage throws, the text is cut into 70-character pieces: a
				// 150-character text splits at 0, 70 and 140 into parts of 70, 70 and 10
				// characters.
				parts = smsManager.divideMessage ( text );
				splitManually = false;
			} catch ( final Exception e ) {
				RcsLog.e ( "NativeMessaging", "sendSmsMessage", e );
				// Fall back to parts of 70 characters.
				parts = new ArrayList<>();
				for ( int start = 0; start < text.length(); start += 70 )
					parts.add ( text.substring ( start, Math.min ( text.length(), start + 70 ) ) );
				splitManually = true;
			}
			// Each recipient gets its own stored record, and its delivered intent carries that
			// record's URI, message id and the recipient's address.
			for ( final String recipient : participants ) {
				final Intent sentIntent = new Intent ( "SMS_SENT" );
				final Intent deliveredIntent = new Intent ( "SMS_DELIVERED" );
				final MessageIds ids = NativeMessaging.insertMessageRecord ( sv.messagingService, recipient, text, false, rm, smsManager.getSubscriptionId() );
				deliveredIntent.putExtra ( "DELIVERED_SMS_URI_EXTRA", (String) ids.first );
				deliveredIntent.putExtra ( "DELIVERED_SMS_MESSAGE_ID_EXTRA", (String) ids.second );
				deliveredIntent.putExtra ( "DELIVERED_SMS_ADDRESSES_ID_EXTRA", recipient );
				// The multipart call is used only when divideMessage itself produced several
				// parts. Manually cut parts go one by one through sendTextMessage below.
				if ( parts.size() > 1 && !splitManually ) {
					final ArrayList<PendingIntent> sentIntents = new ArrayList<>( parts.size() );
					final ArrayList<PendingIntent> deliveredIntents = new ArrayList<>( parts.size() );
					for ( int i = 0; i < parts.size(); i++ ) {
						// The request code repeats for every part of one stored message, so all parts
						// share the same pending intents.
						final int requestCode = Objects.hashCode ( recipient + text + ids.second );
						sentIntents.add ( PendingIntent.getBroadcast ( context, requestCode, sentIntent, PendingIntent.FLAG_IMMUTABLE ) );
						deliveredIntents.add ( PendingIntent.getBroadcast ( context, requestCode, deliveredIntent, PendingIntent.FLAG_IMMUTABLE ) );
					}
					smsManager.sendMultipartTextMessage ( recipient, null, parts, sentIntents, deliveredIntents );
					// Skips the single-part loop for this recipient.
					continue;
				}
				for ( int i = 0; i < parts.size(); i++ ) {
					final String part = parts.get ( i );
					// The request code is derived from the recipient, the part and the stored message
					// id, so identical parts of one stored message share pending intents.
					final int requestCode = Objects.hashCode ( recipient + part + ids.second );
					smsManager.sendTextMessage ( recipient, null, part,
							PendingIntent.getBroadcast ( context, requestCode, sentIntent, PendingIntent.FLAG_IMMUTABLE ),
							PendingIntent.getBroadcast ( context, requestCode, deliveredIntent, PendingIntent.FLAG_IMMUTABLE ) );
				}
			}
		} else if ( rm.getDeliveryMethod() == RcsMessage.MessageDeliveryMethod.RCS_MESSAGE_DELIVERY_METHOD_MMS ) {
			// An incoming file transfer that is still in progress is downloaded instead of sent.
			if ( rm.isFileTransfer() && !rm.isOwn() && rm.getFileTransferState() == RcsMessage.MessageTransferState.RCS_FT_STATE_IN_PROGRESS ) {
				final Context context = RcsApplication.instance.getApplicationContext();
				final String messageId = rm.getMessageId();
				final String contentUri = rm.getContentUri();
				// The download service is looked up at run time.
				try {
					final Class<?> service = Class.forName ( "com.daldenia.messaging.nativeintegration.integration.MmsDownloadService" );
					final Method method = service.getMethod ( "startMmsDownload", Context.class, String.class, String.class, int.class );
					// The class object is passed as the receiver. Any lookup or invoke failure is
					// only logged, and no download starts.
					method.invoke ( service, context, messageId, contentUri, subscriptionId );
				} catch ( final Exception e ) {
					RcsLog.e ( "NativeMessaging", "invokeDownloadMms", e );
				}
			} else {
				final Collection<String> participants = conv.getParticipants();
				// A text message with several participants goes out as group MMS with the body in
				// an extra. Every other MMS is treated as a file attachment.
				if ( participants.size() > 1 && rm.getType() == RcsMessage.MessageType.RCS_MESSAGE_TYPE_TEXT ) {
					final String phoneNumber = FeatureUtils.getOwnNumber();
					final Intent intent = new Intent ( "MMS_SENT_ACTION" );
					intent.putExtra ( "MMS_GROUP_TEXT_MESSAGE_EXTRA", rm.getBody() );
					sv.invokeSendMms ( intent, phoneNumber, participants, rm.getDatabaseId(), rm.getTag() );
				} else { // Handle normal MMS sending.
					final Uri imageUri = AppFileProvider.resolveUri ( RcsApplication.instance.getApplicationContext(), new File ( rm.getFileName() ) );
					final String phoneNumber = FeatureUtils.getOwnNumber();
					final String fileName = rm.getFileName();
					// The orientation stays 0 when the stream cannot be opened, has no Orientation
					// tag or fails to parse.
					int exifOrientation = 0;
					try {
						final InputStream is = RcsApplication.instance.getApplicationContext().getContentResolver().openInputStream ( imageUri );
						if ( is != null ) {
							try {
								final ExifReader exifInterface = new ExifReader ( is );
								final ExifTag exifTag = exifInterface.findTag ( "Orientation" );
								if ( exifTag != null )
									exifOrientation = exifTag.getIntValue ( exifInterface.byteOrder );
							} catch ( final NumberFormatException | IOException ignored ) {
								// Orientation stays unknown.
							} finally {
								// The stream is closed even when EXIF parsing throws.
								is.close();
							}
						}
					} catch ( final Exception ignored ) {}
					final Intent intent = new Intent ( "MMS_SENT_ACTION" );
					intent.putExtra ( "MMS_FILE_EXTRA", fileName );
					intent.putExtra ( "MMS_URL_EXTRA", imageUri.toString() );
					intent.putExtra ( "MMS_ORIENTATION_EXTRA", exifOrientation );
					sv.invokeSendMms ( intent, phoneNumber, participants, rm.getDatabaseId(), rm.getTag() );
				}
			}
		}
	}

    /**
     * Has three outcomes. It stays ENABLED and syncs when the engine is ACTIVE, SMS permissions
     * are held and the app is the default. It goes ACTIVE when the dialog should show but a
     * permission or the default role is missing. In every other case it goes ENABLED, with handler
     * registration following the default role.
     */
    public void refreshDefaultStatus() {
        if ( state == ActiveState.ACTIVE && PermissionChecker.hasSmsPermissions() && NativeMessaging.isDefaultSmsPackage ( RcsApplication.instance.getApplicationContext(), "za.co.rain.raintalk" ) ) {
            // Register as native messaging handler when we selected default application.
            if ( UserAgentManager.getUseragent() != null && ConfigUtils.isRcsEnabledForCarrier() )
                UserAgentManager.getUseragent().enableNativeMessaging ( this, true );
            final NativeMessaging messaging = NativeMessaging.getInstance();
            final Context context = RcsApplication.instance.getApplicationContext();
            final Reference syncTask = messaging.listenerRef;
            // A previous read task still reachable through the weak reference counts as running,
            // so no second task starts. A collected task counts as finished.
            if ( syncTask != null && syncTask.get() != null ) {
                RcsLog.w ( "NativeMessaging", "fetchMessagesToSynchronize task ongoing!" );
                RcsLog.w ( "NativeMessagingEngine", "checkDefaultMessagingAppStatus sync ongoing" );
            } else {
                final AsyncTask task = new MessageReadTask ( context.getContentResolver() );
                messaging.listenerRef = new WeakReference<> ( task );
                task.executeOnExecutor ( AsyncTask.THREAD_POOL_EXECUTOR, new Void[0] );
            }
            // The engine leaves ACTIVE here, so AppModel.updateEngineStates can move past it.
            setState ( ActiveState.ENABLED );
        } else if ( ProfileUtils.shouldShowDefaultMessagingDialog() && ( !PermissionChecker.hasSmsPermissions() || !NativeMessaging.isDefaultSmsPackage ( RcsApplication.instance.getApplicationContext(), "za.co.rain.raintalk" ) ) ) {
            RcsLog.e ( "NativeMessagingEngine", "checkDefaultMessaingAppStatus lacking permissions!" );
            if ( UserAgentManager.getUseragent() != null && ConfigUtils.isRcsEnabledForCarrier() )
                UserAgentManager.getUseragent().enableNativeMessaging ( null, false );
            // Staying ACTIVE keeps the page pending, and the handler is unregistered while the app
            // cannot act as the default.
            setState ( ActiveState.ACTIVE );
        } else {
            if ( NativeMessaging.isDefaultSmsPackage ( RcsApplication.instance.getApplicationContext(), "za.co.rain.raintalk" ) ) {
                if ( UserAgentManager.getUseragent() != null && ConfigUtils.isRcsEnabledForCarrier() )
                    UserAgentManager.getUseragent().enableNativeMessaging ( this, true );
            } else {
                if ( UserAgentManager.getUseragent() != null && ConfigUtils.isRcsEnabledForCarrier() )
                    UserAgentManager.getUseragent().enableNativeMessaging ( null, false );
            }
            setState ( ActiveState.ENABLED );
        }
        // Runs after every branch, so the notification always matches the new default status.
        onResume();
    }

    /**
     * Message box 2 maps to DELIVERED and 4 to SENT; any other value, including 0, is recorded as
     * FAILED.
     */
    public void updateMessageState2 ( final String messageId, final Collection participants, final int messageBox ) {
        if ( UserAgentManager.getUseragent() != null ) {
            final RcsDatabaseSync rcsDatabaseSync = UserAgentManager.getUseragent().mDatabase.getDatabaseSynchronizer();
            // The database id is looked up from the participant collection together with the
            // message id.
            final long databaseId = rcsDatabaseSync.getMessageDatabaseId ( participants, messageId );
            final RcsMessage.MessageSendingState state_;
            switch ( messageBox ) {
                case 2:
                    state_ = RcsMessage.MessageSendingState.RCS_MESSAGE_STATE_DELIVERED;
                    break;
                case 4:
                    state_ = RcsMessage.MessageSendingState.RCS_MESSAGE_STATE_SENT;
                    break;
                default:
                    state_ = RcsMessage.MessageSendingState.RCS_MESSAGE_STATE_FAILED;
                    break;
            }
            final long result = rcsDatabaseSync.changeMessageState ( databaseId, state_ );
            // A negative result from changeMessageState is only logged; the caller is not told.
            if ( 0L > result )
                RcsLog.w ( "NativeMessagingEngine", "updateMessageState(N) databaseId: %d, messageBox: %d, err: %d", databaseId, messageBox, result );
        } else
            RcsLog.w ( "NativeMessagingEngine", "updateRcsMessageState(N) UA NULL" );
    }

}
