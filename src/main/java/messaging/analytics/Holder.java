/*
 * Wraps one MessagingClientEvent in a final field.
 */
package messaging.analytics;

import com.google.firebase.messaging.reporting.MessagingClientEvent;

public final class Holder
{

	public final MessagingClientEvent delegate;

	public Holder( MessagingClientEvent delegate )
	{
		this.delegate = delegate;
	}
}
