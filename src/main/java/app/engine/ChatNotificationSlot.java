/*
 * A slot holds one conversation's chat notification, with a fixed tag and a numeric id that no
 * active slot in NotificationEngine.activeNotifications used when it was created.
 */
package app.engine;

import android.app.Notification;

import java.util.Iterator;

public final class ChatNotificationSlot {
    public final int id;
    public Notification notification;
    public final String tag;

    public ChatNotificationSlot() {
        // Picks the lowest id that no active slot uses yet.
        boolean idInUse;
        int slotId = 0;
        // Passes repeat until none clashes: with active ids 1 then 0, the passes give 1, then 2,
        // then 2 stays.
        do {
            Iterator<ChatNotificationSlot> it = NotificationEngine.activeNotifications.values().iterator();
            idInUse = false;
            while (it.hasNext()) {
                if (it.next().id == slotId) {
                    idInUse = true;
                    slotId++;
                }
            }
        } while (idInUse);
        this.id = slotId;
        this.tag = "CHAT_MESSAGE";
    }
}
