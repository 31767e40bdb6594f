package app.input;

import androidx.core.view.inputmethod.InputContentInfoCompat;

/**
 * Content (image, GIF) that the keyboard committed into the message field, waiting to be sent
 * as a file (SendFileTask reads its URI and then releases the read permission).
 */
public class InputContent {
    /** The keyboard's content info. */
    public final InputContentInfoCompat source;

    /**
     * Keep this object until the file has been read, because the read permission for the URI
     * belongs to source.
     */
    public InputContent(InputContentInfoCompat source) {
        this.source = source;
    }
}
