/*
 * Mutable record of one call in progress: its id, type, feature bits, creation time and, once
 * connected, the connect time.
 */
package app.engine;

import java.util.Date;

public final class CallLogEntry {
    public int callType;
    public final String callId;
    public int features;
    public final Date startDate;
    public Date connectDate;

    public CallLogEntry(String callId, int callType) {
        this.features = 0;
        this.callId = callId;
        this.callType = callType;
        this.startDate = new Date();
        this.connectDate = null;
    }
}
