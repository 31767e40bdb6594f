/*
 * Contract for receiving each CallEvent through a single callback method.
 */
package app.event;

import app.tasks.CallEvent;

public interface EventListener {
    void onEvent(CallEvent event);
}
