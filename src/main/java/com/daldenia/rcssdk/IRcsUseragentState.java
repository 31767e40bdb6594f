package com.daldenia.rcssdk;

/**
 * Listener for useragent state and registration changes; status_code explains a failed
 * registration.
 */
public interface IRcsUseragentState extends RcsMarkerInterface {
    /**
     * State changed.
     * @param state state
     * @param status registration state
     * @param status_code code that caused registration failure
     */
    void onStateChanged(final RcsUseragent.State state, final RcsUseragent.RegistrationState status, int status_code);
}
