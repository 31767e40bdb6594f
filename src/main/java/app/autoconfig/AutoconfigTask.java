package app.autoconfig;

import android.content.Context;

import app.engine.AutoconfigStarter;
import app.inapp.MultiplexReceiver;

import com.daldenia.rcssdk.RcsAutoconfiguration;

/**
 * One provisioning run of the configuration engine: the starter that launches the engine's
 * autoconfiguration, the running autoconfiguration, and the SMS Retriever receiver
 * (MultiplexReceiver kind 3) that hands a received PIN to it.
 */
public final class AutoconfigTask {

    public Context context;
    public AutoconfigStarter starter;
    public RcsAutoconfiguration autoconfiguration;
    /** Listens for the provisioning SMS; null when not registered. */
    public MultiplexReceiver receiver;
    /** Data received for the run before it started (for example a header-enrichment answer). */
    public Object pendingData;

    /**
     * Every field stays null until set during the run, so readers must handle nulls.
     */
    public AutoconfigTask() {
    }
}
