/*
 * Compares two BaseMessage objects by date when built with kind 7, so a sort with it puts the
 * oldest message first.
 */
package sorting;

import java.util.Comparator;

import app.messaging2.BaseMessage;

/**
 * Orders native messages; the kind picks the order (7: by date, oldest first).
 */
public final class MessageComparator implements Comparator<Object> {
    public final int kind;

    public MessageComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        switch (kind) {
            case 7:
                return ((BaseMessage) first).date.compareTo(((BaseMessage) second).date);
            default:
                // Any other kind throws on the first comparison, so sorting with it fails.
                throw new IllegalStateException("no message order of kind " + kind);
        }
    }
}
