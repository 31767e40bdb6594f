/*
 * Callback for a changed message, a received file and a progress value.
 */
package app.chat;

public interface ChatEventListener {
    void onMessageChanged(int messageId);

    void onFileReceived(String filePath, int fileType, int messageId);

    void onStatusChanged(int progressValue);
}
