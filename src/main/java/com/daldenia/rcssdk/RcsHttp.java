/*
 * Wraps one native HTTP request. The constructor creates the native handle from a user agent and
 * URL, the setters configure authentication and cache policy, and runRequest starts it. Native
 * code reports back through progressCallback and resultCallback, which repost to the main looper
 * so the listener runs on the main thread. destroy releases the handle, and finalize calls it if
 * the handle is still set.
 */
package com.daldenia.rcssdk;

import android.os.Handler;
import android.os.Looper;

public class RcsHttp {
    private static final String DLOG_TAG = "RcsHttp";

    public interface IRcsHttpListener {
        void onResult(RcsHttp sender, int status, byte[] body);
        void onProgress(RcsHttp sender, long progress, long total);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private long mHandle;

    private IRcsHttpListener mListener;

    public RcsHttp(RcsUseragent useragent, String url) {
        long handle = create(useragent.getHandler(), url);

        // A -1 from native create means failure and is stored as 0, the same value destroy leaves.
        mHandle = handle == -1 ? 0 : handle;
        if (handle == -1) {
            RcsLog.e(DLOG_TAG, "create failed!");
        }
    }

    public void destroy() {
        destroy(mHandle);
        mHandle = 0;
    }

    private void doProgressCallback(long progress, long total) {
        if (mListener != null) {
            mListener.onProgress(this, progress, total);
        }
    }

    private void doResultCallback(int status, byte[] data) {
        if (mListener != null) {
            mListener.onResult(this, status, data);
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        if (mHandle != 0) {
            RcsLog.e(DLOG_TAG, "finalize destroy() has not been called!");
            // The finalizer thread is registered with the native engine before destroy runs native
            // code on it.
            RcsEngine.registerThread();
            destroy();

        }
    }

    public RcsHttpCachePolicy getCachePolicy() {
        int policy = getCachePolicy(mHandle);
        // Native ints index the enums directly, so enum order must match the native values.
        return RcsHttpCachePolicy.fromInt(policy);

    }

    public RcsHttpResult getResultSource() {
        int result = getResultSource(mHandle);
        return RcsHttpResult.values()[result];
    }

    public void progressCallback(long progress, long total) {
        // Posting to the main looper delivers callbacks on the main thread in the order native
        // code issued them.
        mHandler.post(()-> doProgressCallback(progress, total));
    }


    public void resultCallback(int status, byte[] data) {
        mHandler.post(()-> doResultCallback(status, data));
    }

    public int runRequest() {
        return runRequest(mHandle);
    }


    public void setAuthentication(RcsHttpAuthType mode, String user, String password) {
        setAuthentication(mHandle, mode.ordinal(), user, password);
    }

    public void setCachePolicy(RcsHttpCachePolicy policy) {
        setCachePolicy(mHandle, policy.ordinal());
    }

    public void setListener(IRcsHttpListener listener) {
        // The listener is read when the posted callback runs, so one set after posting but before
        // delivery still receives it.
        mListener = listener;
    }

    private native long create(long useragent, String url);
    private native void destroy(long handler);
    private native int getCachePolicy(long handler);
    private native int getResultSource(long handler);
    private native int runRequest(long mHandle);
    private native void setAuthentication(long mHandle, int mode, String user, String password);

    private native void setCachePolicy(long mHandle, int policy);

    public enum RcsHttpCachePolicy {
        RCS_HTTP_CACHE_POLICY_VALID,
        RCS_HTTP_CACHE_POLICY_ANY,
        RCS_HTTP_CACHE_POLICY_FORCED,
        RCS_HTTP_CACHE_POLICY_DISABLED;


        public static RcsHttpCachePolicy fromInt(int policy) {
            RcsHttpCachePolicy[] vals = RcsHttpCachePolicy.values();
            return vals[policy];
        }
    }
}
