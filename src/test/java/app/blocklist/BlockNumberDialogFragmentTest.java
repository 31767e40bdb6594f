/*
 * Robolectric tests of the block-number dialog shown over a live blocklist screen. The show helper
 * attaches the dialog through the host's fragment manager and drains the main looper before
 * fetching it. Each test starts the signed-in user before building the host. After the positive
 * button, the tests read the outcome from the user agent's blacklist and from the host's adapter
 * or empty-state flag.
 */
package app.blocklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.daldenia.rcssdk.RcsBlacklist;
import com.daldenia.vm.application.R;
import com.daldenia.vm.application.blacklist.BlacklistActivity;
import com.daldenia.vm.application.SignedInUser;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import app.engine.UserAgentManager;

/** Area F: the block / unblock dialog, shown over the blocklist screen (its change listener). */
@RunWith(RobolectricTestRunner.class)
public class BlockNumberDialogFragmentTest {

    private static AlertDialog show(BlacklistActivity host, BlockNumberDialogFragment dialog) {
        dialog.show(host.getSupportFragmentManager(), "block");
        // The dialog is committed through a fragment transaction that runs on the main looper, so
        // idling first lets getLatestAlertDialog return this dialog rather than null or an earlier
        // one.
        ShadowLooper.idleMainLooper();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    // F14 block dialog: of two numbers the user unticks one; it stays unticked on rebind, and only the other is blocked and listed
    @Test
    public void blocksTheTickedNumbers() {
        SignedInUser.start();
        BlacklistActivity host = Robolectric.buildActivity(BlacklistActivity.class).setup().get();
        BlockNumberDialogFragment fragment = BlockNumberDialogFragment.newInstanceForNumbers("Carol", null,
                new ArrayList<>(Arrays.asList("+27821110003", "+27821110004")), true);
        AlertDialog dialog = show(host, fragment);
        RecyclerView numbers = fragment.binding.recyclerView;
        // A RecyclerView creates no view holders until it is measured and laid out; without this
        // pass, findViewHolderForAdapterPosition(1) would return null. The 1080 by 1920 bounds
        // leave room for both rows.
        numbers.measure(0, 0);
        numbers.layout(0, 0, 1080, 1920);
        ((CheckBox) numbers.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.number_check)).performClick();
        // The unticked number stays unticked when its row binds again.
        numbers.getAdapter().notifyDataSetChanged();
        // The rows are rebound only on the next layout after notifyDataSetChanged, so this pass
        // makes the assertion read the rebound row at position 1.
        numbers.measure(0, 0);
        numbers.layout(0, 0, 1080, 1920);
        assertFalse(((CheckBox) numbers.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.number_check)).isChecked());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets any work posted by the click run before the blacklist is read.
        ShadowLooper.idleMainLooper();
        RcsBlacklist blacklist = UserAgentManager.getUseragent().mBlacklist;
        // One entry and one listed row mean only the number still ticked at position 0 was added.
        assertEquals(1, blacklist.getCount());
        assertTrue(blacklist.isBlocked("+27821110003"));
        assertFalse(blacklist.isBlocked("+27821110004"));
        assertEquals(1, host.adapter.getItemCount());
    }

    // F14 harmless mistake: a number left empty is not blocked and the blocklist stays empty
    @Test
    public void emptyNumberIsNotBlocked() {
        SignedInUser.start();
        BlacklistActivity host = Robolectric.buildActivity(BlacklistActivity.class).setup().get();
        AlertDialog dialog = show(host, BlockNumberDialogFragment.newInstanceForNumbers(null, null,
                new ArrayList<>(Arrays.asList("")), true));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // No entries and an empty state set to TRUE mean the empty string was not stored as a
        // blank entry.
        assertEquals(0, UserAgentManager.getUseragent().mBlacklist.getCount());
        assertEquals(Boolean.TRUE, host.binding.emptyState);
    }
}
