/*
 * Wraps one native conversation, identified by mConversationHandle, and forwards nearly every call
 * to a native method that takes that handle. mDatabase acts as the live flag: destroy() sets it to
 * null, after which the methods that check it return false, null, 0, an empty list or do nothing,
 * while the unchecked ones still reach native code. Listener registration depends on the set's
 * emptiness, so native callbacks are switched on by the first addListener and off when the set
 * becomes empty again. Send methods turn the returned native handle into an RcsMessage, and file
 * sends wrap it with a classified error code in RcsFileTransferResult.
 */
package com.daldenia.rcssdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RcsConversation {
    private static final String DTAG = "RcsConversation";

    /**
     * Evaluates to 10240.
     */
    public static final int RCS_MAX_THUMBNAIL_LENGTH = 10 * 1024;

    /**
     * The update tags are distinct single bits, matching the bitmask that IRcsConversation
     * receives, so they can be combined with | and tested with &.
     */
    public static final int RCS_CONVERSATION_UPDATE_SUBJECT = 0x00000001;
    public static final int RCS_CONVERSATION_UPDATE_CONVERSATION_ID = 0x00000002;
    public static final int RCS_CONVERSATION_UPDATE_CONTRIBUTION_ID = 0x00000004;
    public static final int RCS_CONVERSATION_UPDATE_CONFERENCE_URI = 0x00000008;
    public static final int RCS_CONVERSATION_UPDATE_BACKGROUND = 0x00000010;
    public static final int RCS_CONVERSATION_UPDATE_EDITOR_TEXT = 0x00000020;
    public static final int RCS_CONVERSATION_UPDATE_PARTICIPANTS = 0x00000040;
    public static final int RCS_CONVERSATION_UPDATE_STATE = 0x00000080;
    public static final int RCS_CONVERSATION_UPDATE_NEW_MESSAGES = 0x00000100;
    public static final int RCS_CONVERSATION_UPDATE_PARTICIPANT_JOIN = 0x00000200;
    public static final int RCS_CONVERSATION_UPDATE_PARTICIPANT_LEAVE = 0x00000400;
    public static final int RCS_CONVERSATION_UPDATE_MUTED = 0x00001000;
    /**
     * 0x80000000 is the int sign bit, so this constant is negative (Integer.MIN_VALUE) and a tag
     * holding it compares less than zero.
     */
    public static final int RCS_CONVERSATION_DELETED = 0x80000000;

    public static final int DEFAULT_TAG_VALUE = -1;

    /**
     * These are the values convertFileTransferErrorCode yields and
     * RcsFileTransferResult.mErrorCode holds.
     */
    public static final int FT_ERROR_NO_ERROR = 0;
    public static final int FT_ERROR_TOO_BIG = 1;
    public static final int FT_ERROR_NOT_FOUND = 2;
    public static final int FT_ERROR_GENERAL = 3;

    // Maps a native send result (negative error code, 0, or a message handle) to an FT_ERROR_* value.
    private static int convertFileTransferErrorCode(long errorCode) {
        int result;
        switch((int)errorCode) {
            // Mapping: -103 and -1 give FT_ERROR_TOO_BIG, -101 gives FT_ERROR_NOT_FOUND, and -102,
            // -2 and 0 give FT_ERROR_GENERAL.
            case -103:
                result = FT_ERROR_TOO_BIG;
                break;

            case -101:
                result = FT_ERROR_NOT_FOUND;
                break;

            case -102:
                result = FT_ERROR_GENERAL;
                break;

            case -1:
                result = FT_ERROR_TOO_BIG;
                break;

            case -2:
            case 0:
                result = FT_ERROR_GENERAL;
                break;

            // Every value not listed above, such as a message handle, lands here and counts as
            // FT_ERROR_NO_ERROR, with the warning logged for it as well.
            default:
                result = FT_ERROR_NO_ERROR;
                RcsLog.w(DTAG,
                        "convertFileTransferErrorCode unknown error %d", errorCode);
                break;
        }

        return result;
    }

    /**
     * Immutable outcome of a file send; when made by build, mMessage is non-null only if
     * mErrorCode is FT_ERROR_NO_ERROR, and mFilename echoes the path that was sent.
     */
    public static class RcsFileTransferResult {
        public final RcsMessage mMessage;
        public final int mErrorCode;
        public final String mFilename;

        public RcsFileTransferResult(RcsMessage message, int errorCode, String filename) {
            mMessage = message;
            mErrorCode = errorCode;
            mFilename = filename;
        }

        /**
         * Classifies the native result first and asks RcsMessage for a message only on success, so
         * an error code never reaches messageFromHandle. Example: handle -101 gives
         * FT_ERROR_NOT_FOUND with a null message, while a handle outside the listed codes gives
         * FT_ERROR_NO_ERROR plus messageFromHandle(handle).
         */
        public static RcsFileTransferResult build(long handle, String filename) {
            final int errorCode = convertFileTransferErrorCode(handle);
            RcsMessage message = null;
            if (errorCode == FT_ERROR_NO_ERROR) {
                message = RcsMessage.messageFromHandle(handle);
            }

            return new RcsFileTransferResult(message, errorCode, filename);
        }
    }


    /**
     * The constructor picks the state by ordinal from the native value, so native code must return
     * 0 to 6 in this declaration order; reordering or inserting entries changes the mapping.
     */
    public enum ChatState {
        RCS_CHAT_STATE_ACTIVE,
        RCS_CHAT_STATE_LEAVED,
        RCS_CHAT_STATE_ENDED,
        RCS_CHAT_STATE_NEED_ACCEPTANCE,
        RCS_CHAT_STATE_REINVITE_NEED_ACCEPTANCE,
        RCS_CHAT_STATE_MMS,
        RCS_CHAT_STATE_READ_ONLY,
    }

    /**
     * getParticipantState indexes this enum by ordinal, so native values 0 to 3 map to these
     * entries in this order.
     */
    public enum ParticipantState {
        OFFLINE,
        ONLINE,
        LEFT,
        PENDING,
    }

    public interface IRcsConversation {
        /**
         * Callback from SDK.
         *
         * @param updateTag Tag bitmask
         * @param data      New value
         */
        void onConversationUpdate(int updateTag, String data);
    }

    /**
     * Null after destroy(); most methods check it first and return early, and createDataset hands
     * it to each new dataset.
     */
    private RcsDatabase mDatabase;
    /**
     * Passed as the first argument to every native call; fixed for the object's life and exposed
     * through getHandler().
     */
    final long mConversationHandle;
    private final int mDatabaseId;

    /**
     * Cache filled by updateParticipants; getParticipant, getRemote and getParticipants read it
     * without going to native code.
     */
    private final List<String> mParticipants = new ArrayList<>();
    private final boolean mIsGroupChat;

    /**
     * A HashSet, so adding the same callback twice keeps one entry; its emptiness decides when the
     * native callback is set or removed.
     */
    final Set<IRcsConversation> mListeners = new HashSet<>();
    /**
     * Bound to the main thread's looper regardless of which thread constructs the conversation.
     */
    final Handler mUiHandler = new Handler(Looper.getMainLooper());

    /**
     * Set from the native chat state in the constructor; nothing in this class updates it
     * afterwards, so getChatState returns that snapshot.
     */
    ChatState mChatState;

    /**
     * mDatabase must be assigned before updateParticipants runs, because that method returns early
     * when it is null; a null db therefore leaves the participant list empty.
     */
    public RcsConversation(RcsDatabase db, long handle) {
        mDatabase = db;
        mConversationHandle = handle;
        mIsGroupChat = rcsIsGroupChat(mConversationHandle);
        mChatState = ChatState.values()[rcsChatState(mConversationHandle)];
        mDatabaseId = rcsGetDatabaseId(mConversationHandle);
        updateParticipants();
    }

    /* package */ final void updateParticipants() {
        // On a destroyed conversation the list is not cleared, so the last cached participants
        // stay visible.
        if (mDatabase == null) {
            return;
        }
        // Cleared before the native read, so a null or empty native array leaves the list empty
        // after the error log instead of keeping stale entries.
        mParticipants.clear();

        byte[][] participants = rcsGetParticipants(mConversationHandle);
        if (participants == null || participants.length == 0) {
            RcsLog.e(DTAG, "updateParticipants null/zero length participant array!");
        } else {
            for (byte[] data : participants) {
                // Each participant arrives as raw bytes and is turned into a String by
                // RcsEngine.fromBytes in native order, so index 0 is what getRemote returns.
                mParticipants.add(RcsEngine.fromBytes(data));
            }
        }
    }

    // The integer arguments below are native message type filter flags.
    public RcsConversationDataset createDataset() {
        // Uses a fixed filter mask and no search text; like every dataset factory here, it returns
        // null when the conversation is destroyed or its handle is 0.
        return createDataset(0x300000, null);
    }

    public RcsConversationDataset createFilteredDataset(String filter, int messageTypes) {
        // The caller's messageTypes bits are OR-ed into a fixed mask, so they can add bits but
        // never remove the fixed ones; filter becomes the search string.
        return createDataset(messageTypes | 0x1200082,
                filter);
    }

    public RcsConversationDataset createDatasetForCalls() {
        return createDataset(0x200182,
                null);
    }

    public RcsConversationDataset createDatasetForFiles() {
        return createDataset(0x200482, null);
    }

    public boolean accept() {
        if (mDatabase == null) {
            return false;
        }
        return rcsAccept(mConversationHandle);
    }

    /**
     * If underlying conversation is already destroyed (i.e. database reset was called), no action happens.
     *
     * @param cb {@link IRcsConversation} callback
     */
    public void addListener(IRcsConversation cb) {
        if (mDatabase == null) {
            return;
        }
        // Only the change from no listeners to one registers the native callback, so later
        // listeners, including a repeat of an existing one, don't call rcsSetCallback again.
        if (mListeners.isEmpty() == true) {
            // Actually register callback for this Conversation - for initial listener.
            rcsSetCallback(mConversationHandle);
        }
        mListeners.add(cb);
    }

    /**
     * @return Database id of this Conversation, read once at construction.
     */
    public int getDatabaseId() {
        return mDatabaseId;
    }

    /**
     * Remove {@link IRcsConversation} callback.
     *
     * @param cb a previously added {@code cb}
     */
    public void removeListener(IRcsConversation cb) {
        if (mDatabase == null) {
            return;
        }
        // The native callback is removed whenever the set is empty afterwards, which also happens
        // when cb was never added and the set was already empty.
        mListeners.remove(cb);
        if (mListeners.isEmpty() == true) {
            rcsRemoveCallback(mConversationHandle);
        }
    }

    // Define prohibition of any calls on this object
    public void destroy() {
        // Only the first call does anything: it clears listeners, removes the native callback and
        // nulls mDatabase, and later calls find mDatabase null and skip all of it.
        if (mDatabase != null) {
            mListeners.clear();
            rcsRemoveCallback(mConversationHandle);
            // Nulling mDatabase is what makes later checked calls return early; the handle itself
            // stays set.
            mDatabase = null;
        }
    }

    public long getHandler() {
        return mConversationHandle;
    }

    // Check that we are
    // in a group conversation.
    public boolean isGroupChat() {
        return mIsGroupChat;
    }

    public String getParticipant(int i) {
        // Reads the cache, so an index outside 0..size-1 throws IndexOutOfBoundsException from
        // List.get.
        return mParticipants.get(i);
    }

    public RcsSuggestions getSuggestions() {
        // Builds a new RcsSuggestions for the handle on each call; no instance is kept.
        return new RcsSuggestions(mConversationHandle);
    }

    public void setSubject(String subject) {
        if (mDatabase == null) {
            return;
        }
        rcsSetSubject(mConversationHandle, subject);
    }

    public String getSubject() {
        if (mDatabase == null) {
            return null;
        }
        byte[] subject = rcsGetSubject(mConversationHandle);
        return RcsEngine.fromBytes(subject);
    }


    public String getRemote() {
        // For a group chat the error is only logged; the method still returns the first cached
        // participant, and throws if the cache is empty.
        if (isGroupChat()) {
            RcsLog.e(DTAG, "getRemote shall be called only for 1-2-1 chat");
        }
        return getParticipant(0);
    }

    public boolean addParticipants(Collection<String> msisdns) {
        // Checks run in the order group chat, non-empty argument, then not destroyed; each failure
        // returns false before any native call.
        if (!isGroupChat()) {
            RcsLog.e(DTAG, "addParticipants shall be called only for group chat");
            return false;
        }

        if (msisdns.isEmpty()) {
            RcsLog.e(DTAG, "addParticipants empty argument!");
            return false;
        }

        if (mDatabase == null) {
            return false;
        }

        int status = rcsAddParticipants(mConversationHandle, msisdns.toArray(new String[] {}));
        // Any positive native status counts as success; zero or negative gives false.
        return (status > 0);
    }

    public ParticipantState getParticipantState(String msisdn) {
        // On a destroyed or one-to-one conversation this logs and returns ONLINE without asking
        // native code.
        if (mDatabase == null || !isGroupChat()) {
            RcsLog.e(DTAG, "getParticipantState precond failure: %b",
                    isGroupChat());
            return ParticipantState.ONLINE;
        }

        int state = rcsGetParticipantState(mConversationHandle, msisdn);

        // The native int is used as the ordinal, e.g. 2 gives LEFT; a value outside 0..3 throws
        // ArrayIndexOutOfBoundsException.
        return ParticipantState.values()[state];
    }

    public Collection<String> getParticipants() {
        // Returns the cached list itself, so callers see it change when updateParticipants refills
        // it, and changes made through it alter the cache.
        return mParticipants;
    }

    public Collection<String> getTypingParticipants() {
        ArrayList<String> typing = new ArrayList<String>();
        if (mDatabase == null) {
            return typing;
        }
        // Unlike getParticipants, this asks native code for the current count and then queries
        // each index for composing state and msisdn, so it doesn't use the cache.
        int participants = rcsGetParticipantsCount(mConversationHandle);
        for (int i = 0; i < participants; i++) {
            if (rcsIsComposing(mConversationHandle, i)) {
                typing.add(RcsEngine.fromBytes(rcsGetParticipantMsisdn(mConversationHandle, i)));
            }
        }
        return typing;
    }

    public boolean leave() {
        if (mDatabase == null) {
            return false;
        }
        return rcsLeave(mConversationHandle);
    }

    public ChatState getChatState() {
        return mChatState;
    }

    public String getEditorText() {
        return RcsEngine.fromBytes(rcsGetEditorText(mConversationHandle));
    }

    public void setEditorText(String text) {
        rcsSetEditorText(mConversationHandle, text);
    }

    public boolean delete() {
        if (mDatabase == null) {
            return false;
        }
        // The native delete returns nothing, so true only means the conversation wasn't destroyed;
        // mDatabase remains set afterwards.
        rcsDelete(mConversationHandle);
        return true;
    }

    public void deleteAllMessages() {
        if (mDatabase == null) {
            return;
        }
        rcsDeleteAllMessages(mConversationHandle);
    }

    public RcsMessage sendMessage(String body, int messageId) {
        return sendMessage(body, RcsMessage.RCS_MESSAGE_DELIVERY_METHOD_DEFAULT, messageId);
    }

    public RcsMessage sendMessage(String body, RcsMessage.MessageDeliveryMethod deliveryMethod, int messageId) {
        // The delivery method travels to native code as its ordinal, so the enum order has to
        // match the native numbering; the returned handle becomes an RcsMessage via
        // messageFromHandle.
        long handle = rcsSendTextMessage(mConversationHandle, body, deliveryMethod.ordinal(), messageId);

        return RcsMessage.messageFromHandle(handle);
    }

    public RcsMessage sendLocation(String address, double latitude, double longitude, double altitude, boolean asIm,
            RcsMessage.MessageDeliveryMethod deliveryMethod, int messageId) {
        // asIm tells the two wrappers below apart: sendLocationAsIm passes true and
        // sendLocationAsFt passes false, both with the default delivery method.
        long handle = rcsSendLocation(mConversationHandle, address, latitude, longitude, altitude, asIm,
                deliveryMethod.ordinal(), messageId);
        return RcsMessage.messageFromHandle(handle);
    }

    public RcsMessage sendLocationAsFt(String address, double latitude, double longitude, double altitude, int messageId) {
        return sendLocation(address, latitude, longitude, altitude, false, RcsMessage.RCS_MESSAGE_DELIVERY_METHOD_DEFAULT,
                messageId);
    }

    public RcsMessage sendLocationAsIm(String address, double latitude, double longitude, double altitude, int messageId) {
        return sendLocation(address, latitude, longitude, altitude, true, RcsMessage.RCS_MESSAGE_DELIVERY_METHOD_DEFAULT,
                messageId);
    }

    public RcsFileTransferResult sendFile(String filePath, String type, int messageId) {
        return sendFile(filePath, type, RcsMessage.RCS_MESSAGE_DELIVERY_METHOD_DEFAULT, messageId);
    }

    public RcsFileTransferResult sendFile(String filePath, String type, RcsMessage.MessageDeliveryMethod deliveryMethod,
            int messageId) {
        // Without a thumbnail, the thumbnail URL and MIME type are passed as null.
        return sendFile(filePath, type, null, null, deliveryMethod, messageId);
    }

    public RcsFileTransferResult sendFile(String filePath, String type, String thumbnailUrl, String thumbnailMimeType,
            RcsMessage.MessageDeliveryMethod deliveryMethod, int messageId) {
        long handle = rcsSendFile(mConversationHandle, filePath, type, thumbnailUrl, thumbnailMimeType,
                deliveryMethod.ordinal(), messageId);
        // The file path is kept in the result so it is known even when mMessage is null after a
        // failure.
        return RcsFileTransferResult.build(handle, filePath);
    }

    public RcsFileTransferResult sendFileConfirmed(String filePath, String type, int messageId) {
        // No delivery method is passed on this path; the result is classified the same way as for
        // sendFile.
        long handle = rcsSendFileConfirmed(mConversationHandle, filePath, type, messageId);
        return RcsFileTransferResult.build(handle, filePath);
    }

    public RcsFileTransferResult sendPcmVoiceMessage(String filePath, int messageId) {
        return sendPcmVoiceMessage(filePath, RcsMessage.RCS_MESSAGE_DELIVERY_METHOD_DEFAULT, messageId);
    }

    public RcsFileTransferResult sendPcmVoiceMessage(String filePath,
            RcsMessage.MessageDeliveryMethod deliveryMethod, int messageId) {
        long handle = rcsSendPcmVoiceMessage(mConversationHandle, filePath, deliveryMethod.ordinal(), messageId);
        return RcsFileTransferResult.build(handle, filePath);
    }

    public RcsFileTransferResult sendAmrVoiceMessage(String filePath, int duration, int messageId) {
        return sendAmrVoiceMessage(filePath, duration, RcsMessage.RCS_MESSAGE_DELIVERY_METHOD_DEFAULT, messageId);
    }

    public RcsFileTransferResult sendAmrVoiceMessage(String filePath, int duration,
            RcsMessage.MessageDeliveryMethod deliveryMethod, int messageId) {
        // duration is forwarded to native code unchanged.
        long handle = rcsSendAmrVoiceMessage(mConversationHandle, filePath, duration, deliveryMethod.ordinal(), messageId);
        return RcsFileTransferResult.build(handle, filePath);
    }

    public int getMaximumMessageSize() {
        return rcsGetMaximumMessageSize(mConversationHandle);
    }

    public RcsMessage getLastMessage() {
        if (mDatabase == null) {
            return null;
        }
        // A zero handle means no last message and yields null; otherwise a new RcsMessage wraps
        // the handle directly rather than through messageFromHandle.
        long handle = rcsLastMessage(mConversationHandle);
        if (handle == 0) {
            return null;
        }
        return new RcsMessage(handle);
    }

    public RcsMessage getMessageByMessageId(String messageId) {
        if (mDatabase == null) {
            return null;
        }
        // Lookup by string id is delegated to RcsMessage, scoped by this conversation's handle.
        return RcsMessage.messageInConversation(mConversationHandle, messageId);
    }

    public boolean reject() {
        if (mDatabase == null) {
            return false;
        }
        return rcsReject(mConversationHandle);
    }

    public boolean isRevokeSupported() {
        return rcsIsRevokeSupported(mConversationHandle);
    }

    public int getMissedCallsCount() {
        if (mDatabase == null) {
            return 0;
        }
        return rcsGetMissedCallsCount(mConversationHandle);
    }

    public int getUnreadMessageCount() {
        if (mDatabase == null) {
            return 0;
        }
        return rcsGetUnreadMessageCount(mConversationHandle);
    }

    /**
     * Sets the mute flag of this conversation.
     *
     * @param isMuted mute flag
     */
    public void setMute(boolean isMuted) {
        rcsSetMute(mConversationHandle, isMuted);
    }

    public boolean isMuted() {
        return rcsIsMuted(mConversationHandle);
    }

    public void muteUntil(Date date) {
        // Integer division truncates to whole seconds, e.g. 12345 ms becomes 12 s; a null date
        // throws NullPointerException here.
        long time = date.getTime() / 1000; // Milliseconds to seconds
        rcsMuteUntil(mConversationHandle, time);
    }

    /**
     * Subscribes to a bot.
     *
     * @param botLinkUrl Url that starts subscribe flow
     * @return {@link RcsMessage} message instance if applicable
     */
    public RcsMessage subscribeToBot(String botLinkUrl) {
        // The message id argument is fixed at -1 here and in sendPostbackMessageToBot.
        return RcsMessage.messageFromHandle(rcsSubscribeToBot(mConversationHandle, botLinkUrl, -1));
    }

    /**
     * Sends postback response to bot.
     *
     * @param postbackUrl   Url that points to bot
     * @param postbackData  Data that bot receives for parsing
     * @return              {@link RcsMessage} message created for the postback
     */
    public RcsMessage sendPostbackMessageToBot(String postbackUrl, String postbackData) {
        return RcsMessage.messageFromHandle(rcsSendPostbackMessageToBot(mConversationHandle, postbackUrl, postbackData, -1));
    }

    public void setBot(boolean isBot) {
        rcsSetBot(mConversationHandle, isBot);
    }

    public boolean isBot() {
        return rcsIsBot(mConversationHandle);
    }

    public void setBlocked(boolean isBlocked) {
        rcsSetBlocked(mConversationHandle, isBlocked);
    }

    public boolean isBlocked() {
        return rcsIsBlocked(mConversationHandle);
    }

    public RcsMessage.MessageDeliveryMethod getDefaultDeliveryMethod() {
        int raw = rcsGetDefaultDeliveryMethod(mConversationHandle);
        // The native int is the MessageDeliveryMethod ordinal, the same encoding the send methods
        // use with ordinal().
        return RcsMessage.MessageDeliveryMethod.values()[raw];
    }

    public boolean setDefaultDeliveryMethod(RcsMessage.MessageDeliveryMethod method) {
        // True only when the native call returns 0; any other status gives false.
        return rcsSetDefaultDeliveryMethod(mConversationHandle, method.ordinal()) == 0;
    }

    public long getMuteUntil() {
        long time = rcsGetMutedUntil(mConversationHandle);

        // Reverses muteUntil's scaling for positive values only, e.g. 90 s becomes 90000 ms; 0 and
        // negative values pass through unchanged.
        if (time > 0) {
            time *= 1000; // Convert seconds to milliseconds
        }

        return time;
    }

    public boolean hasNativeMessages() {
        return rcsHasNativeMessages(mConversationHandle);
    }

    private RcsConversationDataset createDataset(int filter, String search) {
        // Every public dataset factory ends up here, and a destroyed conversation or a 0 handle
        // gives null instead of a dataset.
        if (mDatabase != null && mConversationHandle != 0) {
            return new RcsConversationDataset(mDatabase, mConversationHandle, filter, search);
        }
        return null;
    }

    private native byte[] rcsGetSubject(long handle);

    private native void rcsSetSubject(long handle, String subject);

    private native boolean rcsLeave(long handle);

    private native void rcsDelete(long handle);

    private native void rcsDeleteAllMessages(long handle);

    private native byte[] rcsGetEditorText(long handle);

    private native void rcsSetEditorText(long handle, String uId);

    private native byte[] rcsGetParticipantMsisdn(long handle, int i);

    private native int rcsGetParticipantState(long handle, String msisdn);

    private native int rcsAddParticipants(long handle, String[] msisdns);

    private native boolean rcsIsComposing(long handle, int i);

    final native int rcsChatState(long handle);

    private native byte[][] rcsGetParticipants(long handle);

    private native int rcsGetParticipantsCount(long handle);

    private native int rcsGetDatabaseId(long handle);

    private native int rcsGetMaximumMessageSize(long handle);

    private native boolean rcsIsGroupChat(long handle);

    private native long rcsSendTextMessage(long handle, String body, int deliveryMethodType, int messageId);

    private native long rcsSendLocation(long handle, String address, double latitude, double longitude,
                                        double altitude, boolean asIm, int deliveryMethodType, int messageId);

    private native long rcsLastMessage(long handle);

    private native boolean rcsReject(long handle);

    private native boolean rcsAccept(long handle);

    private native long rcsSendFile(long handle, String localdrawableName, String subject, String stringExtra,
                                    String mimetype, int deliveryMethodType, int messageId);

    private native long rcsSendPcmVoiceMessage(long handle, String localDrawableName, int deliveryMethodType,
                                               int messageId);

    private native long rcsSendAmrVoiceMessage(long handle, String localDrawableName, int duration,
                                               int deliveryMethodType, int messageId);

    private native long rcsSendFileConfirmed(long handle, String localdrawableName, String subject,
                                             int messageId);

    private native void rcsSetCallback(long handle);

    private native void rcsRemoveCallback(long handle);

    private native boolean rcsIsRevokeSupported(long handle);

    private native int rcsGetMissedCallsCount(long handle);

    private native int rcsGetUnreadMessageCount(long handle);

    private native boolean rcsIsMuted(long handle);

    private native boolean rcsHasNativeMessages(long handle);

    private native void rcsSetMute(long handle, boolean isMuted);

    private native void rcsMuteUntil(long handle, long until);

    private native long rcsGetMutedUntil(long handle);

    private native long rcsSubscribeToBot(long handle, String botLink, int messageId);

    private native long rcsSendPostbackMessageToBot(long handle, String postbackUrl, String postbackData, int messageId);

    private native void rcsSetBot(long handle, boolean isBot);

    private native boolean rcsIsBot(long handle);

    private native boolean rcsSetBlocked(long handle, boolean blocked);

    private native boolean rcsIsBlocked(long handle);

    private native int rcsGetDefaultDeliveryMethod(long handle);

    private native int rcsSetDefaultDeliveryMethod(long handle, int deliveryMethodType);

    /**
     * Converts the raw bytes to a String and hands tag, text and this conversation to a new
     * RcsConversationUpdateRunnable; the new object is neither stored nor run here.
     */
    private void onConversationUpdate(int tag, byte[] data) {
        new RcsConversationUpdateRunnable(this, tag, RcsEngine.fromBytes(data));
    }
}
