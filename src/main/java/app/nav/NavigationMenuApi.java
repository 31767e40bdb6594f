/*
 * Marker interface that adds nothing to the navigation bar's item-selected listener.
 */
package app.nav;

import com.google.android.material.navigation.NavigationBarView;

public interface NavigationMenuApi extends NavigationBarView.OnItemSelectedListener {
}
