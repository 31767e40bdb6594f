/*
 * Tests the messaging and notification settings pages, each reached from the main settings screen.
 * open() builds MainActivity, clicks a group row, checks that the started intent names the
 * expected page, and builds that page from the intent. Each test changes values, then calls
 * restart(), which tears the page down and builds a new one with no intent, so the asserted values
 * must come from storage. Each test first calls unlock with the profile keys whose rows it needs
 * shown. The notification test answers each ringtone picker with an empty result and checks that
 * the group message channel has no sound.
 */
package com.daldenia.vm.application.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import android.app.AlertDialog;

import com.daldenia.vm.application.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Area F: the messaging and notification settings pages, opened from the main settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {

    /** Opens the main settings, taps the group row and opens the page it starts. */
    private static <T extends Activity> ActivityController<T> open(int groupRow, Class<T> page) {
        // Idling the main looper runs work the screen posted during setup before the row is
        // clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // performClick returns true only when a click listener ran, so a row without a handler
        // fails here.
        assertTrue(main.findViewById(groupRow).performClick());
        Intent next = shadowOf(main).getNextStartedActivity();
        // Only the class name is compared, so extras on the intent do not affect this check.
        assertEquals(page.getName(), next.getComponent().getClassName());
        // Builds the page from the captured intent so that any extras the main screen added reach
        // it.
        return Robolectric.buildActivity(page, next).setup();
    }

    private static <T extends Activity> T restart(ActivityController<T> controller, Class<T> page) {
        // Runs the full pause, stop and destroy sequence before rebuilding, as when the user
        // leaves the page; the new instance starts without the old intent.
        controller.pause().stop().destroy();
        return Robolectric.buildActivity(page).setup().get();
    }

    /**
     * Throws ClassCastException if the id is not a CompoundButton.
     */
    private static boolean checked(Activity activity, int id) {
        return ((CompoundButton) activity.findViewById(id)).isChecked();
    }

    /**
     * The assertion fails if the view has no click listener; idling afterwards lets posted UI
     * updates finish before the next check.
     */
    private static void tap(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
        ShadowLooper.idleMainLooper();
    }

    // F11 messaging settings: display name, typing indicators and read receipts, read back after a restart
    @Test
    public void messagingSettings() {
        // Each listed profile key is set to false, which shows the rows these keys otherwise hide.
        SettingsScreenTest.unlock("hide_messaging_settings", "hide_display_name_settings",
                "hide_typing_indicators_setting", "hide_read_receipts_setting");
        ActivityController<MessagingSettingsActivity> controller = open(R.id.group_messaging_settings, MessagingSettingsActivity.class);
        MessagingSettingsActivity page = controller.get();
        tap(page, R.id.imageView98);
        // The display name row opens an AlertDialog; the latest one shown is taken as that dialog
        // and its title is checked.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Display name", shadowOf(dialog).getTitle().toString());
        ((EditText) dialog.findViewById(R.id.cell_value)).setText("Alice");
        // Confirms the name with the positive button; idling lets the page update before its
        // switches are read.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Typing indicators are on at this point.
        assertTrue(checked(page, R.id.view2));
        tap(page, R.id.row4);
        // Read receipts are read before row6 flips them, so the check after the restart expects
        // the inverse whatever the starting value was.
        boolean receipts = checked(page, R.id.imageView101);
        tap(page, R.id.row6);
        page = restart(controller, MessagingSettingsActivity.class);
        assertEquals("Alice", ((TextView) page.findViewById(R.id.imageView99)).getText().toString());
        // Typing indicators were on before the row4 tap and are off after the restart, so that tap
        // both turned them off and stored the change.
        assertFalse(checked(page, R.id.view2));
        assertEquals(!receipts, checked(page, R.id.imageView101));
    }

    // F12 notification settings: mute all, silent message tone, message vibration, read back after a restart; a
    // silent group tone silences the group message channel
    @Test
    public void notificationSettings() {
        SettingsScreenTest.unlock("hide_notification_settings");
        ActivityController<NotificationSettingsActivity> controller = open(R.id.group_notifications, NotificationSettingsActivity.class);
        NotificationSettingsActivity page = controller.get();
        // switch3 is read after the row7 tap and before the wrap2 tap, so the restart check
        // expects wrap2 to have inverted it.
        tap(page, R.id.row7);
        boolean vibrate = checked(page, R.id.switch3);
        tap(page, R.id.wrap2);
        tap(page, R.id.row8);
        // The message tone row starts the system ringtone picker for a result.
        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        // The empty result intent carries no picked ringtone URI; after the restart the tone row
        // shows the silent title.
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent());
        // The second tone row opens another picker for a result, which is answered the same way.
        tap(page, R.id.dog);
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        // The group channel's id is read from the stored setting, because the page looks up the
        // channel under that id.
        String group = app.rcs.ApplicationSettings.getStringSetting("groupMessageNotificationChannel", null);
        // The channel's sound is null because the group tone was answered with no ringtone.
        assertNull(page.getSystemService(android.app.NotificationManager.class).getNotificationChannel(group).getSound());
        page = restart(controller, NotificationSettingsActivity.class);
        // sport is the switch that row7 turned on.
        assertTrue(checked(page, R.id.sport));
        assertEquals(!vibrate, checked(page, R.id.switch3));
        assertEquals(page.getString(R.string.item_ringtone_silent_title), ((TextView) page.findViewById(R.id.cat)).getText().toString());
    }
}
