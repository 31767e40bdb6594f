package apdu;

/**
 * Answer of the SIM card to an APDU, as the telephony manager returns it: hex data followed by
 * the two status bytes SW1 SW2 (90 00 is success, 61 xx more data, 6C xx wrong length).
 */
public final class ApduResponse {

    /** The response data without the status bytes (hex text). */
    public final Object data;
    public final int sw1;
    public final int sw2;
    /** The kind of exchange the answer belongs to (3: a file or record access). */
    public final int kind;

    public ApduResponse(String response, int kind) {
        this.kind = kind;
        // Fewer than four hex characters cannot hold SW1 and SW2. The values -1 and -1 mark "no
        // answer", and ensureSuccess then throws.
        if (response == null || response.length() < 4) {
            // No answer from the card.
            this.data = "";
            this.sw1 = -1;
            this.sw2 = -1;
            return;
        }
        // For example, "6F0A9000" gives data "6F0A", sw1 0x90 and sw2 0x00.
        int end = response.length() - 4;
        this.data = response.substring(0, end);
        // Non-hex status characters throw NumberFormatException.
        this.sw1 = Integer.parseInt(response.substring(end, end + 2), 16);
        this.sw2 = Integer.parseInt(response.substring(end + 2), 16);
    }

    /** Throws unless the card answered 90 00. */
    public void ensureSuccess() {
        if (sw1 != 0x90 || sw2 != 0) {
            // The & 0xFF mask prints the no-answer value -1 as FF, giving "SW FF FF".
            throw new IllegalStateException(String.format("APDU failed: SW %02X %02X", sw1 & 0xFF, sw2 & 0xFF));
        }
    }
}
