/*
 * Turns taps on an engine's notification back into calls on that engine. Each typed constructor
 * chains to the base constructor for a request code and action, records an engine type tag, and
 * registers itself for that one action. createPendingIntent builds the broadcast the notification
 * fires, and onReceive dispatches on the type tag. The owning engine must unregister it, as
 * BootEngine and SimEngine do when they clear it.
 */
package app.engine;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.compat.ReceiverRegistry;
import com.daldenia.vm.application.RcsApplication;

public final class EngineActionReceiver extends BroadcastReceiver {
    public final int requestCode;
    public final String action;
    public BaseEngine engine;
    /**
     * 0 boot, 1 location, 2 SIM, 3 VoLTE; onReceive casts engine according to this tag.
     */
    public int engineType;

    public EngineActionReceiver(BootEngine aEngine) {
        this(5, "za.co.rain.raintalk.BOOT_ENGINE_ACTION");
        this.engineType = 0;
        this.engine = aEngine;
        ReceiverRegistry.register(RcsApplication.instance.getApplicationContext(), this, new IntentFilter(this.action), 4);
    }

    public EngineActionReceiver(LocationEngineBase aEngine) {
        this(3, "za.co.rain.raintalk.LOCATION_ENGINE_ACTION");
        this.engineType = 1;
        this.engine = aEngine;
        ReceiverRegistry.register(RcsApplication.instance.getApplicationContext(), this, new IntentFilter(this.action), 4);
    }

    public EngineActionReceiver(SimEngine aEngine) {
        this(2, "za.co.rain.raintalk.SIM_ENGINE_ACTION");
        this.engineType = 2;
        this.engine = aEngine;
        ReceiverRegistry.register(RcsApplication.instance.getApplicationContext(), this, new IntentFilter(this.action), 4);
    }

    /**
     * The byte parameter only selects this overload: it gives the VoLTE action with the same
     * request code as the SIM one, and the differing actions keep their PendingIntents apart.
     */
    public EngineActionReceiver(SimEngine aEngine, byte unused) {
        this(2, "za.co.rain.raintalk.VOLTE_ENGINE_ACTION");
        this.engineType = 3;
        this.engine = aEngine;
        ReceiverRegistry.register(RcsApplication.instance.getApplicationContext(), this, new IntentFilter(this.action), 4);
    }

    /**
     * Sets only the final fields; registration and the engine are left to the typed constructors
     * that chain here.
     */
    public EngineActionReceiver(int requestCode, String action) {
        this.requestCode = requestCode;
        this.action = action;
    }

    public PendingIntent createPendingIntent(Context context) {
        Intent intent = new Intent(action);
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent for the same request code and
        // action, and FLAG_IMMUTABLE stops other apps from filling in the intent.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        return PendingIntent.getBroadcast(context, requestCode, intent, flags);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Ignores any broadcast whose action differs from the one this instance registered for.
        if (action.equals(intent.getAction())) {
            switch (engineType) {
                case 0:
                    BootEngine bootEngine = (BootEngine) engine;
                    // Boot clears its notification and refreshes the UI only while still ACTIVE;
                    // the other types refresh and call onResume, which reposts or clears their
                    // notification.
                    bootEngine.cancelNotification(5);
                    if (bootEngine.state == ActiveState.ACTIVE) {
                        bootEngine.updateUI();
                        break;
                    }
                    break;
                case 1:
                    LocationEngineBase locationEngine = (LocationEngineBase) engine;
                    locationEngine.updateUI();
                    locationEngine.onResume();
                    break;
                case 2:
                    SimEngine simEngine = (SimEngine) engine;
                    simEngine.updateUI();
                    simEngine.onResume();
                    break;
                default:
                    SimEngine volteEngine = (SimEngine) engine;
                    volteEngine.updateUI();
                    volteEngine.onResume();
                    break;
            }
        }
    }
}
