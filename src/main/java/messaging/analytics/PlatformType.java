package messaging.analytics;

import com.google.firebase.encoders.proto.ProtoEnum;

/**
 * Type of platform where the message is delivered.
 */
public enum PlatformType implements ProtoEnum
{

	/**
	 * Undefined platform.
	 */
	UNKNOWN_OS( 0 ),

	/**
	 * Running on Android OS.
	 */
	ANDROID( 1 ),

	/**
	 * Running on ios OS.
	 */
	IOS( 2 ),

	/**
	 * Running on web.
	 */
	WEB( 3 );

	/**
	 * Number returned by getNumber for encoding; 0 is the undefined platform.
	 */
	public final int code;

	PlatformType( int code )
	{
		this.code = code;
	}

	@Override
	public final int getNumber()
	{
		return this.code;
	}
}
