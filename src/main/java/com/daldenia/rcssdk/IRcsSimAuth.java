package com.daldenia.rcssdk;

/**
 * Interface to handle SIM card authentication.
 */
public interface IRcsSimAuth {

    /**
     * Request for SIM authentication data.
     *
     * @param challenge challenge data from server
     * @return authentication data to be sent to server or null
     */
    byte[] onSimAuth(final byte[] challenge);
}
