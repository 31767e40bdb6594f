package app.nav;

import com.google.android.material.navigation.g;

/**
 * Adds no members; its whole contract comes from the extended interface.
 */
public interface NavigationMenuItemApi extends g {
}
