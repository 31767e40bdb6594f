package app.ipcall;

import android.view.View;
import android.widget.ImageView;

import app.setup.ConfigState;

import java.util.List;

/**
 * The views a touch overlay works on: the button that is touched, the overlay shown over it while
 * a finger is down, and the states that are reset when a drag leaves the button.
 */
public final class OverlayViews {
    public final ImageView button;
    public final View overlay;
    /**
     * Every field is final, so a holder always works on the same button, overlay and list.
     */
    public final List<ConfigState> states;

    public OverlayViews(ImageView button, View overlay, List<ConfigState> states) {
        this.button = button;
        this.overlay = overlay;
        this.states = states;
    }
}
