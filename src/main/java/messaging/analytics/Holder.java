package messaging.analytics;

public final class Holder
{

	/**
	 * Wraps a single MessagingEvent, fixed at construction.
	 */
	public final MessagingEvent delegate;

	public Holder( MessagingEvent delegate )
	{
		this.delegate = delegate;
	}
}
