package app.navigation;

/** One destination in a navigator's history. */
public final class Entry {
    /**
     * Fixed at creation; a different destination needs a new Entry.
     */
    public final String route;

    public Entry(String route) {
        this.route = route;
    }
}
