package app.contacts;

/**
 * A presenter that ContactRegistry keeps while it shows contacts, so that capability changes
 * reach it (the chat presenter adds itself and removes itself in onDestroy).
 */
public interface Presenter {
}
