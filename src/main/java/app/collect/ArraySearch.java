package app.collect;

/** Binary search over the used part of a sorted int array. */
public final class ArraySearch {
    private ArraySearch() {
    }

    /**
     * Searches the first size entries of array for value. Returns its index when found, otherwise
     * the complement of the index where it would be inserted (always negative).
     */
    public static int binarySearch(int size, int value, int[] array) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            // The unsigned shift keeps mid correct even when lo + hi overflows int.
            final int mid = (lo + hi) >>> 1;
            final int midVal = array[mid];
            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        // Searching 5 in {1, 3, 7} ends with lo 2 and returns -3, and ~(-3) gives back 2. A size
        // of 0 returns -1.
        return ~lo;
    }
}
