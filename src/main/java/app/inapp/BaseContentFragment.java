/*
 * Abstract fragment that, when the profile enables missed indicators, listens to the user agent's
 * combined message and call log dataset. It answers every item change by updating tabs and, when
 * call log access is missing, also reloading content. Static helpers resolve the default tab name
 * and check the profile's page list against a set of allowed items.
 */
package app.inapp;

import com.daldenia.vm.application.R;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.material.badge.BadgeDrawable;
import app.engine.UserAgentManager;
import app.rcs.ApplicationSettings;
import app.rcs.FeatureUtils;
import app.rcs.ProfileUtils;
import app.settings.DefaultSettings;
import app.compat.ContextColors;

import com.daldenia.rcssdk.RcsAbstractView;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsLogDataset;
import com.daldenia.rcssdk.RcsUseragent;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Base class for the in-app content fragment: picks the default tab, checks the
 * configured navigation items and refreshes the unread indicators.
 */
public abstract class BaseContentFragment extends androidx.fragment.app.Fragment implements RcsAbstractView.IRcsAbstractView {
    /**
     * Stays null when indicators are off or no user agent exists, which lets onDestroy skip
     * unregistering.
     */
    public RcsLogDataset messageDataset = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // enable the options menu
        setHasOptionsMenu(true);

        if (ProfileUtils.shouldShowMissedIndicators()) {
            RcsUseragent useragent = UserAgentManager.getUseragent();
            if (useragent != null) {
                RcsLogDataset dataset = useragent.mDatabase.getMessageAndCallLogDataset();
                messageDataset = dataset;
                dataset.addListener(this);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if(messageDataset != null) {
            // Removing the listener added in onCreate stops dataset callbacks into a destroyed
            // fragment.
            messageDataset.removeListener(this);
            messageDataset = null;
        }
    }

    public abstract BaseListFragment createPagerAdapter();

    public abstract void updateTabs();

    public abstract void handleIntent(Intent intent);

    public abstract void reloadContent();

    /**
     * Shows the badge as a dot with no number, in the secondary white colour, shifted horizontally
     * by the given value; a null badge is only logged.
     */
    public final void setupBadge(BadgeDrawable badge, int position) {
        if (badge != null) {
            badge.setVisible(true, false);
            badge.clearNumber();
            badge.setBadgeTextColor(ContextColors.getColor(requireContext(),
                                    R.color.pal_white_secondary_enabled));
            badge.setHorizontalOffset(position);
        } else {
             RcsLog.e("InAppContentFragmentB", "setupBadge NULL badge");
        }
    }

    /**
     * With show_latest_tab on (its default) the saved LATEST_TAB_OPEN setting is preferred,
     * falling back to the profile's default_page and then to Recents; with it off only
     * default_page is read.
     */
    public static String getDefaultTabName() {
        String page;

        if (ProfileUtils.getBoolean("show_latest_tab", true)) {
            page = ApplicationSettings.getStringSetting("LATEST_TAB_OPEN", ProfileUtils.getString("default_page", "Recents"));
        } else {
            page = ProfileUtils.getString("default_page", "Recents");
        }

        // An empty or null result from either branch becomes Recents.
        if (TextUtils.isEmpty(page)) {
            RcsLog.e("InAppContentFragmentB", "getDefaultTabName default tab empty or null");
            page = "Recents";
        }

        return page;
    }

    @Override
    public final void onItemAdded(int i, int i2, int i3) {
        refreshContent();
    }

    @Override
    public final void onItemRemoved(int position, int itemCount, int group) {
        refreshContent();
    }

    @Override
    public final void onItemUpdated(int i, int i2, int i3) {
        refreshContent();
    }

    @Override
    public final void onViewDetached() {}

    /**
     * Does nothing unless missed indicators are enabled, and reloads content only when call log
     * access is missing.
     */
    public final void refreshContent() {
        if (ProfileUtils.shouldShowMissedIndicators()) {
            updateTabs();
            if (!FeatureUtils.hasCallLogAccess()) {
                reloadContent();
            }
        }
    }

    /**
     * Returns the show_pages profile array, with DEFAULT_PAGES as its default, as a list only if
     * it is non-empty and every entry is in the allowed list; otherwise it returns null. For
     * example, allowed [Recents, Contacts] with config [Recents, Chat] gives null.
     */
    public static List getNavigationItems(List list) {
        String[] configArray = ProfileUtils.getStringArray("show_pages", DefaultSettings.DEFAULT_PAGES);

        Collection result = Arrays.asList(configArray);
        if (result.isEmpty()) {
            RcsLog.w("InAppContentFragmentB", "getNavigationItems profile config is empty");
            return null;
        }

        for (Object item : result) {
            String str = (String) item;
            if (!list.contains(str)) {
                RcsLog.e("InAppContentFragmentB", "getNavigationItems invalid item in profile: %s", str);
                return null;
            }
        }

        // The list is a fixed-size view over the config array.
        return (List) result;
    }
}
