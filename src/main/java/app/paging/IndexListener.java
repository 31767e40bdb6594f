package app.paging;

/** Told the new index whenever the selected index changes. */
public interface IndexListener {
    /**
     * Receives the index after the change, not the previous one.
     */
    void onIndexChanged(int index);
}
