/*
 * Strips the shared left margin from multi-line text. It splits the input on the line terminators,
 * measures the leading whitespace of each non-blank line, takes the smallest measure, and cuts
 * that many characters from every kept line. It then joins the lines with "\n".
 */
package app.text.indent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.checks.EqualityHelper;
import app.collections.CollectionJoiner;
import app.collections.CollectionSizes;
import app.collections.ListFactory;
import app.lambdas.CapturingLambda;
import app.media.ConversationIntents;
import app.sequences.MappedSequence;
import app.sequences.SequenceUtils;
import app.util.StringConcat;

/**
 * Abstract and made only of static members, so it is used without an instance.
 */
public abstract class IndentKt extends ConversationIntents {

    /**
     * Removes the smallest leading whitespace shared by the non-blank lines;
     * a blank first or last line is dropped.
     */
    public static String stripCommonIndent(final String s) {
        EqualityHelper.checkNotNullParameter(s, "<this>");
        // These are the three line terminators the splitter recognises as line breaks.
        final List list = ListFactory.listOf(new String[]{"\r\n", "\n", "\r"});
        int index = 0;
        final SplitSequence sequence = new SplitSequence(s, 0, 0, new SelectionState(list, false));
        final CapturingLambda lineMapper = new CapturingLambda(3, s);
        // The lines are held in a list so they can be walked twice, once to measure indents and
        // once to strip them, and so the last index is known.
        final List lines = SequenceUtils.toList(new MappedSequence(sequence, lineMapper));
        final Iterable iterable = (Iterable) lines;
        final ArrayList nonBlankLines = new ArrayList<>();
        for (final Object line : iterable) {
            if (!StringUtils.isBlank((String) line)) {
                nonBlankLines.add(line);
            }
        }
        // Indent is the index of the first character that is neither whitespace nor a space
        // character. For example, "    ab" gives 4.
        final ArrayList indents = new ArrayList<>(CollectionSizes.sizeOrDefault(nonBlankLines));
        for (final String line : (ArrayList<String>) nonBlankLines) {
            final int lineLength = line.length();
            int firstText = 0;
            while (true) {
                if (firstText >= lineLength) {
                    firstText = -1;
                    break;
                }
                final char c = line.charAt(firstText);
                if (!Character.isWhitespace(c) && !Character.isSpaceChar(c)) {
                    break;
                }
                firstText++;
            }
            // When no such character is found, the whole line length counts as the indent.
            if (firstText == -1) {
                firstText = line.length();
            }
            indents.add(Integer.valueOf(firstText));
        }
        // The smallest indent is kept, so for indents [4, 2, 6] it is 2. With no non-blank lines
        // the result is null, and the indent falls back to 0.
        final Iterator iterator = indents.iterator();
        Comparable smallest;
        if (!iterator.hasNext()) {
            smallest = null;
        } else {
            smallest = (Comparable) iterator.next();
            while (iterator.hasNext()) {
                final Comparable other = (Comparable) iterator.next();
                if (smallest.compareTo(other) > 0) {
                    smallest = other;
                }
            }
        }
        final Integer minIndent = (Integer) smallest;
        final int indent;
        if (minIndent != null) {
            indent = minIndent;
        } else {
            indent = 0;
        }
        final int length = s.length();
        lines.size();
        // Used to decide whether a line is the first or last one.
        final int lastIndex = lines.size() - 1;
        final ArrayList result = new ArrayList<>();
        for (final Object item : iterable) {
            final int nextIndex = index + 1;
            // Guards against the index counter wrapping past Integer.MAX_VALUE.
            if (index < 0) {
                throw new ArithmeticException("Index overflow has happened.");
            }
            final String line = (String) item;
            String stripped;
            // A blank first or last line is dropped. Blank interior lines are kept and stripped
            // like any other.
            if (index != 0 && index != lastIndex || !StringUtils.isBlank(line)) {
                EqualityHelper.checkNotNullParameter(line, "<this>");
                if (indent < 0) {
                    final String message = StringConcat.concat(indent, "Requested character count ", " is less than zero.");
                    throw new IllegalArgumentException(message.toString());
                }
                // The cut is clamped to the line length, so a short interior line becomes ""
                // instead of throwing. For example, indent 4 on "  " gives substring(2), which is
                // "".
                int start = line.length();
                if (indent <= start) {
                    start = indent;
                }
                stripped = line.substring(start);
                EqualityHelper.checkNotNullExpressionValue(stripped, "this as java.lang.String).substring(startIndex)");
            } else {
                stripped = null;
            }
            if (stripped != null) {
                result.add(stripped);
            }
            index = nextIndex;
        }
        // Capacity is set to the input length as a size hint for the joined result.
        final StringBuilder builder = new StringBuilder(length);
        // Kept lines are joined with "\n" as the only separator, with no prefix or suffix.
        CollectionJoiner.joinTo(result, builder, "\n", "", "", -1, "...", null);
        final String string = builder.toString();
        EqualityHelper.checkNotNullExpressionValue(string, "mapIndexedNotNull { inde\u2026\"\\n\")\n        .toString()");
        return string;
    }
}
