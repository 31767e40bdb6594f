/*
 * Watches the current user agent's file-message log while enabled, so MediaScanListener sees each
 * transfer update. Enabling attaches the listener when a user agent exists and otherwise runs with
 * no dataset. Disabling detaches and destroys the dataset. Either way the state becomes ENABLED or
 * DISABLED.
 */
package app.engine;

import com.daldenia.rcssdk.RcsLogDataset;

public final class FileTransferEngine extends BaseEngine {

    public RcsLogDataset dataset = null;
    public final MediaScanListener listener = new MediaScanListener(this);

    @Override
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;

        final MediaScanListener listener = this.listener;

        if (enabled) {
            RcsLogDataset dataset = null;
            if (UserAgentManager.getUseragent() != null) {
                dataset = UserAgentManager.getUseragent().mDatabase.getFileMessageLogDataset();
            }
            this.dataset = dataset;

            if (dataset != null) {
                dataset.addListener(listener);
            }

            setState(ActiveState.ENABLED);
        } else {
            if (dataset != null) {
                dataset.removeListener(listener);
                dataset.destroy();
                // Clearing the field makes a second disable skip the cleanup.
                dataset = null;
            }
            setState(ActiveState.DISABLED);
        }
    }
}
