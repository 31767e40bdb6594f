package keypad;

/**
 * Receives the text typed on a keypad/search bar (KeypadController).
 */
public interface KeypadListener {
    /**
     * Receives text from both the keypad and the search bar.
     */
    void onInput(String text);
}
