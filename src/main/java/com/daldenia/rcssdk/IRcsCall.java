package com.daldenia.rcssdk;

/**
 * Call event listener; the marker interface lets it be registered with the SDK like other
 * listeners.
 */
public interface IRcsCall extends RcsMarkerInterface {
    /**
     * Kinds of call change reported through onCallEvent; oldState and state carry the transition.
     */
    enum CallEvent {
        CALL_ADDED,                     /* New call added */
        CALL_STATE_CHANGED,             /* Call state changed */
        CALL_MEDIA_UPDATED,             /* Media is updated */
        CALL_REMOVED,                   /* Call removed */
        CALL_PENDING_DTMF               /* DTMF handling pending */
    }

    /**
     * Callback information for updated call
     *
     * @param event event that occurred
     * @param oldState previous state for call
     * @param state new state of call
     * @param call Call state that caused event
     * @param call_id call's identifier
     */
    void onCallEvent(final CallEvent event,
            final RcsCall.CallState oldState,
            final RcsCall.CallState state,
            final RcsCall call,
            final int call_id);
}
