/*
 * Runs on whichever Handler posts it; NativeConnection.onUnhold posts it with action 2 after 300
 * ms. In the resume case, a connection with a remoteConnection is unheld remotely. Otherwise the
 * RcsCall found by callId is resumed, but only when b_2.p() is true, and conference capabilities
 * are then refreshed.
 */
package app.telecom;

import android.telecom.RemoteConnection;

import androidx.viewpager2.widget.b_2;

import app.engine.CallManager;
import app.engine.DialerEngine;

import com.daldenia.dialler.nativeintegration.integration.NativeConnectionService;
import com.daldenia.rcssdk.RcsCall;

/*
 * Applies a delayed state change to a NativeConnection: 0 sets dialing, 1 sets ringing,
 * anything else makes it active again and resumes the underlying call.
 */
public final class ConnectionUpdateTask implements Runnable {
    /**
     * Selector for run; every value other than 0 and 1 takes the resume path.
     */
    public final int action;
    public final NativeConnection connection;

    public ConnectionUpdateTask(NativeConnection connection, int action) {
        this.action = action;
        this.connection = connection;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                connection.setDialing();
                break;
            case 1:
                connection.setRinging();
                break;
            default:
                // The local state turns active before the unhold or resume request is sent,
                // without waiting for the other side to confirm.
                connection.setActive();
                final RemoteConnection remoteConnection = connection.remoteConnection;
                if (remoteConnection != null) {
                    remoteConnection.unhold();
                } else {
                    final String callId = connection.callId;
                    if (b_2.p()) {
                        final DialerEngine engine = (DialerEngine) b_2.j().o;
                        final RcsCall call = CallManager.getCall(callId);
                        if (call != null) {
                            call.resume();
                        }
                    }
                    // Refreshed here only on the local path; the remote branch does not refresh
                    // capabilities in this method.
                    NativeConnectionService.updateConferenceCapabilities();
                }
        }
    }
}
