package app.collect;

/**
 * Maps integers to Objects. Unlike a normal array of Objects,
 * there can be gaps in the indices.
 *
 * <p>This container keeps its mappings in an array data structure,
 * using a binary search to find keys.</p>
 *
 * <p>Removed entries are not compacted immediately; they are marked as
 * {@link #DELETED}. Such an entry can be re-used when a key is inserted at its
 * position, or all of them are compacted in a single garbage collection step.
 * This garbage collection is performed when the arrays need to grow or the map
 * size or an entry by index is accessed.</p>
 *
 * <p>Iterating with <code>valueAt(int)</code> over ascending values of the index
 * returns the values in the ascending order of their keys.</p>
 */
public final class SparseIntMap implements Cloneable {

    /**
     * Sentinel compared by identity. Any slot holding it reads as absent, so storing this object
     * as a real value makes that key look unmapped.
     */
    public static final Object DELETED = new Object();
    /**
     * True when some slots below mSize hold DELETED, so mSize may overcount the live mappings
     * until gc() runs.
     */
    public boolean garbage = false;

    /**
     * Creates a new map containing no mappings.
     */
    public SparseIntMap() {
        // Picks the first (1 << n) - 12 that reaches 40, then divides by 4 bytes per int: 52 / 4 =
        // 13 slots.
        int initialCapacity = 40;
        for (int n = 4; n < 32; n++) {
            initialCapacity = (1 << n) - 12;
            if (40 <= initialCapacity) {
                break;
            }
        }
        initialCapacity /= 4;

        keys = new int[initialCapacity];
        values = new Object[initialCapacity];
    }

    /**
     * Adds a mapping from the specified key to the specified value,
     * replacing the previous mapping from the specified key if there
     * was one.
     */
    public final void put(int key, Object value) {
        int i = mSize;

        // Fast path for an empty map or a key above the current last key: append without
        // searching. A DELETED slot at the end still keeps its key, so the ordering test stays
        // valid.
        if (i == 0 || key > keys[i - 1]) {
            // Compacting first may free enough room to avoid growing.
            if (garbage && i >= keys.length) {
                gc();
            }
            i = mSize;

            if (i >= keys.length) {
                // Same sizing as the constructor. From 13 slots: n = 14 * 4 = 56, and the first
                // candidate at or above that is 116, so 116 / 4 = 29 slots. If no candidate fits,
                // the size is exactly mSize + 1.
                int n = (i + 1) * (Integer.SIZE / 8);
                int newSize = n;
                for (int bits = 4; bits < 32; bits++) {
                    int candidate = (1 << bits) - 12;
                    if (n <= candidate) {
                        newSize = candidate;
                        break;
                    }
                }

                newSize /= (Integer.SIZE / 8);

                int[] nkeys = new int[newSize];
                Object[] nvalues = new Object[newSize];

                System.arraycopy(keys, 0, nkeys, 0, keys.length);
                System.arraycopy(values, 0, nvalues, 0, values.length);

                keys = nkeys;
                values = nvalues;
            }

            keys[i] = key;
            values[i] = value;
            mSize = i + 1;
        } else {
            putInternal(key, value);
        }
    }

    /**
     * Gets the Object mapped from the specified key, or the specified Object
     * if no such mapping has been made.
     */
    public final Object get(int key, Integer valueIfKeyNotFound) {
        // A DELETED slot counts as missing, as does a key that is not present.
        int i = ArraySearch.binarySearch(mSize, key, keys);
        if (i < 0 || values[i] == DELETED) {
            return valueIfKeyNotFound;
        } else {
            return values[i];
        }
    }

    /**
     * {@inheritDoc}
     *
     * <p>This implementation composes a string by iterating over its mappings. If
     * this map contains itself as a value, the string "(this Map)"
     * will appear in its place.
     */
    @Override
    public final String toString() {
        if (size() <= 0) {
            return "{}";
        }

        // Rough guess of 28 characters per entry, to limit buffer regrowth.
        StringBuilder buffer = new StringBuilder(mSize * 28);
        buffer.append('{');
        for (int i=0; i<mSize; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            if (garbage) {
                gc();
            }
            int key = keys[i];
            buffer.append(key);
            buffer.append('=');
            Object value = valueAt(i);
            // Guards against endless recursion when the map holds itself.
            if (value != this) {
                buffer.append(value);
            } else {
                buffer.append("(this Map)");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }

    /**
     * Returns the number of key-value mappings that this map currently stores,
     * compacting deleted entries first.
     */
    public final int size() {
        if (garbage) {
            gc();
        }

        return mSize;
    }

    /**
     * Given an index in the range <code>0...size()-1</code>, returns
     * the value from the <code>index</code>th key-value mapping that this
     * map stores.
     *
     * <p>The values corresponding to indices in ascending order are guaranteed
     * to be associated with keys in ascending order, e.g.,
     * <code>valueAt(0)</code> will return the value associated with the
     * smallest key and <code>valueAt(size()-1)</code> will return the value
     * associated with the largest key.</p>
     */
    public final Object valueAt(int index) {
        // Compacting first makes index count only live entries, in ascending key order.
        if (garbage) {
            gc();
        }

        return values[index];
    }

    @Override
    public final Object clone() {
        try {
            SparseIntMap clone = (SparseIntMap) super.clone();

            // Both arrays are copied, so later puts and compaction do not affect the original. The
            // values themselves are shared.
            clone.keys = keys.clone();
            clone.values = values.clone();

            return clone;
        } catch (CloneNotSupportedException cnse) {
            // Cannot occur, because this class implements Cloneable.
            throw new AssertionError(cnse);
        }
    }

    /**
     * Stable compaction: live entries keep their relative order, so keys stay sorted. A vacated
     * value slot is nulled so it no longer holds a reference.
     */
    public final void gc() {
        int o = 0;
        int[] keys = this.keys;
        Object[] values = this.values;
        int count = mSize;

        for (int i=0; i<count; i++) {
            Object val = values[i];

            if (val != DELETED) {
                if (i != o) {
                    keys[o] = keys[i];
                    values[o] = val;
                    values[i] = null;
                }

                o++;
            }
        }

        garbage = false;
        // Slots at or past mSize may keep stale keys. Every read is bounded by mSize.
        mSize = o;
    }

    public final void putInternal(int key, Object value) {
        int pos = ArraySearch.binarySearch(mSize, key, keys);
        if (pos >= 0) {
            values[pos] = value;
        } else {
            // A negative search result is the complement of the insertion point.
            pos = ~pos;

            // A deleted slot sitting exactly at the insertion point lies between the neighbouring
            // keys, so reusing it keeps the order without shifting.
            if (pos < mSize && values[pos] == DELETED) {
                keys[pos] = key;
                values[pos] = value;
                return;
            }

            // Compaction moves entries, so the insertion point found earlier is stale afterwards.
            if (garbage && mSize >= keys.length) {
                gc();

                // Search again because indices may have changed.
                pos = ~ArraySearch.binarySearch(mSize, key, keys);
            }

            if (mSize >= keys.length) {
                int n = (mSize + 1) * (Integer.SIZE / 8);
                int newSize = n;
                for (int bits = 4; bits < 32; bits++) {
                    int candidate = (1 << bits) - 12;
                    if (n <= candidate) {
                        newSize = candidate;
                        break;
                    }
                }

                newSize /= (Integer.SIZE / 8);

                int[] nkeys = new int[newSize];
                Object[] nvalues = new Object[newSize];

                System.arraycopy(keys, 0, nkeys, 0, keys.length);
                System.arraycopy(values, 0, nvalues, 0, values.length);

                keys = nkeys;
                values = nvalues;
            }

            // Shifts the tail right by one to open slot pos. Nothing is shifted when appending.
            if (mSize - pos != 0) {
                System.arraycopy(keys, pos, keys, pos+1, mSize-pos);
                System.arraycopy(values, pos, values, pos+1, mSize - pos);
            }

            keys[pos] = key;
            values[pos] = value;
            mSize++;
        }
    }

    public int[] keys;
    public Object[] values;
    public int mSize;
}
