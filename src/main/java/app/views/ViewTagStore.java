package app.views;

import android.content.res.ColorStateList;
import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;

import java.util.WeakHashMap;

/**
 * View helpers shared by the app's widgets: a weak map for state kept per view (so it goes away
 * with the view) and the compat setters for tints and accessibility delegates.
 */
public final class ViewTagStore {
    /** State kept per view; the three names are the same map, used by different callers. */
    public static final WeakHashMap tags = new WeakHashMap();
    /**
     * These are aliases of tags, not copies: a put through any of the three names shows in all.
     * Keys are held weakly but values are not, so a value that refers to its own view keeps the
     * entry alive. WeakHashMap is not synchronized.
     */
    public static final WeakHashMap viewMap = tags;
    public static final WeakHashMap weakMap = tags;

    private ViewTagStore() {
    }

    /** Sets the view's background tint, also on API levels where the view lacks the method. */
    public static void setBackgroundTintList(View view, ColorStateList tint) {
        ViewCompat.setBackgroundTintList(view, tint);
    }

    /** Sets the view's accessibility delegate; null removes it. */
    public static void setDelegate(View view, AccessibilityDelegateCompat delegate) {
        ViewCompat.setAccessibilityDelegate(view, delegate);
    }
}
