package com.daldenia.rcssdk;

/**
 * Hands a message back to the app when it should go out as SMS or MMS instead.
 */
public interface IRcsNativeMessaging {
    /**
     * Use this callback to send this message via native messaging app as SMS or MMS.
     *
     * @param message message to send
     * @param conversation conversation of the message
     */
    void onSendMessageAsSmsOrMms(final RcsMessage message, final RcsConversation conversation);
}
