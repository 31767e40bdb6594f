package handlers;

/** Something that reacts to a click of a view it was registered on (ClickDispatcher kind 2). */
public interface ClickHandler {
    /**
     * Takes no arguments, so a handler must already know which view it serves.
     */
    void handleClick();
}
