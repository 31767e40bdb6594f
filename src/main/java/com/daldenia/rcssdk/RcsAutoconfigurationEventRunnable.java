/*
 * Carries one autoconfiguration event (handler value, event index, status and fields) so that
 * run() can deliver it later on whichever thread executes it. Running it first updates the source
 * object's handler and last event, then calls the listener held by the autoconfiguration object.
 * Listener exceptions are logged there and go no further.
 */
package com.daldenia.rcssdk;

import com.daldenia.rcssdk.utils.RcsFields;

public final class RcsAutoconfigurationEventRunnable implements Runnable {
    public final RcsAutoconfiguration autoconfiguration, source;
    public final long handler;
    public final int eventIndex;
    public final RcsFields fields;
    public final int status;

    public RcsAutoconfigurationEventRunnable(
            RcsAutoconfiguration rcsAutoconfiguration, RcsAutoconfiguration source,
            long handler, int eventIndex, int status, RcsFields fields) {
        this.autoconfiguration = rcsAutoconfiguration;
        this.source = source;
        this.handler = handler;
        this.eventIndex = eventIndex;
        this.fields = fields;
        this.status = status;
    }

    @Override
    public final void run() {
        RcsAutoconfiguration instance = autoconfiguration;
        RcsAutoconfiguration instance1 = source;
        // The handler is filled in only while the source still holds 0, so an earlier nonzero
        // value is kept.
        if (instance1.handler == 0L)
            instance1.handler = handler;
        // eventIndex is an ordinal of RcsAutoconfigurationEvent; an index outside the enum's range
        // throws ArrayIndexOutOfBoundsException here, before any listener is called.
        instance1.lastEvent =
                RcsAutoconfiguration.RcsAutoconfigurationEvent.values()[eventIndex];
        try {
            instance.listener.onAutoConfigurationEvent(
                            instance1, instance.lastEvent, status,
                            fields);
        } catch (Exception exception) {
            RcsLog.e("RcsAutoconfiguration", "onAutoConfigurationEvent", exception);
        }
    }
}
