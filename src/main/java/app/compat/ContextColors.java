package app.compat;

import android.content.Context;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

/**
 * Colour look-ups on a context: a colour resource in the context's theme, or a theme attribute
 * resolved to its colour.
 */
public final class ContextColors {

    private ContextColors() {
    }

    /** The colour of a colour resource, themed by the context. */
    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * The colour a theme attribute points at. An attribute that holds a colour resource gives that
     * resource's colour; one that isn't set gives 0.
     */
    public static int resolveColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        // The true argument follows references, so resourceId names the final resource.
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return 0;
        }
        // A colour resource, or the default colour of a state list.
        if (value.resourceId != 0) {
            return ContextCompat.getColor(context, value.resourceId);
        }
        // A literal colour is held in data. A set transparent colour also gives 0, the same as an
        // unset attribute.
        return value.data;
    }
}
