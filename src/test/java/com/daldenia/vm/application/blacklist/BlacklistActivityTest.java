/*
 * Blocks one number for the signed-in user, opens the blocklist screen from MainActivity the way a
 * user taps through, and drives its RecyclerView and the confirmation dialog. openBlocklist and
 * list are package-visible helpers. The block is made before the screen opens, so the list shows
 * it from creation, and the unblock is checked both in the user agent and on the screen.
 */
package com.daldenia.vm.application.blacklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldenia.vm.application.R;
import com.daldenia.vm.application.settings.MainActivity;
import com.daldenia.vm.application.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import app.engine.UserAgentManager;

/** Area F: the blocklist screen, opened from the main settings screen. */
@RunWith(RobolectricTestRunner.class)
public class BlacklistActivityTest {
    static final String BLOCKED = "+27821110002";

    /** Opens the main settings and taps the blocklist row. */
    static BlacklistActivity openBlocklist() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // performClick returns true only when the row has a click listener, so this also checks
        // that the row is wired.
        assertTrue(main.findViewById(R.id.textual_settings_item_blacklist_settings).performClick());
        // The started intent is reused as-is, so BlacklistActivity receives whatever extras
        // MainActivity put on it.
        Intent next = shadowOf(main).getNextStartedActivity();
        BlacklistActivity blocklist = Robolectric.buildActivity(BlacklistActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        return blocklist;
    }

    static RecyclerView list(BlacklistActivity activity) {
        RecyclerView list = activity.binding.recyclerView;
        // measure(0, 0) passes unspecified specs, then layout fixes a 1080 by 1920 box. This binds
        // the visible rows, so findViewHolderForAdapterPosition(0) returns a holder rather than
        // null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    // F13 blocklist screen: a blocked number is listed; tapping its row and confirming unblocks it; the empty message
    // shows then
    @Test
    public void blockedNumberListedAndUnblocked() {
        SignedInUser.start();
        UserAgentManager.getUseragent().mBlacklist.block(BLOCKED, "Bob");
        BlacklistActivity activity = openBlocklist();
        RecyclerView list = list(activity);
        assertEquals(1, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("Bob", ((TextView) row.itemView.findViewById(R.id.contact_name_view)).getText().toString());
        assertTrue(row.itemView.performClick());
        ShadowLooper.idleMainLooper();
        // The row click opens a confirmation dialog rather than unblocking at once; its positive
        // button does the unblock.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, UserAgentManager.getUseragent().mBlacklist.getCount());
        // The binding's flag changes at once; the empty message and the list are checked only
        // after another idle, once the views reflect it.
        assertEquals(Boolean.TRUE, activity.binding.emptyState);
        ShadowLooper.idleMainLooper();
        assertTrue(activity.findViewById(R.id.empty_msg).isShown());
        assertFalse(list.isShown());
    }
}
