package messaging.analytics;

import com.google.firebase.encoders.proto.ProtoEnum;

/**
 * Messaging event type.
 */
public enum MessagingEventType implements ProtoEnum
{
	/**
	 * Undefined event type.
	 */
	UNKNOWN_EVENT( 0 ),

	/**
	 * Message delivered to device.
	 */
	MESSAGE_DELIVERED( 1 ),

	/**
	 * Message opened.
	 */
	MESSAGE_OPEN( 2 );

	/**
	 * Number returned by getNumber for encoding; 0 is the undefined event type.
	 */
	public final int code;

	MessagingEventType( int code )
	{
		this.code = code;
	}

	@Override
	public final int getNumber()
	{
		return this.code;
	}
}
