package app.rollout;

/**
 * A rollout entry identified by its key; rollout entries are sorted by key.
 */
public class RolloutFlag implements RolloutItem {
    /**
     * Entries are ordered by this key, which is not checked for null.
     */
    public final String key;

    public RolloutFlag(String key) {
        this.key = key;
    }
}
