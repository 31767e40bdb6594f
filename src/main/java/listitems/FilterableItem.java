package listitems;

import java.io.Serializable;

/**
 * A list row that a search text can filter.
 */
public interface FilterableItem {
    /** Whether the row matches the filter (a lower-cased, trimmed search text). */
    default boolean matchesFilter(Serializable filter) {
        // Rows may override either method; overriding only matchesQuery also changes
        // matchesFilter.
        return matchesQuery(filter);
    }

    /** Same as {@link #matchesFilter}, under the name some rows implement. */
    default boolean matchesQuery(Serializable query) {
        return true;
    }
}
