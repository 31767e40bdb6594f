package pns;

import com.daldenia.rcssdk.RcsCall;

/* Structure holding information of incoming call */
public final class CallEntry {
    // Call ID
    public String callId;
    // RCS call
    public RcsCall call;
    // Call state: 1 while waiting for the call, 3 once reported as started
    public int state;
}
