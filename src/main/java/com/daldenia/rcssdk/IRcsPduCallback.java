package com.daldenia.rcssdk;

/**
 * PDU callback that is called from native code.
 */
public interface IRcsPduCallback {
    /**
     * @param pdu received PDU
     */
    void onPduReceived(final byte[] pdu);
}
