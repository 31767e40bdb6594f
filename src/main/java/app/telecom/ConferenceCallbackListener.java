/*
 * Mirrors events from a RemoteConference onto the local NativeConference it was built with.
 * Membership changes are matched by comparing each NativeConnection's remoteConnection with the
 * remote connection in the event. NativeConnectionService's static conference helpers then refresh
 * membership and capabilities. Property, capability and extras changes are copied across
 * unchanged. Remote destruction clears conference.remoteConference, and remote disconnection
 * destroys the local conference.
 */
package app.telecom;

import android.os.Bundle;
import android.telecom.Connection;
import android.telecom.DisconnectCause;
import android.telecom.RemoteConference;
import android.telecom.RemoteConnection;

import com.daldenia.dialler.nativeintegration.integration.NativeConnectionService;

import java.util.List;

public final class ConferenceCallbackListener extends RemoteConference.Callback {
    /**
     * Local conference that receives the mirrored state; each callback's conference parameter is
     * the remote one, hence the this. prefix.
     */
    public final NativeConference conference;

    public ConferenceCallbackListener(NativeConference conference) {
        this.conference = conference;
    }

    @Override
    public final void onConnectionRemoved(RemoteConference conference, RemoteConnection connection) {

        this.conference.getState();
        conference.getState();

        // Casts every member to NativeConnection, so a member of any other Connection type would
        // throw ClassCastException.
        for (Connection c : this.conference.getConnections()) {
            NativeConnection nc = (NativeConnection) c;
            if (nc.remoteConnection == connection) {
                NativeConnectionService.removeFromConference(nc);
                NativeConnectionService.updateConferenceCapabilities();

                // A held connection that leaves a held conference is made active again.
                nc.getState();
                if (conference.getState() == Connection.STATE_HOLDING && nc.getState() == Connection.STATE_HOLDING) {
                    nc.setActive();
                }
            }
        }

        // Keep the conference state in line with the remote conference.
        if (this.conference.getState() != conference.getState()) {
            // Any remote state other than holding, disconnected included, sets the local
            // conference active.
            if (conference.getState() == Connection.STATE_HOLDING) {
                this.conference.setOnHold();
            } else {
                this.conference.setActive();
            }
        }
    }

    @Override
    public final void onConnectionAdded(RemoteConference conference, RemoteConnection connection) {

        this.conference.getState();
        conference.getState();

        // Searches all of the service's connections, not just members, because the added
        // connection is not in the local conference until addConnection below.
        for (Connection c : NativeConnectionService.instance.getAllConnections()) {
            NativeConnection nc = (NativeConnection) c;
            if (nc.remoteConnection == connection) {
                this.conference.addConnection(nc);
                // Adding a member forces the local conference active whatever the remote state is.
                this.conference.setActive();
                NativeConnectionService.updateConferenceCapabilities();
            }
        }
    }

    @Override
    public final void onConnectionPropertiesChanged(RemoteConference conference, int connectionProperties) {

        this.conference.setConnectionProperties(connectionProperties);
    }

    @Override
    public final void onConnectionCapabilitiesChanged(RemoteConference conference, int connectionCapabilities) {

        this.conference.setConnectionCapabilities(connectionCapabilities);
    }

    @Override
    public final void onConferenceableConnectionsChanged(RemoteConference conference, List<RemoteConnection> conferenceableConnections) {
    }

    @Override
    public final void onDestroyed(RemoteConference conference) {


        // Later NativeConference calls that test remoteConference then take their null branch; for
        // example, onMerge and onSeparate switch to the RcsCall path.
        this.conference.remoteConference = null;
    }

    @Override
    public final void onStateChanged(RemoteConference conference, int oldState, int newState) {


        // The new remote state is not copied here; only conference capabilities are recomputed.
        NativeConnectionService.updateConferenceCapabilities();
    }

    @Override
    public final void onDisconnected(RemoteConference conference, DisconnectCause disconnectCause) {


        this.conference.destroy();
    }

    @Override
    public final void onExtrasChanged(RemoteConference conference, Bundle extras) {

        this.conference.setExtras(extras);
    }
}
