package app.metrics;

import android.os.Bundle;
import android.os.SystemClock;

import app.engine.CallManager;
import app.engine.CallbackHandler;

/**
 * Call metrics and audio timing in one object, picked by kind: kind 10 reports call results to
 * analytics (CallAnalytics), kind 16 is the clock of the call audio (focus requests and route
 * changes). Route changes are announced to the call screens through {@link #notifyRouteChanged()}.
 */
public final class Clock2 {

    public final int kind;

    public Clock2(int kind) {
        this.kind = kind;
    }

    /** Milliseconds since boot, the time base of the audio code. */
    public long now() {
        // Elapsed time keeps counting in deep sleep and ignores wall-clock changes, so intervals
        // stay correct.
        return SystemClock.elapsedRealtime();
    }

    /** Tells every registered call handler that the audio route changed (state 1). */
    public static void notifyRouteChanged() {
        // Static: every handler in CallManager.callbacks is told, whatever this instance's kind.
        for (CallbackHandler handler : CallManager.callbacks) {
            handler.setState(1);
        }
    }

    /**
     * Logs the "call_ended" analytics event: direction ("incoming"/"outgoing"), duration in
     * seconds, last reported MOS (may be null), result ("ended", "cancelled", "busy" ...) and the
     * network the call ended on.
     */
    public void reportCallEnd(String direction, int durationSeconds, Float mos, String result, String network) {
        Bundle params = new Bundle();
        params.putString("direction", direction);
        params.putInt("call_duration", durationSeconds);
        // With no MOS the key is left out rather than stored empty.
        if (mos != null) {
            params.putFloat("mos", mos);
        }
        params.putString("result", result);
        params.putString("network", network);
        // The event is handed on under the name "call_ended" with the bundle built above.
        androidx.fragment.app.FileUtils.x("call_ended", params);
    }
}
