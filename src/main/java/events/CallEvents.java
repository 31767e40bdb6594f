package events;

import android.content.Context;
import android.content.Intent;

import com.daldenia.vm.application.RcsApplication;
import com.daldenia.vm.application.alerts.AlertActivity;

/**
 * Tells the user about a call that could not go on: opens AlertActivity with the alert type
 * (3 number unavailable, 4 emergency call not allowed, 5 call dropped, 6 call failed).
 */
public final class CallEvents {
    private CallEvents() {
    }

    public static void report(int alertType) {
        // Uses the application context, so a report needs no activity and can be made from
        // background code.
        Context context = RcsApplication.instance.getApplicationContext();
        Intent intent = new Intent(context, AlertActivity.class);
        intent.putExtra("ALERT_INTENT_EXTRA_TYPE", alertType);
        // NEW_TASK is required when starting an activity from a non-activity context. SINGLE_TOP
        // reuses an alert that is already on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
}
