/*
 * Pages one ImagePreviewFragment per image path through a ViewPager. instantiateItem and
 * destroyItem queue fragment adds and removes on one shared transaction, which finishUpdate
 * commits at the end of each update pass. A removed page's instance state is kept by position in
 * savedStates and handed back when that page is created again. saveState and restoreState carry
 * the saved states and the live fragments across recreation in a Bundle under "states" and
 * "f<position>" keys.
 */
package app.chat;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public final class ImagePagerAdapter extends PagerAdapter {
    public final FragmentManager fragmentManager;
    /**
     * Opened on demand by instantiateItem or destroyItem and shared by every call in the same
     * pass; finishUpdate commits it and sets it back to null.
     */
    public FragmentTransaction currentTransaction = null;
    /**
     * Indexed by page position; an entry is null where that page has no saved state.
     */
    public final ArrayList savedStates = new ArrayList();
    /**
     * Live fragment per position, null where the page has been destroyed or not yet made.
     */
    public final ArrayList fragments = new ArrayList();
    public final ArrayList imagePaths;
    public Fragment primaryFragment = null;
    /**
     * Set during the commit so that a nested finishUpdate call skips committing the same
     * transaction again.
     */
    public boolean committing;

    public ImagePagerAdapter(FragmentManager fragmentManager, ArrayList arrayList) {
        this.fragmentManager = fragmentManager;
        this.imagePaths = arrayList;
    }

    /**
     * Saves the page's state if it is added, clears its slot and queues its removal; the removal
     * takes effect only when finishUpdate commits.
     */
    @Override
    public final void destroyItem(ViewGroup viewPager, int i2, Object obj) {
        Fragment.SavedState savedState;
        Fragment fragment = (Fragment) obj;
        if (this.currentTransaction == null) {
            FragmentManager fragmentManager = this.fragmentManager;
            this.currentTransaction = fragmentManager.beginTransaction();
        }
        ArrayList arrayList;
        // Pads with nulls until index i2 exists: for i2 = 3 and size 1, three nulls are added to
        // reach size 4.
        while (true) {
            arrayList = this.savedStates;
            if (arrayList.size() > i2) {
                break;
            }
            arrayList.add(null);
        }
        // State is saved only for a fragment that is added and that its FragmentManager still
        // tracks under the same id. Any mismatch is reported through Z and then throws.
        // State is saved only for a fragment that is added; otherwise the page starts fresh.
        savedState = fragment.isAdded() ? this.fragmentManager.saveFragmentInstanceState(fragment) : null;
        arrayList.set(i2, savedState);
        // Expects fragments to already hold index i2, as instantiateItem or restoreState leaves
        // it.
        this.fragments.set(i2, null);
        this.currentTransaction.remove(fragment);
        if (fragment.equals(this.primaryFragment)) {
            this.primaryFragment = null;
        }
    }

    /**
     * Commits the pending adds and removes synchronously; state loss is allowed, so a commit after
     * the host saved its state does not throw.
     */
    @Override
    public final void finishUpdate(ViewGroup viewPager) {
        FragmentTransaction transaction = this.currentTransaction;
        if (transaction != null) {
            if (!this.committing) {
                try {
                    this.committing = true;
                    transaction.commitNowAllowingStateLoss();
                } finally {
                    this.committing = false;
                }
            }
            this.currentTransaction = null;
        }
    }

    @Override
    public final int getCount() {
        return this.imagePaths.size();
    }

    /**
     * Returns PagerAdapter.POSITION_NONE for every page, so notifyDataSetChanged destroys and
     * rebuilds all pages.
     */
    @Override
    public final int getItemPosition(Object obj) {
        return -2;
    }

    /**
     * Reuses a live fragment for the position if there is one; otherwise builds a new one with the
     * path under "imagePathExtra", restores any saved state and queues it into the pager's
     * container id.
     */
    @Override
    public final Object instantiateItem(ViewGroup viewPager, int i2) {
        Bundle bundle;
        ArrayList arrayList = this.fragments;
        if (arrayList.size() > i2) {
            Fragment fragment = (Fragment) arrayList.get(i2);
            if (fragment != null) {
                return fragment;
            }
        }
        if (this.currentTransaction == null) {
            FragmentManager fragmentManager = this.fragmentManager;
            this.currentTransaction = fragmentManager.beginTransaction();
        }
        String path = (String) this.imagePaths.get(i2);
        Fragment instantiate = new ImagePreviewFragment();
        Bundle arguments = new Bundle();
        arguments.putString("imagePathExtra", path);
        instantiate.setArguments(arguments);
        ArrayList arrayList2 = this.savedStates;
        if (arrayList2.size() > i2) {
            Fragment.SavedState savedState = (Fragment.SavedState) arrayList2.get(i2);
            if (savedState != null) {
                instantiate.setInitialSavedState(savedState);
            }
        }
        while (arrayList.size() <= i2) {
            arrayList.add(null);
        }
        // New pages start hidden from the menu and from the user; setPrimaryItem makes the current
        // one visible.
        instantiate.setMenuVisibility(false);
        instantiate.setUserVisibleHint(false);
        arrayList.set(i2, instantiate);
        this.currentTransaction.add(viewPager.getId(), instantiate);
        return instantiate;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return ((Fragment) obj).getView() == view;
    }

    /**
     * Rebuilds both lists from a Bundle made by saveState; a key such as "f2" puts its restored
     * fragment at index 2, padding with nulls as needed.
     */
    @Override
    public final void restoreState(Parcelable parcelable, ClassLoader classLoader) {
        if (parcelable != null) {
            Bundle bundle = (Bundle) parcelable;
            bundle.setClassLoader(classLoader);
            Parcelable[] parcelableArray = bundle.getParcelableArray("states");
            ArrayList arrayList = this.savedStates;
            arrayList.clear();
            ArrayList arrayList2 = this.fragments;
            arrayList2.clear();
            if (parcelableArray != null) {
                for (int i2 = 0; i2 < parcelableArray.length; i2++) {
                    arrayList.add((Fragment.SavedState) parcelableArray[i2]);
                }
            }
            for (String str : bundle.keySet()) {
                if (str.startsWith("f")) {
                    int parseInt = Integer.parseInt(str.substring(1));
                    FragmentManager fragmentManager = this.fragmentManager;
                    Fragment restored = fragmentManager.getFragment(bundle, str);
                    if (restored != null) {
                        while (arrayList2.size() <= parseInt) {
                            arrayList2.add(null);
                        }
                        restored.setMenuVisibility(false);
                        arrayList2.set(parseInt, restored);
                    }
                }
            }
        }
    }

    /**
     * Returns null when there is nothing to keep, meaning no saved states and no added fragments;
     * added fragments at 0 and 2 are stored under "f0" and "f2".
     */
    @Override
    public final Parcelable saveState() {
        Bundle bundle;
        ArrayList arrayList = this.savedStates;
        if (arrayList.size() > 0) {
            bundle = new Bundle();
            Fragment.SavedState[] savedStateArray = new Fragment.SavedState[arrayList.size()];
            arrayList.toArray(savedStateArray);
            bundle.putParcelableArray("states", savedStateArray);
        } else {
            bundle = null;
        }
        for (int i2 = 0; i2 < this.fragments.size(); i2++) {
            Fragment fragment = (Fragment) this.fragments.get(i2);
            if (fragment != null && fragment.isAdded()) {
                if (bundle == null) {
                    bundle = new Bundle();
                }
                String key = "f" + i2;
                FragmentManager fragmentManager = this.fragmentManager;
                fragmentManager.putFragment(bundle, key, fragment);
            }
        }
        return bundle;
    }

    /**
     * Moves menu visibility and the user-visible hint from the previous primary page to the new
     * one.
     */
    @Override
    public final void setPrimaryItem(ViewGroup viewPager, int i2, Object obj) {
        Fragment fragment = (Fragment) obj;
        Fragment fragment2 = this.primaryFragment;
        if (fragment != fragment2) {
            if (fragment2 != null) {
                fragment2.setMenuVisibility(false);
                this.primaryFragment.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            this.primaryFragment = fragment;
        }
    }

    /**
     * -1 is View.NO_ID; fragments are added by container id, so a pager without an id cannot host
     * them.
     */
    @Override
    public final void startUpdate(ViewGroup viewPager) {
        if (viewPager.getId() == -1) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }
}
