package app.errors;

import java.util.Iterator;

/** Builders of the errors thrown for states that must not occur. */
public final class Errors {
    private Errors() {
    }

    /** Error for an element found where none may be; names the element. */
    public static IllegalStateException unexpectedElement(Iterator iterator) {
        // This consumes that element, and an exhausted iterator makes next throw
        // NoSuchElementException instead.
        return new IllegalStateException("Unexpected element: " + iterator.next());
    }
}
