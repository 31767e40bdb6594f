/*
 * Maps each RcsMessage.MessageType constant, by its ordinal, to a fixed case number from 1 to 8.
 * Switch code can then branch on message types through a stable int. The table has one slot per
 * constant present at runtime, and constants not listed here keep 0.
 */
package app.inapp;

import com.daldenia.rcssdk.RcsMessage;

public abstract class MessageTypeMapping {
    /**
     * Indexed by ordinal(), so each entry follows its constant even if the enum's constants are
     * reordered.
     */
    public static final int[] $SwitchMap$com$daldenia$rcssdk$RcsMessage$MessageType = new int[RcsMessage.MessageType.values().length];

    static {
        // Each assignment has its own try block. A constant missing from the enum at runtime
        // throws NoSuchFieldError, which is ignored, and the other entries are still set.
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsMessage$MessageType[RcsMessage.MessageType.RCS_MESSAGE_TYPE_TEXT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsMessage$MessageType[RcsMessage.MessageType.RCS_MESSAGE_TYPE_CALL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsMessage$MessageType[RcsMessage.MessageType.RCS_MESSAGE_TYPE_FILE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsMessage$MessageType[RcsMessage.MessageType.RCS_MESSAGE_TYPE_IMAGE_SHARE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsMessage$MessageType[RcsMessage.MessageType.RCS_MESSAGE_TYPE_LOCATION.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsMessage$MessageType[RcsMessage.MessageType.RCS_MESSAGE_TYPE_VOICE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsMessage$MessageType[RcsMessage.MessageType.RCS_MESSAGE_TYPE_CHAT_EVENT.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsMessage$MessageType[RcsMessage.MessageType.RCS_MESSAGE_TYPE_RICH.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
    }
}
