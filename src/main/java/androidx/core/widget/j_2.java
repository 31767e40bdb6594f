package androidx.core.widget;

/**
 * Marker interface of the app's static helper holder maps.ContactUtils (an R8-merged name in a
 * library package). It declares nothing; ContactUtils keeps its state in its own static fields.
 */
public interface j_2 {
}
