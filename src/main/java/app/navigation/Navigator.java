package app.navigation;

import java.util.ArrayList;
import java.util.List;

/** Holds the history of destinations and the one on top. */
public final class Navigator {
    /** The destinations visited, oldest first. */
    public static final class History {
        public final ArrayList entries = new ArrayList();
    }

    public final History history = new History();
    public final List listeners = new ArrayList();
    public Entry top;

    /** Sets the destination shown on top; null when the history is empty. */
    public final void setTop(Entry entry) {
        // Changes only top: the history isn't touched and the listeners aren't called.
        this.top = entry;
    }
}
