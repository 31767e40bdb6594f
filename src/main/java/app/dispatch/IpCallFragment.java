package app.dispatch;

import com.google.android.gms.common.ConnectionResult;

/**
 * Holder of a Google API connection whose failure ActionRunnable (kind 2) reports as
 * SIGN_IN_REQUIRED to the failure handler. Named as the merged code names it; it is not the call
 * screen's fragment (app.ipcall.IpCallFragment).
 */
public class IpCallFragment {

    /** Told when the connection fails. */
    public interface FailureHandler {
        /**
         * The result carries the connection's error code, and a resolution when one can be
         * started.
         */
        void handleFailure(ConnectionResult result);
    }

    public final FailureHandler failureHandler;

    public IpCallFragment(FailureHandler failureHandler) {
        this.failureHandler = failureHandler;
    }
}
