/*
 * Translates RcsMessage.MessageTransferState constants into case numbers 1 to 7 for switch
 * statements, indexing the table by each constant's ordinal.
 */
package app.chat;

import com.daldenia.rcssdk.RcsMessage;

public abstract class MessageTransferStateMap {
    /**
     * Sized to the enum's current length, so any constant not assigned below maps to 0.
     */
    public static final int[] $SwitchMap$com$daldenia$rcssdk$RcsMessage$MessageTransferState = new int[RcsMessage.MessageTransferState.values().length];

    static {
        // Each assignment sits in its own try block. A constant missing from the enum at run time
        // raises NoSuchFieldError, which is swallowed, and the rest of the table is still filled.
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsMessage$MessageTransferState[RcsMessage.MessageTransferState.RCS_FT_STATE_IN_PROGRESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsMessage$MessageTransferState[RcsMessage.MessageTransferState.RCS_FT_STATE_READY_FOR_SENDING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsMessage$MessageTransferState[RcsMessage.MessageTransferState.RCS_FT_STATE_NEED_SIZE_CONFIRMATION.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsMessage$MessageTransferState[RcsMessage.MessageTransferState.RCS_FT_STATE_FAILED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsMessage$MessageTransferState[RcsMessage.MessageTransferState.RCS_FT_STATE_CANCELLED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsMessage$MessageTransferState[RcsMessage.MessageTransferState.RCS_FT_STATE_NEED_ACCEPTANCE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsMessage$MessageTransferState[RcsMessage.MessageTransferState.RCS_FT_STATE_REJECTED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
