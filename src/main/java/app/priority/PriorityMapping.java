package app.priority;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import app.transport.RequestPriority;

import java.util.HashMap;

/**
 * Two-way table between priorities and integer codes, filled once in the static initializer.
 */
public abstract class PriorityMapping {
    public static final HashMap<RequestPriority, Integer> valueByPriority = new HashMap<>();
    public static final SparseArray<RequestPriority> priorityByValue = new SparseArray<>();

    public static int toIntValue(@NonNull RequestPriority priority) {
        Integer value = valueByPriority.get(priority);
        // A priority absent from the table throws instead of yielding a default.
        if (value == null) {
            throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
        }

        return value;
    }

    @NonNull
    public static RequestPriority fromIntValue(int priorityValue) {
        RequestPriority priority = priorityByValue.get(priorityValue);

        // Codes outside the table, such as 3 here, throw.
        if (priority == null) {
            throw new IllegalArgumentException("Unknown Priority for value " + priorityValue);
        }

        return priority;
    }

    static {
        // Codes must stay distinct; the reverse table is built from these, and a duplicate would
        // keep only one priority.
        valueByPriority.put(RequestPriority.DEFAULT, 0);
        valueByPriority.put(RequestPriority.VERY_LOW, 1);
        valueByPriority.put(RequestPriority.HIGHEST, 2);

        for (RequestPriority priority : valueByPriority.keySet()) {
            priorityByValue.append(valueByPriority.get(priority), priority);
        }
    }
}
