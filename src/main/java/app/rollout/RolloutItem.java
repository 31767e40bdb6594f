package app.rollout;

/**
 * A rollout entry attached to crash reports (SortComparator mode 3 orders them).
 */
public interface RolloutItem {
}
