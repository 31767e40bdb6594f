package com.daldenia.rcssdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.daldenia.rcssdk.utils.RcsFields;

/**
 * Java side of a bot profile fetch. One fetch is tracked at a time: a new fetch replaces the
 * stored URL and observer, and the result is kept until the next completion.
 */
public class RcsBotInfo {
    private static final String DLOG_TAG = "RcsBotInfo";
    private final long mUseragentHandle;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private FetchObserver mObserver = null;
    private RcsFields mInfo = null;
    private String mUrl = null;

    public enum Property {
        RCS_BOT_INFO_PROPERTY_DISPLAY_NAME(1560),

        RCS_BOT_INFO_PROPERTY_ADDR_URI(1561),

        RCS_BOT_INFO_PROPERTY_ADDR_EMAIL(1562),

        RCS_BOT_INFO_PROPERTY_TEL_CALLBACK(1563),

        RCS_BOT_INFO_PROPERTY_MEDIA_ICON(1564),

        RCS_BOT_INFO_PROPERTY_MEDIA_COLOR(1565),

        RCS_BOT_INFO_PROPERTY_MEDIA_BACKGROUND(1566),

        RCS_BOT_INFO_PROPERTY_LINK_WEBSITE(1567),

        RCS_BOT_INFO_PROPERTY_LINK_TCPAGE(1568),

        RCS_BOT_INFO_PROPERTY_DESCRIPTION(1569);

        // Stores the corresponding value.
        private final int mVal;

        // Enum constructor.
        Property(int val) {
            this.mVal = val;
        }

        public int getValue() {
            return this.mVal;
        }
    }

    public interface FetchObserver {
        void onFetchCompleted(String url);
    }

    public RcsBotInfo(final RcsUseragent userAgent) {
        mUseragentHandle = userAgent.getHandler();
    }

    /**
     * Stores the fetched bot information and notifies the observer
     * @param fields Bot information
     */
    public final void completeFetch(final RcsFields fields) {
        // Stored before the observer is told, so getInfo() inside the callback already returns the
        // new result. A null result also clears any earlier info.
        mInfo = fields;
        if (mInfo != null) {
            mInfo.dump();
        }

        if (mObserver != null) {
            // Reports the URL of the most recent fetch() call, which may not be the request this
            // result belongs to if fetches overlap.
            mObserver.onFetchCompleted(mUrl);
        }
    }

    /**
     * Fetch bot info
     * @param url Bot profile URL
     * @param observer Observer for events
     */
    public void fetch(final String url, final FetchObserver observer) {
        // A zero user agent handle, an empty or null URL, or a missing observer stops the request
        // with an error log. The earlier URL and observer stay in place.
        if (mUseragentHandle == 0 || TextUtils.isEmpty(url) || observer == null) {
            RcsLog.e(DLOG_TAG, "fetch precondition failure %d, %s, %b",
                    mUseragentHandle, url, observer != null);
            return;
        }

        mUrl = url;
        mObserver = observer;

        fetch(mUseragentHandle, url);
    }

    /**
     * Get bot information
     * @return Bot information or null if not available
     */
    public RcsFields getInfo() {
        return mInfo;
    }

    /**
     * Called with the fetch result on whatever thread delivers it. The work is posted to the main
     * looper so completeFetch and the observer run on the main thread.
     */
    public void onFetchComplete(final RcsFields fields) {
        Thread.currentThread();
        mHandler.post(new PduReceiveTask(fields, 23, this));
    }

    /**
     * Set observer for fetch results.
     * @param observer Observer to set
     */
    public void setObserver(final FetchObserver observer) {
        mObserver = observer;
    }

    private native void fetch(long handle, String url);
}
