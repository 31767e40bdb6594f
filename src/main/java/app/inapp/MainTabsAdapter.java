/*
 * Pager adapter whose pages are the tab names in tabNames, so getCount follows that list. getItem
 * returns a fragment cached by name, creating it once through createFragment. createFragment first
 * reuses a fragment of the matching type already known to the fragment manager, and only then
 * builds a new one, configured from settings, feature flags and the host fragment. An unknown name
 * yields null.
 */
package app.inapp;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.rcs.FeatureUtils;
import app.rcs.ProfileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class MainTabsAdapter
        extends FragmentPagerAdapter {

    /**
     * Keyed by tab name rather than index, so a name keeps its fragment even if its position
     * changes.
     */
    public final HashMap fragmentCache = new HashMap<>();

    public final ArrayList tabNames = new ArrayList();

    public final FragmentManager fragmentManager;
    public final InAppTabFragment host;
    /**
     * Consumed by the first Dialler fragment this adapter builds, then set to "".
     */
    public String dialedNumber;

    public MainTabsAdapter(FragmentManager fragmentManager, InAppTabFragment host, String dialedNumber) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.host = host;
        this.dialedNumber = dialedNumber;
    }

    @Override
    public final int getCount() {
        return tabNames.size();
    }

    @Override
    public final Fragment getItem(int index) {
        String name = (String) tabNames.get(index);
        Fragment f = (Fragment) fragmentCache.get(name);
        if (f == null) {
            f = createFragment(name);
            fragmentCache.put(name, f);
        }
        return f;
    }

    public final Fragment createFragment(String name) {
        Fragment fragment;
        // The first fragment of a matching type wins; Contacts and Recents each accept two types
        // because settings decide which one gets built.
        for (Fragment f : fragmentManager.getFragments()) {
            switch (name) {
                case "Contacts":
                    if (f instanceof InAppContactFragment) {
                        return (InAppContactFragment) f;
                    } else if (f instanceof InAppContactsFragment) {
                        return (InAppContactsFragment) f;
                    }
                    break;
                case "Recents":
                    if (f instanceof CallLogFragment) {
                        return (CallLogFragment) f;
                    } else if (f instanceof RecentsFragment) {
                        return (RecentsFragment) f;
                    }
                    break;
                case "Chatbots":
                    if (f instanceof ChatbotListFragment) {
                        return (ChatbotListFragment) f;
                    }
                    break;
                case "Messages":
                    if (f instanceof RecyclerFragment) {
                        return (RecyclerFragment) f;
                    }
                    break;
                case "Dialler":
                    if (f instanceof DialpadFragment) {
                        return (DialpadFragment) f;
                    }
                    break;
                case "Emergency":
                    if (f instanceof PlainDialpadFragment) {
                        return (PlainDialpadFragment) f;
                    }
            }
        }
        // If not found, create new.
        switch (name) {
            case "Contacts":
                // The setting defaults to true; the sticky-header version gets placement -1 and a
                // visible create button.
                if (ProfileUtils.getBoolean("use_sticky_headers_in_contact_list", true)) {
                    fragment = new InAppContactsFragment();
                    Bundle b1 = new Bundle();
                    b1.putInt(
                            "InAppFragmentBase_KEY_CREATE_BUTTON_PLACEMENT",
                            -1);
                    b1.putInt(
                            "InAppFragmentBase_KEY_CREATE_BUTTON_VISIBILITY",
                            View.VISIBLE);
                    fragment.setArguments(b1);
                } else {
                    fragment = InAppContactFragment.newInstance(
                            2,
                            -1,
                            0,
                            false);
                }
                break;
            case "Recents":
                if (FeatureUtils.useCallLog()) {
                    fragment = new CallLogFragment();
                } else {
                    RecentsFragment recentsFragment = new RecentsFragment();
                    // A new Recents fragment gets a scroll listener tied to the host.
                    if (recentsFragment.scrollListener == null) {
                        recentsFragment.scrollListener = new UnreadMarkScrollListener(host);
                    }
                    fragment = recentsFragment;
                }
                break;
            case "Chatbots":
                fragment = new ChatbotListFragment();
                break;
            case "Messages":
                fragment = new RecyclerFragment();
                break;
            case "Dialler":
                String number = dialedNumber;
                fragment = new DialpadFragment();
                Bundle b = new Bundle();
                b.putString("number", number);
                fragment.setArguments(b);
                // Cleared so a later Dialler fragment built here starts without the number.
                dialedNumber = "";
                break;
            case "Emergency":
                fragment = new PlainDialpadFragment();
                break;
            default:
                // Unknown names produce no fragment.
                fragment = null;
        }
        return fragment;
    }

    public final String getTabName(int index) {
        return (String) tabNames.get(index);
    }
}
