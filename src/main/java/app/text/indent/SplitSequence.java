/*
 * Stores a string with its limit, offset and delimiter settings for splitting. Each call to
 * iterator() creates a new SplitSequenceIterator over this state, so every walk starts fresh.
 */
package app.text.indent;

import java.util.Iterator;

import app.checks.EqualityHelper;
import app.sequences.SequenceSource;

public final class SplitSequence implements SequenceSource {

    public final String input;
    public final int limit;
    public final int offset;
    public final SelectionState delimiters;

    public SplitSequence(final String input, final int limit, final int offset, final SelectionState delimiters) {
        // A null input is rejected here, before any field is stored.
        EqualityHelper.checkNotNullParameter(input, "input");
        this.input = input;
        this.limit = limit;
        this.offset = offset;
        this.delimiters = delimiters;
    }

    @Override
    public Iterator iterator() {
        return new SplitSequenceIterator(this);
    }
}
