/*
 * Runnable whose id picks one deferred app-wide action. The actions are refreshing or clearing the
 * app model controller, updating CallManager or reporting registration to it, broadcasting a
 * push-token fetch request, reloading the contact cache, shutting the process down, retrying
 * user-agent registration, or releasing registration and logging the client off. The task keeps no
 * state beyond id, so what it does depends only on id and on the shared state it reads when it
 * runs.
 */
package app.ipcall;

import android.content.Context;
import android.content.Intent;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsUseragent;
import com.daldenia.vm.application.RcsApplication;
import com.daldenia.vm.application.alerts.InterceptAlertActivity;
import com.daldenia.vm.application.ipcall.IpCallActivity;

import app.engine.AppModel;
import app.engine.CallManager;
import app.engine.UserAgentManager;

import app.intents.ConversationIntents;

import app.contacts.ContactLookup;

import app.setup2.PermissionChecker;

public final class DelayedTask implements Runnable {

    public final int id;

    public DelayedTask(int id) {
        this.id = id;
    }

    @Override
    public void run() {
        switch (id) {
            case 0:
                if (IpCallActivity.resourceFlag) {
                }
                AppModel.controller.refresh();
                return;
            case 1:
                AppModel.controller.clear();
                return;
            case 2:
                int alertType = InterceptAlertActivity.TYPE_NONE;
                AppModel.controller.refresh();
                return;
            case 3:
                // The no-op task that AlarmManagerSchedulerBroadcastReceiver posts (library code).
                return;
            case 4:
                CallManager.update();
                return;
            case 5:
                // The registration state is read when the task runs, not when it was posted.
                CallManager.onRegistrationChanged(UserAgentManager.isRegistered());
                return;
            case 6:
                ConversationIntents.broadcast(new Intent("za.co.rain.raintalk.FETCH_PUSH_TOKEN_ACTION"));
                return;
            case 7:
                Context context = RcsApplication.instance.getApplicationContext();
                // Contacts are reloaded only with a non-null application context, the app in the
                // foreground and contact read permission granted. If any of these is missing, the
                // task only logs an error.
                if (context != null && AppModel.inForeground && PermissionChecker.hasPermission("android.permission.READ_CONTACTS")) {
                    // The cache is cleared while holding ContactLookup.LOCK, and reload is called
                    // after that lock has been released.
                    synchronized (ContactLookup.LOCK) {
                        ContactLookup.contactCache.clear();
                    }
                    ContactLookup.reload();
                } else {
                    RcsLog.e("ContactObserverEngine", "run precond failure!");
                }
                return;
            case 8:
                AppModel.hideSetupWizards();
                // hideSetupWizards runs before System.exit(0) ends the process, so the return
                // after it is never reached.
                System.exit(0);
                return;
            case 9:
                // Registration is retried only if a user agent exists. With none, an error is
                // logged and nothing else happens.
                RcsUseragent rcsUseragent = UserAgentManager.useragent;
                if (rcsUseragent != null) {
                    rcsUseragent.register();
                } else {
                    RcsLog.e("Useragent", "retryAfterFourOhThree no UA!");
                }
                return;
            default:
                // Every id above 9, and any negative id, takes this path: the registration wake
                // lock is released, the pending count is reset to zero and the client is logged
                // off.
                UserAgentManager.registrationWakeLock.release();
                UserAgentManager.pendingCount = 0;
                AppModel.clientLogOff();
        }
    }
}
