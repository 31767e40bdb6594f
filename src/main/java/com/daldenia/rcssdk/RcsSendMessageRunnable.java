/*
 * Deferred callback that wraps a message handle in an RcsMessage and looks up the conversation by
 * its handle in the useragent's database. It then passes both to the native messaging listener for
 * sending as SMS or MMS.
 */
package com.daldenia.rcssdk;

public final class RcsSendMessageRunnable implements Runnable {
    public final RcsUseragent instance;
    public final long mHandle;
    public final long mConvHandle;

    public RcsSendMessageRunnable(RcsUseragent rcsUseragent, long messageHandle, long conversationHandle) {
        instance = rcsUseragent;
        mHandle = messageHandle;
        mConvHandle = conversationHandle;
    }

    @Override
    public final void run() {
        RcsMessage msg = new RcsMessage(mHandle);
        RcsUseragent instancel = instance;
        RcsConversation conversation = instancel.mDatabase.getConversationWithHandler(mConvHandle);
        try {
            // Listener exceptions are logged rather than rethrown, so run() always ends normally.
            instancel.mNativeMessagingListener.onSendMessageAsSmsOrMms(msg, conversation);
        } catch (Exception exception) {
            RcsLog.e("RcsUseragent", "NativeCallback.run", exception);
        }
    }
}
