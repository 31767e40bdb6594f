package messaging.analytics;

import com.google.firebase.encoders.proto.ProtoEnum;

/**
 * Type of message.
 */
public enum MessageType implements ProtoEnum
{
	/**
	 * Undefined message type.
	 */
	UNKNOWN( 0 ),

	/**
	 * Data message
	 */
	DATA_MESSAGE( 1 ),

	/**
	 * Topic message
	 */
	TOPIC( 2 ),

	/**
	 * Message contains a display notification.
	 */
	DISPLAY_NOTIFICATION( 3 );

	/**
	 * Number returned by getNumber for encoding; 0 is the undefined message type.
	 */
	public final int code;

	MessageType( int code )
	{
		this.code = code;
	}

	@Override
	public final int getNumber()
	{
		return this.code;
	}
}
