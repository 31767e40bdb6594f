/*
 * Builds two lookup tables that turn the ordinal of each user-agent State and RegistrationState
 * constant into a fixed case number from 1 to 6. Switch code can then branch on stable small
 * integers rather than on ordinals that depend on enum declaration order. Both arrays are filled
 * once, in the static initializer, when the class is first initialized.
 */
package app.ui.base;

import com.daldenia.rcssdk.RcsUseragent;

public abstract class RcsStateMap {
    /**
     * Sized to the number of State constants. Any slot not assigned below keeps 0, which matches
     * none of the case numbers 1 to 6.
     */
    public static final int[] $SwitchMap$com$daldenia$rcssdk$RcsUseragent$State = new int[RcsUseragent.State.values().length];
    public static final int[] $SwitchMap$com$daldenia$rcssdk$RcsUseragent$RegistrationState;

    static {
        // Each assignment sits in its own try, so a constant missing from the SDK loaded at
        // runtime raises NoSuchFieldError only for that entry. The remaining constants are still
        // mapped; for example, CONNECTED still gets 4 even if an earlier entry fails.
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsUseragent$State[RcsUseragent.State.USERAGENT_STATE_DISABLED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsUseragent$State[RcsUseragent.State.USERAGENT_STATE_UNCONFIGURED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsUseragent$State[RcsUseragent.State.USERAGENT_STATE_ENABLING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsUseragent$State[RcsUseragent.State.USERAGENT_STATE_CONNECTED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsUseragent$State[RcsUseragent.State.USERAGENT_STATE_DISABLING.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsUseragent$State[RcsUseragent.State.USERAGENT_STATE_FAILED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        // Allocated here, after the State table is complete, and sized to the RegistrationState
        // constants. It uses the same 1-to-6 numbering in declaration order.
        $SwitchMap$com$daldenia$rcssdk$RcsUseragent$RegistrationState = new int[RcsUseragent.RegistrationState.values().length];
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsUseragent$RegistrationState[RcsUseragent.RegistrationState.USERAGENT_REGISTRATION_STATE_DISABLED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsUseragent$RegistrationState[RcsUseragent.RegistrationState.USERAGENT_REGISTRATION_STATE_REGISTERING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsUseragent$RegistrationState[RcsUseragent.RegistrationState.USERAGENT_REGISTRATION_STATE_REGISTERED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsUseragent$RegistrationState[RcsUseragent.RegistrationState.USERAGENT_REGISTRATION_STATE_UPDATING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsUseragent$RegistrationState[RcsUseragent.RegistrationState.USERAGENT_REGISTRATION_STATE_UNREGISTERING.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsUseragent$RegistrationState[RcsUseragent.RegistrationState.USERAGENT_REGISTRATION_STATE_FAILED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
