package com.daldenia.rcssdk;

import com.daldenia.rcssdk.utils.RcsFields;

/**
 * Listener for autoconfiguration progress; RcsAutoconfiguration delivers these events on the main
 * looper.
 */
public interface IRcsAutoconfiguration {

    /**
     * Auto configuration events that must be handled in application.
     * @param source autoconfiguration instance that sent the event
     * @param event event that occurred
     * @param session session identifier (numeric)
     * @param data optional field from server
     */
    void onAutoConfigurationEvent(RcsAutoconfiguration source,
            RcsAutoconfiguration.RcsAutoconfigurationEvent event, int session, RcsFields data);
}
