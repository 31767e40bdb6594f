/*
 * Posted work for a ConfigurationEngineBase: kind 0 clears pending state, hides setup wizards and
 * ends the process; other kinds update configuration only while the owner is ENABLED.
 */
package app.engine;

public final class EngineRunnable implements Runnable {
	public final int kind;
	public final ConfigurationEngineBase owner;

	public EngineRunnable(final ConfigurationEngineBase enclosed, final int index) {
		this.kind = index;
		this.owner = enclosed;
	}

	@Override
	public final void run() {
		switch (kind) {
			case 0: {
				owner.clearPendingState();
				AppModel.hideSetupWizards();
				System.exit(0);
				break;
			}
			case 1: {
				if (owner.state == ActiveState.ENABLED) {
					owner.updateConfiguration(false);
				}
				break;
			}
			// Any kind except 0 and 1 passes true.
			default: {
				if (owner.state == ActiveState.ENABLED) {
					owner.updateConfiguration(true);
				}
				break;
			}
		}
	}
}
