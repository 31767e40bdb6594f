/*
 * Holds lookup tables that turn enum constants into small case numbers, starting at 1, for switch
 * statements. Each table is sized to its enum and indexed by ordinal, and slots never written stay
 * 0, which a switch treats as its default case. Each store is wrapped in a NoSuchFieldError catch,
 * so a constant missing from the SDK's enum at run time leaves its slot 0 instead of failing class
 * initialization. For example, WIFI's ordinal slot holds 2, so a switch on getConnectionMode()
 * reaches its second case for Wi-Fi.
 */
package app.engine;

import com.daldenia.rcssdk.RcsCall;
import com.daldenia.rcssdk.RcsEngine;

import app.util.ArrayFactory;

public abstract class EnumSwitchMaps {
    public static final int[] $SwitchMap$com$daldenia$rcssdk$RcsEngine$ConnectionMode = new int[RcsEngine.ConnectionMode.values().length];
    public static final int[] registrationStateMap;
    public static final int[] $SwitchMap$com$daldenia$rcssdk$RcsCall$CallState;

    static {
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsEngine$ConnectionMode[RcsEngine.ConnectionMode.USERAGENT_CONNECTION_MODE_WWAN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsEngine$ConnectionMode[RcsEngine.ConnectionMode.USERAGENT_CONNECTION_MODE_WIFI.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        // This table is written by fixed positions, not ordinals, so the array from
        // ArrayFactory.values(4) needs at least four entries. Positions 1 to 3 map to themselves
        // and position 0 maps to 4.
        registrationStateMap = new int[ArrayFactory.values(4).length];
        try {
            registrationStateMap[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            registrationStateMap[2] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            registrationStateMap[3] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            registrationStateMap[0] = 4;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$daldenia$rcssdk$RcsCall$CallState = new int[RcsCall.CallState.values().length];
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsCall$CallState[RcsCall.CallState.RCS_CALL_STATE_CONNECTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsCall$CallState[RcsCall.CallState.RCS_CALL_STATE_UPDATING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsCall$CallState[RcsCall.CallState.RCS_CALL_STATE_INIT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsCall$CallState[RcsCall.CallState.RCS_CALL_STATE_RINGING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsCall$CallState[RcsCall.CallState.RCS_CALL_STATE_VERIFYING.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsCall$CallState[RcsCall.CallState.RCS_CALL_STATE_DIALLING.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
    }

}
