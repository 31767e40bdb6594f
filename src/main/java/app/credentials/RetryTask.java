package app.credentials;

import android.text.TextUtils;

import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsUseragent;

import app.engine.UserAgentManager;
import push.PushServiceBase;

/**
 * Runs after a push has changed the registration headers: switches to the P-CSCF address given by
 * the push, registers again when asked to, and then tells the backend that the retry is done.
 */
public final class RetryTask implements Runnable {
    public final PushServiceBase owner;
    /** P-CSCF address from the push, or null to keep the current proxy. */
    public final String proxyAddress;
    /** Whether the user agent registers again with the new headers. */
    public final boolean register;

    public RetryTask(PushServiceBase owner, String proxyAddress, boolean register) {
        this.owner = owner;
        this.proxyAddress = proxyAddress;
        this.register = register;
    }

    @Override
    public final void run() {
        RcsUseragent ua = UserAgentManager.getUseragent();
        if (ua != null) {
            if (!TextUtils.isEmpty(this.proxyAddress)) {
                // The proxy is chosen before register, so the new registration goes to the new
                // address.
                ua.selectProxy(this.proxyAddress);
            }
            if (this.register) {
                ua.register();
            }
        } else {
            // With no user agent, neither the proxy change nor the registration happens.
            RcsLog.w("PnsRetry", "run no UA");
        }
        // Reached with or without a user agent, but skipped if selectProxy or register throws.
        this.owner.onRetryFinished();
    }
}
