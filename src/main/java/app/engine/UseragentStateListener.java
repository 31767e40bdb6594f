/*
 * Reacts to each useragent state change by rebroadcasting the states and status code locally. On
 * registration it resets the 403 retry counter, hands RegistrationWork to b_2.v with a delay, and
 * releases the registration wake lock. A 403 in any other active state reschedules the retry
 * workers, while disabled or unconfigured states release the wake lock. The first registration
 * also triggers a one-time milestone report.
 */
package app.engine;

import android.content.Intent;
import android.os.Handler;

import com.daldenia.rcssdk.IRcsUseragentState;
import com.daldenia.rcssdk.RcsUseragent;
import com.daldenia.vm.application.RcsApplication;
import com.daldenia.vm.application.engine.work.RegistrationWork;

import app.ipcall.DelayedTask;
import app.media.ConversationIntents;
import app.wakelock.WakeLockHelper;
import app.rcs.ApplicationSettings;
import app.rcs.ConfigUtils;
import app.report.MilestoneReporter;

public final class UseragentStateListener implements IRcsUseragentState {
    @Override
    public final void onStateChanged(RcsUseragent.State state, RcsUseragent.RegistrationState registrationState, int statusCode) {
        Intent updateIntent = new Intent("za.co.rain.raintalk.SERVICE_STATE_CHANGED");
        updateIntent.putExtra("USERAGENT_STATE", state);
        updateIntent.putExtra("REGISTRATION_STATE", registrationState);
        updateIntent.putExtra("EXTRA_STATUS_CODE", statusCode);
        ConversationIntents.sendLocalBroadcast(updateIntent);
        boolean registered = state == RcsUseragent.State.USERAGENT_STATE_CONNECTED && registrationState == RcsUseragent.RegistrationState.USERAGENT_REGISTRATION_STATE_REGISTERED;
        if (registered) {
            UserAgentManager.pendingCount = 0;
        }

        WakeLockHelper wakeLockHelper = UserAgentManager.registrationWakeLock;
        if (registered) {
            // The delay ends 10 s before the next registration time: 600000 ms remaining gives
            // 590000 ms.
            long delay = UserAgentManager.useragent.getNextRegistration().getTime() - System.currentTimeMillis();
            delay -= 10000L;
            com.google.android.play.core.appupdate.b_2.v(delay, RcsApplication.instance.getApplicationContext(), RegistrationWork.class, "za.co.rain.raintalk.RegistrationWork");
            wakeLockHelper.release();
        } else if (state != RcsUseragent.State.USERAGENT_STATE_DISABLED && state != RcsUseragent.State.USERAGENT_STATE_UNCONFIGURED) {
            // Both workers are cancelled first so only one retry is pending. From the sixth 403
            // since the last registration, the background worker runs after 3 s instead of the
            // normal one. Other status codes leave the wake lock held.
            if (statusCode == 403) {
                Handler handler = UserAgentManager.mainHandler;
                DelayedTask worker = UserAgentManager.worker;
                handler.removeCallbacks(worker);
                DelayedTask backgroundWorker = UserAgentManager.backgroundWorker;
                handler.removeCallbacks(backgroundWorker);
                UserAgentManager.pendingCount = UserAgentManager.pendingCount + 1;
                if (UserAgentManager.pendingCount > 5) {
                    handler.postDelayed(backgroundWorker, 3000L);
                } else {
                    handler.postDelayed(worker, 3000L);
                }
            }
        } else {
            wakeLockHelper.release();
        }

        // Reported once, guarded by the FirstWiFiRegistrationCompleted setting and a boolean
        // resource.
        if (registered && !ApplicationSettings.getBooleanSetting("FirstWiFiRegistrationCompleted", false) && ConfigUtils.getResources2().getBoolean(2131034125)) {
            MilestoneReporter.report(4);
            ApplicationSettings.putBooleanSetting("FirstWiFiRegistrationCompleted", true);
        }
    }
}
