/*
 * Wraps an AutoconfigState so it can be posted to a handler; running it calls refreshState on that
 * owner whatever the index.
 */
package app.engine;

public final class CallbackRunnable implements Runnable {
	public final int index;
	public final AutoconfigState owner;

	public CallbackRunnable(final AutoconfigState enclosed, final int kind) {
		this.index = kind;
		this.owner = enclosed;
	}

	@Override
	public final void run() {
		// Both branches make the same call.
		switch (index) {
			case 0: {
				owner.refreshState();
				break;
			}
			case 1:
			default: {
				owner.refreshState();
				break;
			}
		}
	}
}
