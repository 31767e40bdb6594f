package app.tabs.pages;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pager adapter of a pager screen: each page shows the fragment of its PageItem, in the order the
 * items were added.
 */
public class PageAdapter extends FragmentPagerAdapter {
    /** The pages, in pager order. */
    public final ArrayList<PageItem> items = new ArrayList<>();

    public PageAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        return items.get(position).fragment;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /** Tells the pager that pages were added or removed. */
    public void notifyChanged() {
        notifyDataSetChanged();
    }
}
