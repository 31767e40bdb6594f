/*
 * Relays RemoteConnection callbacks to the NativeConnection that wraps it, so the platform sees
 * the remote call through that local connection. Most callbacks copy their value straight onto the
 * connection. State changes also record the raw state, and only active and holding are turned into
 * setActive or setOnHold. On disconnection the cause comes from NativeConnection.markDisconnected,
 * not from the remote DisconnectCause argument, and the connection is then destroyed. Remote
 * destruction only clears the connection's remoteConnection reference.
 */
package app.telecom;

import android.net.Uri;
import android.os.Bundle;
import android.telecom.Connection;
import android.telecom.DisconnectCause;
import android.telecom.RemoteConference;
import android.telecom.RemoteConnection;
import android.telecom.StatusHints;

import java.util.List;

public final class ConnectionCallbackListener extends RemoteConnection.Callback {
    /**
     * Local side that receives every relayed change; each callback's connection parameter is the
     * remote one.
     */
    public final NativeConnection connection;

    public ConnectionCallbackListener(NativeConnection connection) {
        this.connection = connection;
    }

    @Override
    public final void onStateChanged(RemoteConnection connection, int newState) {
        // Recorded for every state, including those with no mapping below, so that
        // markDisconnected can later tell whether the call was ringing.
        this.connection.rawState = newState;

        // Other states, such as dialing or ringing, are kept only in rawState and are not applied
        // to the local connection.
        if (Connection.STATE_ACTIVE == newState) {
            this.connection.setActive();
        } else if (Connection.STATE_HOLDING == newState) {
            this.connection.setOnHold();
        }
    }

    @Override
    public final void onDisconnected(RemoteConnection connection, DisconnectCause disconnectCause) {
        // The cause is picked from rawState before destroy; for example, a call last reported as
        // ringing below Android 13 is marked MISSED.
        this.connection.markDisconnected();
        this.connection.destroy();
    }

    @Override
    public final void onAddressChanged(RemoteConnection connection, Uri address, int presentation) {

        this.connection.setAddress(address, presentation);
    }

    @Override
    public final void onConferenceableConnectionsChanged(RemoteConnection connection, List<RemoteConnection> conferenceableConnections) {
        conferenceableConnections.size();
    }

    @Override
    public final void onDestroyed(RemoteConnection connection) {
        // After this, isLocal returns true, so the connection's answer, hold, reject and DTMF
        // handlers take their RcsCall path.
        this.connection.remoteConnection = null;
    }

    @Override
    public final void onConnectionCapabilitiesChanged(RemoteConnection connection, int capabilities) {
        this.connection.setConnectionCapabilities(capabilities);
    }

    @Override
    public final void onVideoStateChanged(RemoteConnection connection, int videoState) {
        this.connection.setVideoState(videoState);
    }

    @Override
    public final void onConferenceChanged(RemoteConnection connection, RemoteConference conference) {
    }

    @Override
    public final void onVoipAudioChanged(RemoteConnection connection, boolean isVoipAudio) {
    }

    @Override
    public final void onCallerDisplayNameChanged(RemoteConnection connection, String callerDisplayName, int presentation) {
        this.connection.setCallerDisplayName(callerDisplayName, presentation);
    }

    @Override
    public final void onVideoProviderChanged(RemoteConnection connection, RemoteConnection.VideoProvider videoProvider) {
    }

    @Override
    public final void onStatusHintsChanged(RemoteConnection connection, StatusHints statusHints) {
        this.connection.setStatusHints(statusHints);
    }

    @Override
    public final void onExtrasChanged(RemoteConnection connection, Bundle extras) {
        this.connection.setExtras(extras);
    }

    @Override
    public final void onConnectionEvent(RemoteConnection connection, String event, Bundle extras) {
    }

    @Override
    public final void onConnectionPropertiesChanged(RemoteConnection connection, int connectionProperties) {
        this.connection.setConnectionProperties(connectionProperties);
    }

    @Override
    public final void onPostDialWait(RemoteConnection connection, String remainingPostDialSequence) {
        // Post-dial wait and each post-dial character are forwarded so the local connection
        // reports the same post-dial progress.
        this.connection.setPostDialWait(remainingPostDialSequence);
    }

    @Override
    public final void onPostDialChar(RemoteConnection connection, char nextChar) {
        this.connection.setNextPostDialChar(nextChar);
    }

    @Override
    public final void onRingbackRequested(RemoteConnection connection, boolean ringback) {
        this.connection.setRingbackRequested(ringback);
    }
}
