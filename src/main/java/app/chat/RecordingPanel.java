package app.chat;

import android.view.View;

/**
 * The voice recording panel of the chat composer; while it is shown the send controls are left
 * as they are.
 */
public final class RecordingPanel {
    public final View panelView;

    /**
     * Holds the panel view only; this class neither shows nor hides it.
     */
    public RecordingPanel(View panelView) {
        this.panelView = panelView;
    }
}
