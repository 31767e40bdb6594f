/*
 * Sets custom SIP register headers on the shared user agent from push data and the push token,
 * with one of two behaviours chosen by the mode fixed at construction. Mode 0 uses the metadata
 * header, and any other mode uses the web gateway token header plus a P-CSCF address decoded from
 * the push. Each push first removes its header, sets it again when the push carries a value, and
 * then posts a retry task on the base class handler after 500 ms. The user agent is fetched fresh
 * on every call, and header changes are skipped while there is none.
 */
package pns;

import android.os.Handler;
import android.text.TextUtils;

import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsUseragent;

import java.util.Locale;

import java.util.Map;
import app.credentials.RetryTask;
import app.engine.UserAgentManager;
import push.PushServiceBase;
import app.rcs.ProfileUtils;

/* Sub class of {@link PushServiceBase} that handles Nokia push notifications through SIP register headers */
public final class NokiaPushHandler extends PushServiceBase {
    /**
     * Chooses the branch in every override: 0 takes the metadata branch and any other value takes
     * the gateway branch, but only 1 clears the gateway header after a retry.
     */
    public final int mode;

    public NokiaPushHandler(int mode) {
        super(5);
        this.mode = mode;
    }

    @Override
    public String getCallerFromPush(Map data) {
        // Mode 0 reads the caller itself, and any other mode falls back to the base class rule.
        switch (this.mode) {
        case 0:
            final String type = "media-type";
            if (data.containsKey(type) && data.containsKey("event-from")) {
                Object object = data.getOrDefault(type, null);
                // The match is exact, so a media-type of "video" or "Audio" returns null even when
                // event-from is present.
                if ("audio".equals(object)) {
                    return (String)data.getOrDefault("event-from", null);
                }
            }
            return null;
        default:
            return super.getCallerFromPush(data);
        }
    }

    /* Mode 0 replaces the P-Com.Metadata header with the pushed metadata, or removes it when
     * no metadata is given. The other mode does the same with the web gateway token header
     * and decodes the P-CSCF address. Both then schedule a retry task.
     */
    @Override
    public final void onPushReceived(Map data) {
        switch (this.mode) {
        case 0: {
            final String name = "P-Com.Metadata";
            final String metadata = (String)data.getOrDefault("register-metadata", null);

            final RcsUseragent ua = UserAgentManager.getUseragent();
            if (ua != null) {
                // The old header is always removed first, so a push without metadata leaves no
                // value from an earlier push.
                ua.deleteCustomHeader(name);
                if (!TextUtils.isEmpty(metadata)) {
                    ua.setCustomHeader(name, metadata, 32, 0);
                }
            }
            ((Handler)this.handler).postDelayed(new RetryTask(this, null, true), 500);
            break;
        }
        default: {
            final String pcscfAddress = null;

            final String ipv4Addr = (String)data.getOrDefault("pcscf-ipv4-addr", null);
            final String token = (String)data.getOrDefault("webgw-token", null);
            final String port = (String)data.getOrDefault("pcscf-port", null);

	        // The address arrives Base64 encoded with default flags and is decoded with the
	        // platform charset. An empty or missing value leaves the address null.
	        String newPcscfAddress = !TextUtils.isEmpty(ipv4Addr) ? new String(android.util
	            .Base64.decode(ipv4Addr.getBytes(), 0)) : pcscfAddress;

	        // A numeric port is appended, e.g. address h and port "5060" give "h:5060". A
	        // non-numeric port is logged, and the address is kept without a port.
	        if (!TextUtils.isEmpty(port)) {
	            try {
	                final int pcscfPort = Integer.parseInt((String)port);
	                newPcscfAddress = String.format(Locale.US, "%s:%d", newPcscfAddress, pcscfPort);
	            } catch (final NumberFormatException e) {
	                RcsLog.e("PnsNokia", "decodePcscfAddress", e);
	            }

	        }

	        final String key = "P-Com.Reg";
		    // The value is built even for a null token but only set when the token is non-empty,
		    // e.g. token abc gives Alternate;webgw-token="abc".
		    final String value = "Alternate;webgw-token=\"" + token + "\"";

		    final RcsUseragent ua = UserAgentManager.getUseragent();
		    if (ua != null) {
		        ua.deleteCustomHeader(key);
		        if (!TextUtils.isEmpty(token)) {
		            ua.setCustomHeader(key, value, 32, 0);
		        }
		    }
		    ((Handler)this.handler).postDelayed(new RetryTask(this, newPcscfAddress, false), 500);
		    break;
        }
        }
    }

    /* Removes the mode's register header and sets the FCM token and backend headers,
     * or removes those too when the token or the backend is missing.
     */
    @Override
    public final void registerToken(final String token) {
        // Both branches set the same token headers and differ only in which register header they
        // remove first.
        switch (this.mode) {
        case 0: {



            final String backend = ProfileUtils.getPushNotificationBackendId();
            final RcsUseragent ua = UserAgentManager.getUseragent();
            if (ua != null) {
                final String key = "P-Com.Metadata";
                ua.deleteCustomHeader(key);
                // Both headers are set only when the backend id and the token are both non-empty.
                // Otherwise both are removed, so the register never carries just one of them.
                if (!TextUtils.isEmpty(backend) && !TextUtils.isEmpty(token)) {
                    ua.setCustomHeader("P-COM.NS-Info", "FCM=" + token, 32, 0);
                    ua.setCustomHeader("P-COM.Service", backend, 32, 0);
                } else {
                    ua.deleteCustomHeader("P-COM.NS-Info");
                    ua.deleteCustomHeader("P-COM.Service");
                }
            }
            break;
        }
        default: {
            final String backend = ProfileUtils.getPushNotificationBackendId();

            final String key = "P-Com.Reg";

            final RcsUseragent ua = UserAgentManager.getUseragent();

            if (ua != null) {
                ua.deleteCustomHeader(key);
                if (!TextUtils.isEmpty(backend) && !TextUtils.isEmpty(token)) {
                    ua.setCustomHeader("P-COM.NS-Info", "FCM=" + token, 32, 0);
                    ua.setCustomHeader("P-COM.Service", backend, 32, 0);
                } else {
                    ua.deleteCustomHeader("P-COM.NS-Info");
                    ua.deleteCustomHeader("P-COM.Service");
                }
            }
            break;
        }
        }
    }

    @Override
    public void onRetryFinished() {
        // Only mode 1 clears the gateway header once the retry has finished. Mode 0 keeps its
        // metadata header until the next push or token registration removes it.
        switch (this.mode) {
        case 1:
            final RcsUseragent ua = UserAgentManager.getUseragent();
	        if (ua != null) {
	            ua.deleteCustomHeader("P-Com.Reg");
	        }
	        break;
        default:
            break;
        }
    }
}
