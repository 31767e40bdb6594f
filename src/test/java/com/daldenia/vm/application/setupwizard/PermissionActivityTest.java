/*
 * Tests PermissionActivity and TutorialActivity under the NewProcess application. texts() joins
 * all visible non-empty texts in the window, each prefixed with its view's resource name, and
 * serves both for contains checks and as the failure message. byText() returns the first shown
 * view whose text matches exactly. The permission test clicks Allow and grants what is asked. It
 * then delivers the result between pause and resume, answers the battery optimisation request, and
 * expects the Continue button. Other tests cover the single write-settings page and step through
 * the tutorial to its end.
 */
package com.daldenia.vm.application.setupwizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.setup2.PermissionChecker;
import com.daldenia.vm.application.R;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** Area B: the pager wizards the setup leads to: permissions and the tutorial. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SetupWizardActivityTest.NewProcess.class)
public class PermissionActivityTest {
    /**
     * Runs SetupWizardActivityTest's sessions-service setup before each test.
     */
    @Before
    public void hostSessionsService() {
        SetupWizardActivityTest.sessionsServiceMissing();
    }

    /**
     * A TextView with id permissionTitle showing "Contacts" becomes "permissionTitle=Contacts";
     * views joined by "|" give one string to search.
     */
    static String texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return String.join("|", texts);
    }

    private static void collect(View view, List<String> texts) {
        // A view that is INVISIBLE or GONE is skipped along with everything under it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Text views with empty text are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // A view without an id adds its bare text with no "name=" prefix.
            String name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + "=";
            texts.add(name + ((TextView) view).getText());
        }
        // Walks the children depth first, so texts appear in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Searches depth first and returns the first match, or null when nothing matches.
     */
    private static View byText(View view, String text) {
        // The match is exact and case-sensitive via contentEquals, and isShown also requires every
        // ancestor to be visible.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = byText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // B11 runtime-permission list, B12 battery-optimisation exemption: Allow asks for the missing groups, then the
    // exemption; once both are given the page offers to continue
    @Test
    public void permissionListRequestsAndContinues() {
        ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class).setup();
        Activity activity = controller.get();
        // The full text dump is the failure message, so a failed check shows what the page
        // displayed.
        assertTrue(texts(activity), texts(activity).contains("permissionTitle=Contacts"));
        // The primary button requests the missing permission groups.
        activity.findViewById(R.id.wizardPrimaryButton).performClick();
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
        List<String> asked = Arrays.asList(request.requestedPermissions);
        assertTrue(asked.toString(), asked.contains(Manifest.permission.READ_CONTACTS));
        // Grants the permissions on the application, so later checks report them held.
        Shadows.shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // The activity is paused while the result is delivered and then resumed, as happens when a
        // system permission dialog covers it.
        controller.pause();
        // A new int array is all zeros, and PERMISSION_GRANTED is 0, so every requested permission
        // is reported granted.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        controller.resume();
        ShadowLooper.idleMainLooper();
        // Null from getMissingPermissions means nothing is missing.
        assertNull(PermissionChecker.getMissingPermissions());
        // With all permissions granted, the page goes on to request the battery optimisation
        // exemption.
        Intent battery = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, battery.getAction());
        // The power manager is set to report the exemption before the result arrives, so the page
        // sees it as given.
        Shadows.shadowOf(activity.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(activity.getPackageName(), true);
        Shadows.shadowOf(activity).receiveResult(battery, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        // Both steps are done, so the primary button now reads Continue.
        assertEquals(texts(activity), "Continue", ((TextView) activity.findViewById(R.id.wizardPrimaryButton)).getText().toString());
    }

    // B17 write-settings single page: its button opens the system screen for this app
    @Test
    public void writeSettingsPageOpensSystemSettings() {
        // This boolean extra makes the activity show only the write-settings page.
        Intent start = new Intent().putExtra("za.co.rain.raintalk.PermissionActivity_KEY_WRITE_SETTINGS_PAGE_ONLY", true);
        Activity activity = Robolectric.buildActivity(PermissionActivity.class, start).setup().get();
        assertTrue(texts(activity), texts(activity).contains("Modify system settings"));
        activity.findViewById(R.id.wizardPrimaryButton).performClick();
        Intent settings = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        // The data URI names this app's package, so the system screen opens for this app.
        assertEquals("package:" + activity.getPackageName(), String.valueOf(settings.getData()));
    }

    // B10 tutorial slideshow: Next through the pages ends the tutorial with RESULT_OK for the wizard's first button
    @Test
    public void tutorialRunsToTheEnd() {
        Activity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        assertTrue(texts(activity), texts(activity).contains("Chat with your contacts"));
        // Clicks at most ten times and stops once the activity is finishing; if neither button is
        // found, next is null and the click throws.
        for (int i = 0; i < 10 && !activity.isFinishing(); i++) {
            View next = byText(activity.getWindow().getDecorView(), "Next");
            // The last page labels its button Done instead of Next.
            if (next == null) {
                next = byText(activity.getWindow().getDecorView(), "Done");
            }
            next.performClick();
            // Advances the clock one second per step so delayed page changes run.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertTrue(activity.isFinishing());
        // The tutorial returns RESULT_OK as it finishes.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
    }
}
