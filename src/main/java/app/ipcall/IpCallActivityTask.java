/*
 * Runnable that acts on an IpCallActivity. Id 0 has it handle the end of a call using the current
 * registration state, and any other id closes the activity.
 */
package app.ipcall;

import com.daldenia.vm.application.ipcall.IpCallActivity;

import app.engine.CallManager;
import app.engine.UserAgentManager;

public final class IpCallActivityTask implements Runnable {

    public final int id;
    public final IpCallActivity activity;

    public IpCallActivityTask(IpCallActivity ipcallActivity, int id) {
        this.id = id;
        this.activity = ipcallActivity;
    }

    @Override
    public void run() {
        IpCallActivity ipcallActivity = activity;
        switch (id) {
            case 0:
                if (IpCallActivity.resourceFlag) {
                }
                ipcallActivity.getClass();
                ipcallActivity.handleCallEnd(UserAgentManager.isRegistered());
                return;
            default:
                if (IpCallActivity.resourceFlag) {
                }
                activity.isFinishing();
                CallManager.getCallCount();
                int j = CallManager.getCallCount();
                // With no calls left and the activity not already finishing, the task is moved to
                // the back first. finishAndRemoveTask then runs in every case.
                if (j == 0 && !activity.isFinishing()) {
                    activity.moveTaskToBack(true);
                }
                activity.finishAndRemoveTask();
        }
    }
}
