/*
 * Opens AlertActivity with an alert type in its intent, reads the message of the dialog the
 * activity shows during setup, and checks that the positive button finishes the activity.
 */
package com.daldenia.vm.application.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import android.app.AlertDialog;

import com.daldenia.vm.application.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Call alerts. */
@RunWith(RobolectricTestRunner.class)
public class AlertActivityTest {

    // E17 call alert: "call dropped" (type 5, as CallEvents.report sends it); OK closes it
    @Test
    public void callDroppedAlertClosesOnOk() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlertActivity.class).putExtra("ALERT_INTENT_EXTRA_TYPE", 5);
        AlertActivity activity = Robolectric.buildActivity(AlertActivity.class, intent).setup().get();
        // The activity shows the dialog during setup, so it is the latest one. The cast is needed
        // for getButton.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.app_call_dropped),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is drained so that anything the click posted runs before isFinishing is
        // read.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
