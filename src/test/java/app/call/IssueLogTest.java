package app.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import com.daldenia.vm.application.R;
import com.daldenia.vm.application.SignedInUser;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.engine.CallManager;
import app.intents.ConversationIntents;
import app.util.ParcelLogUtils;

/** Area H: the issue log a user starts from the dialler and hands on through the app's file provider. */
@RunWith(RobolectricTestRunner.class)
public class IssueLogTest {

    // H9 log capture: the log dial code starts the issue log (no call); another app reads it through AppFileProvider
    @Test
    public void dialCodeStartsIssueLogSharedThroughProvider() throws Exception {
        SignedInUser.start();
        Application app = RuntimeEnvironment.getApplication();
        AppCompatActivity dialler = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The code is read from the config resource, so the test follows whatever code the build
        // sets.
        ConversationIntents.placeCall(dialler, app.getString(R.string.config_log_dial_code), null);
        SignedInUser.settle();
        assertEquals(0, CallManager.getCallCount());
        assertEquals(app.getString(R.string.toast_logging_started), ShadowToast.getTextOfLatestToast());
        // The log is read through the app's file provider under the logfiles path, the way another
        // app would read it. "Supported ABIs" is text the log must contain.
        Uri log = Uri.parse("content://za.co.rain.raintalk.application.utils.AppFileProvider/logfiles/issuelog.txt");
        // Left open: closing a ParcelFileDescriptor needs java.io opened to Robolectric (no --add-opens in the pom).
        InputStream in = app.getContentResolver().openInputStream(log);
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("Supported ABIs"));
    }

    // H9 harmless mistake: dialling the log code again while a log is kept leaves that log running (no second start)
    @Test
    public void dialCodeTwiceKeepsTheRunningLog() {
        SignedInUser.start();
        Application app = RuntimeEnvironment.getApplication();
        AppCompatActivity dialler = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ConversationIntents.placeCall(dialler, app.getString(R.string.config_log_dial_code), null);
        SignedInUser.settle();
        ConversationIntents.placeCall(dialler, app.getString(R.string.config_log_dial_code), null);
        SignedInUser.settle();
        // Exactly one toast across both dials. The second dial shows nothing and starts no second
        // log, and the log files from the first dial remain.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(0, CallManager.getCallCount());
        assertTrue(ParcelLogUtils.hasLogFiles(app));
    }
}
