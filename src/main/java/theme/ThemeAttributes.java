/*
 * Resolves three theme attributes and the screen density once from a Context and stores them in
 * final fields. Later code reads the fields instead of querying the theme again.
 */
package theme;

import android.content.Context;
import android.util.TypedValue;

import com.google.android.material.resources.MaterialAttributes;

/**
 * A cache of commonly used theme attributes.
 */
public final class ThemeAttributes {
    public final boolean hasFlag;
    public final int primaryAttr;
    public final int secondaryAttr;
    public final float density;

    public ThemeAttributes(Context context) {
        final TypedValue hasHeaderImage = MaterialAttributes.resolve(context,
                2130968923);

        // True only when the attribute resolves to a boolean whose data is non-zero. A missing
        // attribute, or one of any other type, gives false.
        hasFlag = hasHeaderImage != null
                && hasHeaderImage.type == TypedValue.TYPE_INT_BOOLEAN
                && hasHeaderImage.data != 0;

        TypedValue tv = MaterialAttributes.resolve(context,
                2130968922);
        // An attribute that does not resolve is stored as 0, here and for secondaryAttr below.
        primaryAttr = tv != null ? tv.data : 0;

        final TypedValue accent = MaterialAttributes.resolve(context,
                2130968818);
        secondaryAttr = accent != null ? accent.data : 0;

        density = context.getResources().getDisplayMetrics().density;
    }
}
