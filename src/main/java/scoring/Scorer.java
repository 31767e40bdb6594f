package scoring;

/** Gives an item a score; SortingComparator orders items by descending score. */
public interface Scorer {
    /**
     * Higher scores sort earlier in SortingComparator.
     */
    int score(Object item);
}
