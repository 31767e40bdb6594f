/*
 * Each array is looked up by an enum value's ordinal and gives a 1-based case number for that
 * constant, with unlisted constants left at 0. Each table is sized by values().length, so every
 * ordinal of the enum is a valid index. Every entry is set in its own try, so a constant that is
 * not present at runtime leaves its entry at 0 instead of failing class initialisation; a switch
 * on the looked-up number then takes its default branch for that value.
 */
package app.chat;

import com.daldenia.rcssdk.RcsMessage;

// Ordinal lookup tables for switches over the RcsMessage enums
public abstract class MessageEnumSwitchMaps {
    /**
     * MessageType: file 1, image share 2, location 3, voice 4, call 5, chat event 6. Being
     * initialised in its declaration, it exists before the static block below fills it.
     */
    public static final int[] $SwitchMap$com$daldenia$rcssdk$RcsMessage$MessageType = new int[RcsMessage.MessageType.values().length];
    public static final int[] $SwitchMap$com$daldenia$rcssdk$RcsMessage$MessageFileType;
    public static final int[] $SwitchMap$com$daldenia$rcssdk$RcsMessage$MessageLogState;
    public static final int[] $SwitchMap$com$daldenia$rcssdk$RcsMessage$MessageSendingState;

    static {
        // A NoSuchFieldError here is swallowed, so only that one entry stays 0 and the remaining
        // assignments still run.
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsMessage$MessageType[RcsMessage.MessageType.RCS_MESSAGE_TYPE_FILE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsMessage$MessageType[RcsMessage.MessageType.RCS_MESSAGE_TYPE_IMAGE_SHARE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsMessage$MessageType[RcsMessage.MessageType.RCS_MESSAGE_TYPE_LOCATION.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsMessage$MessageType[RcsMessage.MessageType.RCS_MESSAGE_TYPE_VOICE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsMessage$MessageType[RcsMessage.MessageType.RCS_MESSAGE_TYPE_CALL.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsMessage$MessageType[RcsMessage.MessageType.RCS_MESSAGE_TYPE_CHAT_EVENT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        // MessageFileType: generic 1, image 2, video 3, audio 4; any other file type reads 0.
        $SwitchMap$com$daldenia$rcssdk$RcsMessage$MessageFileType = new int[RcsMessage.MessageFileType.values().length];
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsMessage$MessageFileType[RcsMessage.MessageFileType.RCS_MESSAGE_FILE_TYPE_GENERIC.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsMessage$MessageFileType[RcsMessage.MessageFileType.RCS_MESSAGE_FILE_TYPE_IMAGE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsMessage$MessageFileType[RcsMessage.MessageFileType.RCS_MESSAGE_FILE_TYPE_VIDEO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsMessage$MessageFileType[RcsMessage.MessageFileType.RCS_MESSAGE_FILE_TYPE_AUDIO.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // MessageLogState: outgoing 1, incoming 2, missed 3, blocked 4, rejected 5, busy 6, failed
        // 7, cancelled 8; for example, a lookup for RCS_LOG_STATE_FAILED returns 7.
        $SwitchMap$com$daldenia$rcssdk$RcsMessage$MessageLogState = new int[RcsMessage.MessageLogState.values().length];
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsMessage$MessageLogState[RcsMessage.MessageLogState.RCS_LOG_STATE_OUTGOING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsMessage$MessageLogState[RcsMessage.MessageLogState.RCS_LOG_STATE_INCOMING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsMessage$MessageLogState[RcsMessage.MessageLogState.RCS_LOG_STATE_MISSED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsMessage$MessageLogState[RcsMessage.MessageLogState.RCS_LOG_STATE_BLOCKED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsMessage$MessageLogState[RcsMessage.MessageLogState.RCS_LOG_STATE_REJECTED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsMessage$MessageLogState[RcsMessage.MessageLogState.RCS_LOG_STATE_BUSY.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsMessage$MessageLogState[RcsMessage.MessageLogState.RCS_LOG_STATE_FAILED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsMessage$MessageLogState[RcsMessage.MessageLogState.RCS_LOG_STATE_CANCELLED.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        // MessageSendingState in its send order: unsent 1, pending 2, sent 3, delivered 4,
        // displayed 5, failed 6; other states read 0.
        $SwitchMap$com$daldenia$rcssdk$RcsMessage$MessageSendingState = new int[RcsMessage.MessageSendingState.values().length];
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsMessage$MessageSendingState[RcsMessage.MessageSendingState.RCS_MESSAGE_STATE_UNSENT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsMessage$MessageSendingState[RcsMessage.MessageSendingState.RCS_MESSAGE_STATE_PENDING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsMessage$MessageSendingState[RcsMessage.MessageSendingState.RCS_MESSAGE_STATE_SENT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsMessage$MessageSendingState[RcsMessage.MessageSendingState.RCS_MESSAGE_STATE_DELIVERED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsMessage$MessageSendingState[RcsMessage.MessageSendingState.RCS_MESSAGE_STATE_DISPLAYED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsMessage$MessageSendingState[RcsMessage.MessageSendingState.RCS_MESSAGE_STATE_FAILED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
