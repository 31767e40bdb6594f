/*
 * Base for list fragments that refresh when the contacts provider changes and that show or hide an
 * empty-state view. A contacts observer registered in onCreate posts a debounced refresh while the
 * fragment is resumed. Otherwise it sets a pending flag that onResume replays. Subclasses supply
 * the layout and may override isEmptyStateShown and refresh, which by default only updates the
 * empty view.
 */
package app.inapp;

import android.content.ContentResolver;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.daldenia.vm.application.R;

import app.setup2.PermissionChecker;
import app.rcs.ProfileUtils;

public abstract class BaseListFragment extends Fragment
{
    /**
     * Layout inflated in onCreateView; it may contain a view with id empty_view, which
     * onViewCreated picks up.
     */
    public abstract int getLayoutId();

    public boolean isEmptyViewEnabled() {
        return true;
    }

    /**
     * Set from the profile setting alone in onCreateView, then on each resume from that setting
     * combined with isEmptyViewEnabled.
     */
    public boolean showEmptyView = false;
    public View emptyView = null;

    /**
     * Set by the content observer when a change arrives while the fragment is not resumed;
     * onResume replays it and clears it.
     */
    public boolean pendingRefresh = false;

    public final Handler handler = new Handler();
    /**
     * Runnable the observer posts with a 250 ms delay; removing any earlier post first turns a
     * burst of changes into one refresh.
     */
    public final ViewActionRunnable refreshRunnable = new ViewActionRunnable(0x1, this);
    public final ContentChangeObserver contentObserver = new ContentChangeObserver(this, handler, 0x0);

    public void refresh()
    {
        updateEmptyView();
    }

    public boolean isEmptyStateShown()
    {
        return false;
    }

    public void onPrepareEmptyView()
    {
    }

    public void onReleaseEmptyView()
    {
    }

    public void onLoadStarted()
    {
    }

    public void onLoadFinished()
    {
    }

    /**
     * Does nothing until onViewCreated has found the empty view and showEmptyView is true; after
     * that the view is visible only when the subclass reports an empty state.
     */
    public final void updateEmptyView()
    {
        if (emptyView == null || ! showEmptyView) {
            return;
        }

        if (isEmptyStateShown()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        ContentResolver contentResolver;

        // The observer is registered only when contacts read permission is granted, and it watches
        // the contacts URI without descendants.
        if (PermissionChecker.isGranted("android.permission.READ_CONTACTS")){
            contentResolver = requireContext().getContentResolver();
            contentResolver.registerContentObserver(ContactsContract.Contacts.CONTENT_URI, false, contentObserver);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        showEmptyView = ProfileUtils.getBoolean("show_list_empty_view", true);

        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        emptyView = view.findViewById(R.id.empty_view);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        requireContext().getContentResolver().unregisterContentObserver(contentObserver);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if (pendingRefresh) {
            // Replays a change that arrived while the fragment was not resumed by calling the
            // observer directly.
            contentObserver.onChange(true);
            pendingRefresh = false;
        }

        // Both the profile setting and the subclass switch must allow the empty view; for example,
        // a subclass returning false from isEmptyViewEnabled keeps it off whatever the setting
        // says.
        showEmptyView = ProfileUtils.getBoolean("show_list_empty_view", true)  && isEmptyViewEnabled();
        updateEmptyView();
    }
}
