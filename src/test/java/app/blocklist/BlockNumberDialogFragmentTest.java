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
import com.daldenia.vm.application.settings.SignedInUser;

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
        ShadowLooper.idleMainLooper();
        return ShadowAlertDialog.getLatestAlertDialog();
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
        assertEquals(0, UserAgentManager.getUseragent().mBlacklist.getCount());
        assertEquals(Boolean.TRUE, host.binding.emptyState);
    }
}
