package app.nav;

import com.google.android.material.navigation.h_2;

/**
 * Adds no members; its whole contract comes from the extended interface.
 */
public interface NavigationMenuApi extends h_2 {
}
