package app.inapp;

import font.DialpadTextChangeListener;

/**
 * Text listener of the dialler's pad. Kind 2 is the dialler tab: the contacts are filtered by
 * the number as it is typed.
 */
public final class TextChangeHandler implements DialpadTextChangeListener {

    public final int kind;
    public final Object target;

    public TextChangeHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onTextChange(String text) {
        // The cast holds only for a DialpadFragment target; kind is not checked here.
        DialpadFragment fragment = (DialpadFragment) target;
        // Text can still arrive after the fragment has been detached, and filtering is skipped
        // then.
        if (fragment.isAdded()) {
            fragment.filterContacts(text == null ? "" : text);
        }
    }
}
