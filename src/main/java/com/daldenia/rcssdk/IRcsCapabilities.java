package com.daldenia.rcssdk;

/**
 * Listener for capability changes of a single contact.
 */
public interface IRcsCapabilities extends RcsMarkerInterface {
    /**
     * Update information for contact capabilities.
     *
     * @param contactId contact whose capabilities changed
     * @param flags capability flags
     */
    void onCapabilitiesUpdate(String contactId, int flags);
}
