/*
 * Holds a lookup table from RcsCall.CallState ordinals to the numbers 1 to 6, for disconnecting,
 * ended, dialling, ringing, connected and connecting; every other state keeps the default 0.
 */
package app.ipcall;

import com.daldenia.rcssdk.RcsCall;

public abstract class RcsCallStateMap {
    public static final int[] $SwitchMap$com$daldenia$rcssdk$RcsCall$CallState = new int[RcsCall.CallState.values().length];

    static {
        // Each entry is set in its own try block, so a constant missing from the enum at run time
        // raises a NoSuchFieldError that is swallowed; that slot stays 0 while the others are
        // still filled.
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsCall$CallState[RcsCall.CallState.RCS_CALL_STATE_DISCONNECTING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsCall$CallState[RcsCall.CallState.RCS_CALL_STATE_ENDED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsCall$CallState[RcsCall.CallState.RCS_CALL_STATE_DIALLING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsCall$CallState[RcsCall.CallState.RCS_CALL_STATE_RINGING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsCall$CallState[RcsCall.CallState.RCS_CALL_STATE_CONNECTED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsCall$CallState[RcsCall.CallState.RCS_CALL_STATE_CONNECTING.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
    }
}
