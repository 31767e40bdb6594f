package app.tasks;

/** An event handed to an app.event.EventListener; each kind of event implements it. */
public interface CallEvent {
}
