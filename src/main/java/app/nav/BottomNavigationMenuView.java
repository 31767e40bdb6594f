/*
 * Material navigation item view that supplies fixed resource ids for its item layout and default
 * margin.
 */
package app.nav;

import android.content.Context;

import com.google.android.material.navigation.NavigationBarItemView;

public final class BottomNavigationMenuView extends NavigationBarItemView {
  public BottomNavigationMenuView(Context context) {
    super(context);
  }

  @Override
  public int getItemLayoutResId() {
    return 2131558502;
  }

  @Override
  public int getItemDefaultMarginResId() {
    return 2131165300;
  }
}
