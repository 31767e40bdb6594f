/*
 * These tests open MainActivity after a signed-in start, setting values on the AndroidWFC profile
 * first. open clears ProfileUtils caches so those values are read, then builds the activity and
 * runs pending main-looper work. One test follows the update prompt to the view intent it starts
 * and checks that a reopened screen shows no new prompt. The other reads the status text before
 * and after registration is turned off.
 */
package app.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.daldenia.rcssdk.RcsProfile;
import com.daldenia.vm.application.R;
import com.daldenia.vm.application.SignedInUser;
import com.daldenia.vm.application.settings.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import app.engine.UserAgentManager;
import app.rcs.ProfileUtils;

/** Area A: what every main screen shows of the client itself (update prompt, connection status bar). */
@RunWith(RobolectricTestRunner.class)
public class ClientStatusTest {
    /**
     * Only compared with the started intent's data; the test opens no connection to it.
     */
    private static final String UPDATE_URL = "https://updates.example.org/raintalk";

    private static RcsProfile profile() {
        return UserAgentManager.getUseragent().profile("AndroidWFC");
    }

    private static ActivityController<MainActivity> open() {
        // Clearing first makes the new screen read values set on the profile after start.
        ProfileUtils.clearCaches();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    // A23 recommended update: the prompt opens the operator's update page and is not shown again for that version
    @Test
    public void recommendedUpdateOpensUpdatePageOnce() {
        SignedInUser.start();
        profile().setInt("recommended_client_version", 200);
        profile().setString("client_update_url", UPDATE_URL);
        ActivityController<MainActivity> controller = open();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The started intent carries the view intent in EXTRA_INTENT, so the assertions look
        // inside it.
        Intent next = shadowOf(controller.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(Uri.parse(UPDATE_URL), next.getData());
        // The first screen is torn down before the second open, so any prompt the reopened screen
        // shows becomes the latest dialog.
        controller.pause().stop().destroy();
        open();
        // The same instance as before means the reopened screen showed no prompt of its own.
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
    }

    // A24 connection status bar: shows "registered", and follows the user agent when registration stops
    @Test
    public void statusBarFollowsRegistration() {
        SignedInUser.start();
        profile().setInt("show_status_bar_in_app", 1);
        MainActivity screen = open().get();
        TextView status = screen.findViewById(R.id.settings_status_textview);
        assertEquals(screen.getString(R.string.status_registered), status.getText().toString());
        assertTrue(status.isShown());
        UserAgentManager.getUseragent().setRegistrationEnabled(false);
        SignedInUser.settle();
        // Running five seconds of main-looper time lets delayed work finish before the text is
        // read.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(screen.getString(R.string.status_starting), status.getText().toString());
    }
}
