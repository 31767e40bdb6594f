/*
 * Accumulates per-index results for one named condition. Each addResult call sets presence and
 * flag bits, keeps the largest truncated timestamp per index, and adds list values. How list
 * values are added depends on the result kind and on the owner's DEDUPLICATE_TIMESTAMPS setting
 * for this name. A tracker starts empty from the two-argument constructor, or the seven-argument
 * constructor rebuilds it from earlier bitsets and timestamps and marks it as not new.
 */
package app.metrics;

import collection.IndexMap;

import com.google.android.gms.internal.measurement.o1_2;
import com.google.android.gms.internal.measurement.p3_2;
import com.google.android.gms.internal.measurement.t0_2;
import com.google.android.gms.internal.measurement.z0_2;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

public final class ConditionEventTracker {
    public final ConditionEvaluator owner;

    public final BitSet flagBits;
    public final BitSet presenceBits;

    /**
     * Maps each index to the largest value recorded for it after division by 1000.
     */
    public final IndexMap timestamps;

    /**
     * Maps each index to a list of values, each divided by 1000, which addResult appends to,
     * empties or replaces.
     */
    public final IndexMap timestampLists;

    /**
     * True only for trackers built empty; the restoring constructor sets it to false.
     */
    public final boolean isNew;

    /**
     * Stays null unless the restoring constructor receives a value; the field is public and can be
     * reassigned.
     */
    public o1_2 cachedResult;
    public final String name;

    public ConditionEventTracker(ConditionEvaluator owner, String str) {
        this.owner = owner;
        this.name = str;
        this.isNew = true;
        this.flagBits = new BitSet();
        this.presenceBits = new BitSet();
        this.timestamps = new IndexMap();
        this.timestampLists = new IndexMap();
    }

    public final void addResult(FilterResult result) {
        int i;
        switch (result.kind) {
            case 0:
                // The bit and map index comes from the value, read as t0_2 when kind is 0 and as
                // z0_2 for any other kind.
                i = ((t0_2) result.value).s();
                break;
            default:
                i = ((z0_2) result.value).o();
                break;
        }
        Boolean bool = result.presence;
        // A null presence or flag leaves the bit that an earlier result set unchanged.
        if (bool != null) {
            this.presenceBits.set(i, bool.booleanValue());
        }
        Boolean bool2 = result.flagValue;
        if (bool2 != null) {
            this.flagBits.set(i, bool2.booleanValue());
        }
        Long timestamp = result.timestamp;
        if (timestamp != null) {
            Long previous = (Long) this.timestamps.getOrDefault(Integer.valueOf(i), null);
            // Integer division truncates, so 5999 becomes 5. A later 5500 also gives 5, which is
            // not greater, so the stored value stays.
            long longValue = timestamp.longValue() / 1000;
            if (previous == null || longValue > previous.longValue()) {
                this.timestamps.put(Integer.valueOf(i), Long.valueOf(longValue));
            }
        }
        Long listValue = result.listValue;
        if (listValue != null) {
            List list = (List) this.timestampLists.getOrDefault(Integer.valueOf(i), null);
            if (list == null) {
                list = new ArrayList();
                this.timestampLists.put(Integer.valueOf(i), list);
            }
            boolean replace;
            // Non-zero kinds empty the list first, so the list keeps only their newest value,
            // while kind-0 values pile up.
            switch (result.kind) {
                case 0:
                    replace = false;
                    break;
                default:
                    replace = true;
                    break;
            }
            if (replace) {
                list.clear();
            }
            p3_2.a();
            ConditionEvaluator evaluator = this.owner;
            // The setting is looked up under this tracker's name. When it is on, a kind-0 value
            // whose A() returns true also empties the list before adding.
            if (((MetricsService) evaluator.host).config.isEnabled(this.name, MetricsFlags.DEDUPLICATE_TIMESTAMPS)) {
                boolean clearAll;
                switch (result.kind) {
                    case 0:
                        clearAll = ((t0_2) result.value).A();
                        break;
                    default:
                        clearAll = false;
                        break;
                }
                if (clearAll) {
                    list.clear();
                }
            }
            p3_2.a();
            // With the setting on, a value already in the list is not added again, so [5] plus
            // 5999 stays [5]; with it off the list becomes [5, 5].
            if (((MetricsService) evaluator.host).config.isEnabled(this.name, MetricsFlags.DEDUPLICATE_TIMESTAMPS)) {
                long longValue2 = result.listValue.longValue() / 1000;
                if (!list.contains(Long.valueOf(longValue2))) {
                    list.add(Long.valueOf(longValue2));
                }
            } else {
                list.add(Long.valueOf(result.listValue.longValue() / 1000));
            }
        }
    }

    public ConditionEventTracker(ConditionEvaluator owner, String str, o1_2 cachedResult, BitSet bitSet, BitSet bitSet2,
            IndexMap timestamps, IndexMap lastTimestamps) {
        this.owner = owner;
        this.name = str;
        // The caller's BitSet and IndexMap objects are stored as they are, so later addResult
        // calls change those same objects.
        this.flagBits = bitSet;
        this.presenceBits = bitSet2;
        this.timestamps = timestamps;
        this.timestampLists = new IndexMap();
        // Each stored timestamp becomes a one-element list, which later addResult calls append to
        // or replace.
        for (Integer num : (Iterable<Integer>) lastTimestamps.keySet()) {
            ArrayList arrayList = new ArrayList();
            arrayList.add((Long) lastTimestamps.getOrDefault(num, null));
            this.timestampLists.put(num, arrayList);
        }
        this.isNew = false;
        this.cachedResult = cachedResult;
    }
}
