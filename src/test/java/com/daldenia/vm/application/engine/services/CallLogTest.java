/*
 * Checks that two push-started entries in PnsNotificationService are written to the platform call
 * log as missed when their calls never arrive. The service is started with one number and then
 * handed a second start command with another. The main looper is advanced, and every insert the
 * shadow content resolver recorded is scanned. Only the numbers of missed-type call-log rows are
 * kept and compared, sorted, with the two numbers.
 */
package com.daldenia.vm.application.engine.services;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.CallLog;

import com.daldenia.vm.application.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The phone's call log. */
@RunWith(RobolectricTestRunner.class)
public class CallLogTest {
    /**
     * The action and extra names are this prefix followed by the short name.
     */
    private static final String PREFIX = "za.co.rain.raintalk.PnsNotificationService.";

    // E19 call-log writing: two pushed calls whose invites never come are written to the phone's call log as missed
    @Test
    public void pushedCallsThatNeverCameAreLoggedAsMissed() {
        SignedInUser.start();
        Intent push = new Intent(RuntimeEnvironment.getApplication(), PnsNotificationService.class)
                .setAction(PREFIX + "ACTION_START").putExtra(PREFIX + "EXTRA_MSISDN", "+358405550111");
        PnsNotificationService service = Robolectric.buildService(PnsNotificationService.class, push).create().startCommand(0, 1).get();
        // A copy of the first intent with only the number changed goes to the same instance as
        // start id 2.
        service.onStartCommand(new Intent(push).putExtra(PREFIX + "EXTRA_MSISDN", "+358405550112"), 0, 2);
        // Moving the main looper 21 seconds runs the work the service posted with delays within
        // that span.
        ShadowLooper.idleMainLooper(21, TimeUnit.SECONDS);
        List<String> missed = new ArrayList<>();
        for (ShadowContentResolver.InsertStatement row
                : Shadows.shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements()) {
            ContentValues values = row.getContentValues();
            // Inserts to other URIs, or call-log rows of other types, are skipped.
            if (row.getUri().equals(CallLog.Calls.CONTENT_URI) && values.getAsInteger(CallLog.Calls.TYPE) == CallLog.Calls.MISSED_TYPE) {
                missed.add(values.getAsString(CallLog.Calls.NUMBER));
            }
        }
        // A null comparator sorts by natural order, so "+358405550111" precedes "+358405550112"
        // whatever order the rows were written in.
        missed.sort(null);
        assertEquals(List.of("+358405550111", "+358405550112"), missed);
    }
}
