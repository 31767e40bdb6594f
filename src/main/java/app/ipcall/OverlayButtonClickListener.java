package app.ipcall;

import android.view.View;

import java.util.List;

import app.engine.CallManager;

/**
 * Buttons of the video call overlay: kind 0 mutes or unmutes the microphone, kind 1 switches the
 * audio between the loudspeaker and the other route. The button shows the new state as selected.
 */
public final class OverlayButtonClickListener implements View.OnClickListener {
    public final int kind;

    public OverlayButtonClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            boolean mute = !CallManager.isMuted();
            CallManager.setMuted(mute, false);
            // Selected means muted after this click.
            view.setSelected(mute);
            return;
        }
        boolean speaker = CallManager.getAudioRoute() == CallManager.ROUTE_SPEAKER;
        // From any route other than the loudspeaker, the click always goes to the loudspeaker.
        int route = CallManager.ROUTE_SPEAKER;
        if (speaker) {
            // Back to the first route that is not the loudspeaker (earpiece, headset, Bluetooth).
            route = CallManager.ROUTE_EARPIECE;
            List<Integer> routes = CallManager.getAudioRoutes();
            for (Integer available : routes) {
                if (available != CallManager.ROUTE_SPEAKER) {
                    route = available;
                    break;
                }
            }
        }
        CallManager.setAudioRoute(route);
        // Selected means the loudspeaker is now the route.
        view.setSelected(route == CallManager.ROUTE_SPEAKER);
    }
}
