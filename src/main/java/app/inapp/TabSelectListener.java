/*
 * Tab selection listener with two modes: kind 0 refreshes the options menu of an InAppTabFragment
 * and saves the selected tab's name under LATEST_TAB_OPEN, while any other kind moves a ViewPager
 * to the tab's position. Unselect and reselect do nothing.
 */
package app.inapp;

import androidx.viewpager.widget.ViewPager;

import app.rcs.ApplicationSettings;
import com.google.android.material.tabs.TabLayout;


public final class TabSelectListener implements TabLayout.OnTabSelectedListener {

    public final int kind;
    public final Object target;

    public TabSelectListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        switch (kind) {
            case 0: {
                InAppTabFragment self =  (InAppTabFragment) target;
                self.requireActivity().invalidateOptionsMenu();
                // The tab's name is saved rather than its position, looked up through the pager
                // adapter.
                ApplicationSettings.putStringSetting(
                        "LATEST_TAB_OPEN", self.pagerAdapter.getTabName(tab.getPosition()));
                break;
            }
            default: {
                ViewPager pager = (ViewPager) target;
                // Tab positions are assumed to match pager page indices.
                pager.setCurrentItem(tab.getPosition());
            }
        }
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }
}
