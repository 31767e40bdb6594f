package app.inapp;

import androidx.viewpager.widget.ViewPager;

import app.rcs.ApplicationSettings;
import app.tabs.TabEntry;
import app.tabs.TabSelectionCallback;

/**
 * Kind 0 records the opened tab and refreshes the menu; any other kind moves the pager to the tab.
 */
public final class TabSelectListener implements TabSelectionCallback {

    public final int kind;
    public final Object target;

    public TabSelectListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onTabSelected(TabEntry tab) {
        switch (kind) {
            case 0: {
                InAppTabFragment self =  (InAppTabFragment) target;
                self.h0().invalidateOptionsMenu();
                // Saves the tab name, not its index, so the choice survives tab reordering.
                ApplicationSettings.putStringSetting(
                        "LATEST_TAB_OPEN", self.pagerAdapter.getTabName(tab.position));
                break;
            }
            default: {
                ViewPager pager = (ViewPager) target;
                pager.setCurrentItem(tab.position);
            }
        }
    }
}
