/*
 * Two-way lookup between datatransport Priority values and ints, filled once in the static block:
 * DEFAULT is 0, VERY_LOW 1 and HIGHEST 2. A priority that is not listed makes toIntValue throw
 * IllegalStateException, and an unknown int makes fromIntValue throw IllegalArgumentException.
 */
package app.priority;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.google.android.datatransport.Priority;

import java.util.HashMap;

public abstract class PriorityMapping {
    public static final HashMap<Priority, Integer> valueByPriority = new HashMap<>();
    public static final SparseArray<Priority> priorityByValue = new SparseArray<>();

    public static int toIntValue(@NonNull Priority priority) {
        Integer value = valueByPriority.get(priority);
        if (value == null) {
            throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
        }

        return value;
    }

    @NonNull
    public static Priority fromIntValue(int priorityValue) {
        Priority priority = priorityByValue.get(priorityValue);

        if (priority == null) {
            throw new IllegalArgumentException("Unknown Priority for value " + priorityValue);
        }

        return priority;
    }

    static {
        valueByPriority.put(Priority.DEFAULT, 0);
        valueByPriority.put(Priority.VERY_LOW, 1);
        valueByPriority.put(Priority.HIGHEST, 2);

        // Reverse entries are built from the forward map, so each int maps back to the Priority
        // that produced it.
        for (Priority priority : valueByPriority.keySet()) {
            priorityByValue.append(valueByPriority.get(priority), priority);
        }
    }
}
