package com.daldenia.rcssdk;

public class RcsMessage {
	/**
	 * Index values for getDeliveryInformation.
	 */
	public static final int		                MESSAGE_DELIVERED_TIMESTAMP_INDEX = 0;
	public static final int		                MESSAGE_SEEN_TIMESTAMP_INDEX      = 1;
	private static final	String			       DTAG = "RcsMessage";
	/**
	 * Default delivery method, set to UNKNOWN, which is ordinal 0.
	 */
	public static final MessageDeliveryMethod RCS_MESSAGE_DELIVERY_METHOD_DEFAULT = MessageDeliveryMethod.RCS_MESSAGE_DELIVERY_METHOD_UNKNOWN;

    private final long mHandler;
    private final long mDatabaseId;
    private final MessageType mMessageType;
    private       Boolean   isOwn  = null;
    private       String    sender = null;
	public final  RcsMessageFileTransfer ft = new RcsMessageFileTransfer();

	public RcsMessage(long nativePointer) {
        mHandler = nativePointer;
        mDatabaseId = rcsGetDbId(mHandler);
        // The native type code is used directly as an ordinal of MessageType, so the enum order
        // must match the native numbering; a code outside 0..8 throws
        // ArrayIndexOutOfBoundsException while constructing.
        mMessageType = MessageType.values()[rcsGetType(mHandler)];
	}

    public static RcsMessage messageFromHandle(long nativePointer) {
        // A zero handle means there is no native message; null is returned and a warning is logged
        // instead of wrapping it.
        if (nativePointer != 0) {
            return new RcsMessage(nativePointer);
        } else {
            RcsLog.w(DTAG, "messageFromHandle %d", nativePointer);
            return null;
        }
    }

	/** Find a message in a conversation using a message id
	 */
	public static RcsMessage messageInConversation(long conversation, long messageId) {
		long msg = rcsFindMsgInConversation(conversation, messageId);
		if (msg != 0) {
			return new RcsMessage(msg);
		} else {
			RcsLog.e(DTAG, "messageInConversation not found with %d %d", conversation, messageId);
			return null;
		}
	}

	/** Find a message in a conversation using a message string
	 */
	public static RcsMessage messageInConversation(long conversation, String messageId) {
		long msg = rcsFindMsgInConversationByMessageId(conversation, messageId);
		if (msg != 0) {
			return new RcsMessage(msg);
		} else {
			RcsLog.e(DTAG, "messageInConversation not found with %d %s", conversation, messageId);
			return null;
		}
	}

	public static RcsMessage messageInDatabase(long databaseHandle, long databaseId) {
		long dbhandle = rcsFindMsgInDb(databaseHandle, databaseId);
		if (dbhandle != 0) {
			return new RcsMessage(dbhandle);
		} else {
			RcsLog.e(DTAG, "messageInDatabase not found with %d %d", databaseHandle, databaseId);
			return null;
		}
	}

	/** Deletes this message
	 */
	public boolean delete() {
		// A negative native result counts as failure; zero and positive values as success. The
		// same rule holds for resend, revoke and the file transfer actions.
		return rcsDelete(mHandler) >= 0;
	}

	/** Forwards the message to a given conversation
	 */
	public boolean forward(RcsConversation conversation) {
		long conv = conversation.getHandler();
		// A non-zero result is a handle to the new forwarded copy, not to this message.
		long msg =  rcsForward(this.mHandler, conv);
		if (msg != 0) {
			RcsMessage message = new RcsMessage(msg);
			MessageTransferState state = message.getFileTransferState();
			// A forwarded file that waits for size confirmation is confirmed here at once, so the
			// caller never sees that state for the copy.
			if (state == MessageTransferState.RCS_FT_STATE_NEED_SIZE_CONFIRMATION) {
				message.ft.confirmSize(true);
			}
		}
		// Success depends only on the forward call; the size confirmation result is not checked.
		return msg != 0;
	}

	/** Get the body of this message
	 */
	public String getBody() { return RcsEngine.fromBytes(rcsGetBody(mHandler));}

	/** Get the chat event type. Only valid if the message type is RCS_MESSAGE_TYPE_CHAT_EVENT
	 * This returns NULL if the native layer reports no chat event type
	 */
	public ChatEventType getChatEventType() {
		int status = rcsGetChatEventType(mHandler);
		// -1 from native code means no chat event type; any other value is an ordinal of
		// ChatEventType, so 0..7 are the only valid values.
		if (status != -1) {
			return ChatEventType.values()[status];
		}

		return null;
	}

	/** Get the content URI for file transfer messages
	 */
	public String getContentUri() { return RcsEngine.fromBytes(rcsGetContentUri(mHandler));}

	/**
	 * Get the database-id of this message
	 *
	 * @return id
	 */
	public long getDatabaseId() { return mDatabaseId; }

	/** Get delivery information for the given timestamp index
	 */
	public long[] getDeliveryInformation(int index) {
		// The index is narrowed to short; pass MESSAGE_DELIVERED_TIMESTAMP_INDEX or
		// MESSAGE_SEEN_TIMESTAMP_INDEX.
		return rcsGetDeliveryInformation(mHandler, (short)index);
	}

	/** Get delivery method of this message
	 */
	public MessageDeliveryMethod getDeliveryMethod() {
		// Ordinal lookup: the enum order must match the native numbering, and an out-of-range code
		// throws.
		return MessageDeliveryMethod.values()[rcsGetDeliveryMethod(mHandler)];
	}

	/** Get the duration of file transfer messages
	 */
	public int getDuration() { return rcsGetDuration(mHandler);}

	/** Get the filename, if this is a file transfer message
	 */
	public String getFileName() { return RcsEngine.fromBytes(rcsGetFilename(mHandler));}

	/** Get the transfer state of this message
	 */
	public MessageTransferState getFileTransferState() { return MessageTransferState.values()[rcsGetTransferState(mHandler)];}

	/** Get the file type of this message
	 */
	public MessageFileType getFileType() { return MessageFileType.values()[rcsGetFileType(mHandler)];}

	/** Get the latitude of a location type message
	 */
	public double getLatitude() { return rcsGetLocationLatitude(mHandler);}

	/** Get the Location Address of this message, if this is a location message type
	 */
	public String getLocationAddress() { return RcsEngine.fromBytes(rcsGetLocationAddress(mHandler));}

	/** Get the log state of this message
	 */
	public MessageLogState getLogState() { return MessageLogState.values()[rcsGetLogState(mHandler)];}

	/** Get the longitude of a location type message
	 */
	public double getLongitude() { return rcsGetLocationLongitude(mHandler);}

	/** Get the message id
	 */
	public String getMessageId() { return RcsEngine.fromBytes(rcsGetMessageId(mHandler));}

	/** Get the rich message associated with this message
	 */
	public RcsRichMessage getRichMessage() {
		long msgId = RcsRichMessage.rcsRichMessageOpen(mHandler);
		// Zero means no rich message is attached.
		if (msgId != 0) {
			return new RcsRichMessage(msgId);
		} else {
			return null;
		}
	}

	/** Get the sender. This is a String.
	 */
	public String getSender() {
		// With isOwn unknown, the sender is fetched once; a non-null result also caches isOwn from
		// native code. A null result leaves isOwn null, so the next call fetches again.
		if (isOwn == null) {
			sender =  RcsEngine.fromBytes(rcsGetSender(mHandler));
            if (sender != null) {
                isOwn = rcsIsOwn(mHandler);
            }
		} else if (!isOwn) {
			// Only fetched while still null, so a non-null sender is read from native code at most
			// once.
			if (sender == null) {
				sender =  RcsEngine.fromBytes(rcsGetSender(mHandler));
			}
		}
		return sender;
	}

	/** Get sending state of this message
	 */
	public MessageSendingState getSendingState() { return MessageSendingState.values()[rcsGetSendingState(mHandler)];}

	/** Get the arbitrary tag value associated with this message
	 */
	public int getTag() { return rcsGetTag(mHandler);}

	/** Get the timestamp of this message
	 */
	public long getTime() { return rcsGetTime(mHandler);}

	/** Get the transmission time
	 */
	public long getTransmissionTime() { return rcsGetTransmissionTime(mHandler);}

	/** Get the type of this message
	 */
	public MessageType getType() {
		return mMessageType;
	}

	/** Indicates if this message represents a FT
	 */
	public boolean isFileTransfer() {
		final MessageType type = getType();
		// Only these three types count as file transfers; LOCATION and RICH do not.
		return type == MessageType.RCS_MESSAGE_TYPE_FILE
			|| type == MessageType.RCS_MESSAGE_TYPE_IMAGE_SHARE
			|| type == MessageType.RCS_MESSAGE_TYPE_VOICE;
	}

	/** Indicates if this message is from me
	 */
	public boolean isOwn() {
		// Cached after the first native query; getSender() may already have set it.
		if (isOwn == null) {
			isOwn = rcsIsOwn(mHandler);
		}
		return isOwn;
	}

	/** Is this message unread?
	 */
	public boolean isUnread() {
		return rcsIsUnread(mHandler);
	}

	/** Resend this message
	 */
	public boolean resend() {
		return rcsResend(mHandler) >= 0;
	}

	/** Revoke this message
	 */
	public boolean revoke() {
		return rcsRevoke(mHandler) >= 0;
	}

	/** Mark this message as displayed
	 *
	 */
	public void setDisplayed() {
		rcsSetDisplayed(mHandler);
	}

	/** Set the tag of this message
	 *
	 * @param tag
	 */
	public void setTag(int tag) {
		rcsSetTag(mHandler, tag);
	}

	/** Update the filename
	 *
	 * @param newFileName
	 * @param oldFileName
	 */
	public void updateFileName(String newFileName, String oldFileName) {
		rcsUpdateFileName(mHandler, newFileName, oldFileName);
	}

	/** Update the native message id.
	 *
	 * @param nativeMessageId
	 */
	public void updateNativeMessageId(String nativeMessageId) {
		rcsUpdateNativeMessageId(mHandler, nativeMessageId);
	}

	/**
	 * Inner class, so every call acts on the native handle of the enclosing message.
	 */
	public class RcsMessageFileTransfer {
        /**
         * Held only in Java, starts at 0 and is never sent to native code.
         */
        private int progress = 0;

        public boolean accept() {
			return rcsFtAccept(mHandler) >= 0;
		}

		public boolean cancel() {
			return rcsFtCancel(mHandler) >= 0;
		}

		public void confirmSize(boolean ok) {
			rcsFtConfirm(mHandler, ok);
		}

		public int getProgress() {
			return progress;
		}

		public long getSize() {
			return rcsFileSize(mHandler);
		}

		public boolean reject() {
			return rcsFtReject(mHandler) >= 0;
		}

		public boolean reload() {
			return rcsFtReload(mHandler) >= 0;
		}

		/**
		 * Stores the progress value
		 *
		 * @param progressUpdated
		 */
		public void setProgress(int progressUpdated) {
			RcsLog.e(DTAG, "What to do with that?");
			progress = progressUpdated;
		}

		/**
		 * Private, so only the enclosing message creates the single instance in ft.
		 */
		private RcsMessageFileTransfer() {}
	}

	/** Set of pure native methods
	 *
	 */

	private native int rcsDelete(long ma);
	private native long rcsFileSize(long ma);
	private static native long rcsFindMsgInConversation(long conversation, long dbId);
	private static native long rcsFindMsgInConversationByMessageId(long conversation, String messageId);
	private static native long rcsFindMsgInDb(long conversation, long handle);
	private native long rcsForward(long ma, long ca);
	private native int rcsFtAccept(long ma);
	private native int rcsFtCancel(long ma);
	private native void rcsFtConfirm(long ma, boolean confirm);
	private native int rcsFtReject(long ma);
	private native int rcsFtReload(long ma);
	private native byte[] rcsGetBody(long ma);
	private native int rcsGetChatEventType(long ma);
	private native byte[] rcsGetContentUri(long ma);
	private native long rcsGetDbId(long ma);
	private native long[] rcsGetDeliveryInformation(long ma, short i);
	private native int rcsGetDeliveryMethod(long ma);
	private native int rcsGetDuration(long ma);
	private native int rcsGetFileType(long ma);
	private native byte[] rcsGetFilename(long rcsMsg);
	private native byte[] rcsGetLocationAddress(long rcsMsg);
	private native double rcsGetLocationLatitude(long rcsMsg);
	private native double rcsGetLocationLongitude(long rcsMsg);
	private native int rcsGetLogState(long rcsMsg);
	private native byte[] rcsGetMessageId(long rcsMsg);
	private native byte[] rcsGetSender(long rcsMsg);
	private native int rcsGetSendingState(long rcsMsg);
	private native int rcsGetTag(long rcsMsg);
	private native long rcsGetTime(long lrcsMsg);
	private native int rcsGetTransferState(long rcsMsg);
	private native long rcsGetTransmissionTime(long rcsMsg);
	private native int rcsGetType(long rcsMsg);
	private native boolean rcsIsOwn(long rcsMsg);
	private native boolean rcsIsUnread(long rcsMsg);
	private native int rcsResend(long lrcsMsg);
	private native int rcsRevoke(long lrcsMsg);
	private native void rcsSetDisplayed(long lrcsMsg);
	private native void rcsSetTag(long lrcsMsg, int i);
	private native int rcsUpdateFileName(long lrcsMsg, String newFileName, String oldFileName);
	private native int rcsUpdateNativeMessageId(long lrcsMsg, String nativeMessageId);

	public enum MessageDeliveryMethod {
		RCS_MESSAGE_DELIVERY_METHOD_UNKNOWN,
		RCS_MESSAGE_DELIVERY_METHOD_SESSION,
		RCS_MESSAGE_DELIVERY_METHOD_STANDALONE,
		RCS_MESSAGE_DELIVERY_METHOD_SMS,
		RCS_MESSAGE_DELIVERY_METHOD_MMS
	}
	public enum MessageType {
		RCS_MESSAGE_TYPE_TEXT,           /**< Text type */
		RCS_MESSAGE_TYPE_CALL,           /**< Call type */
		RCS_MESSAGE_TYPE_FILE,           /**< File transfer */
		RCS_MESSAGE_TYPE_IMAGE_SHARE,    /**< Image share */
		RCS_MESSAGE_TYPE_LOCATION,       /**< Location type */
		RCS_MESSAGE_TYPE_VOICE,          /**< Voice message */
		RCS_MESSAGE_TYPE_CHAT_EVENT,     /**< Chat event */
		RCS_MESSAGE_TYPE_RICH,           /**< Rich message */
		RCS_MESSAGE_TYPE_POSTBACK,       /**< Postback */
	}
	public enum ChatEventType {
		RCS_CHAT_EVENT_INVITE,          /**< INVITE */
		RCS_CHAT_EVENT_REINVITE,        /**< REINVITE */
		RCS_CHAT_EVENT_ADD,             /**< ADD */
		RCS_CHAT_EVENT_JOIN,            /**< JOIN */
		RCS_CHAT_EVENT_LEAVE,           /**< LEAVE */
		RCS_CHAT_EVENT_ACCEPT,          /**< ACCEPT */
		RCS_CHAT_EVENT_REJECT,          /**< REJECT */
		RCS_CHAT_EVENT_SUBJECT,         /**< SUBJECT */
	}
	public enum MessageFileType {
		RCS_MESSAGE_FILE_TYPE_GENERIC,       /**< Generic */
		RCS_MESSAGE_FILE_TYPE_IMAGE,         /**< Image */
		RCS_MESSAGE_FILE_TYPE_VIDEO,         /**< Video */
		RCS_MESSAGE_FILE_TYPE_AUDIO,         /**< Audio */
	}
	public enum MessageLogState {
		RCS_LOG_STATE_OUTGOING,            /**< Outgoing */
		RCS_LOG_STATE_INCOMING,            /**< Incoming */
		RCS_LOG_STATE_MISSED,              /**< Missed */
		RCS_LOG_STATE_REJECTED,            /**< Rejected */
		RCS_LOG_STATE_BUSY,                /**< Busy */
		RCS_LOG_STATE_FAILED,              /**< Failed */
		RCS_LOG_STATE_CANCELLED,           /**< Cancelled */
		RCS_LOG_STATE_UNANSWERED,          /**< Unanswered */
		RCS_LOG_STATE_BLOCKED,             /**< Blocked */
	}
	public enum MessageSendingState {
		RCS_MESSAGE_STATE_UNSENT,       /**< Unsent */
		RCS_MESSAGE_STATE_PENDING,      /**< Pending */
		RCS_MESSAGE_STATE_SENT,         /**< Sent */
		RCS_MESSAGE_STATE_DELIVERED,    /**< Delivered */
		RCS_MESSAGE_STATE_DISPLAYED,    /**< Displayed */
		RCS_MESSAGE_STATE_FAILED,       /**< Failed */
	}
	public enum MessageTransferState {
		RCS_FT_STATE_UNKNOWN,
		RCS_FT_STATE_NEED_SIZE_CONFIRMATION,
		RCS_FT_STATE_NEED_ACCEPTANCE,
		RCS_FT_STATE_READY_FOR_SENDING,
		RCS_FT_STATE_PENDING,
		RCS_FT_STATE_IN_PROGRESS,
		RCS_FT_STATE_UPLOADED,
		RCS_FT_STATE_COMPLETED,
		RCS_FT_STATE_CANCELLED,
		RCS_FT_STATE_REJECTED,
		RCS_FT_STATE_FAILED,
	}
}
