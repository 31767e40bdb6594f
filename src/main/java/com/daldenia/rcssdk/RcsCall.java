/*
 * Wraps one native call, identified by the long handle given to the constructor, and forwards each
 * operation to a JNI method that takes that handle. Call id, numbers, display name, direction and
 * type are read once at construction. State, mute, hold, media state, statistics and pending DTMF
 * are queried from the native side on every call. Native int results are turned into booleans or
 * enum ordinals here. The last MOS array pushed by an event is kept for later reads, and equality
 * depends on the handle alone.
 */
package com.daldenia.rcssdk;

import android.os.Bundle;

public class RcsCall {
    @SuppressWarnings("WeakerAccess")
    public enum CallType {
        RCS_CALL_TYPE_FULL,
        RCS_CALL_TYPE_VOIP,
        RCS_CALL_TYPE_VS_IN,
        RCS_CALL_TYPE_VS_OUT,
        RCS_CALL_TYPE_CONFERENCE
    }

    @SuppressWarnings("WeakerAccess")
    public enum CallState {
        RCS_CALL_STATE_INIT,
        RCS_CALL_STATE_VERIFYING,
        RCS_CALL_STATE_DIALLING,
        RCS_CALL_STATE_RINGING,
        RCS_CALL_STATE_CONNECTING,
        RCS_CALL_STATE_CONNECTED,
        RCS_CALL_STATE_DISCONNECTING,
        RCS_CALL_STATE_RECONNECTING,
        RCS_CALL_STATE_UPDATING,
        RCS_CALL_STATE_ENDED
    }

    @SuppressWarnings("WeakerAccess")
    public enum CallStreamState {
        RCS_STREAM_STATE_INIT,
        RCS_STREAM_STATE_CONNECTING,
        RCS_STREAM_STATE_CONNECTED,
        RCS_STREAM_STATE_DISCONNECTING
    }

    /**
     * Each stream constant is a separate bit (1, 2, 4, 8), so they can be combined with bitwise
     * OR; for example audio in plus video out gives 9.
     */
    @SuppressWarnings("unused")
    public static final int RCS_STREAM_AUDIO_IN        = 1,
                            RCS_STREAM_AUDIO_OUT       = 2,
                            RCS_STREAM_VIDEO_IN        = 4,
                            RCS_STREAM_VIDEO_OUT       = 8;

    @SuppressWarnings("unused")
    private final long      mHandler;
    private final String    mMsisdn;
    private final String    mOriginalMsisdn;
    private final String    mDisplayName;
    private final boolean   mIsIncoming;
    private final CallType  mType;
    private final String    mCallId;
    /**
     * Attached by the caller through setExtras; this class never reads the bundle's contents, and
     * toString only reports whether one is set.
     */
    private Bundle          mExtras                 = null;

    // Keep reference to MOS values received from callback for later use
    private float[]         mLastReportedMos        = null;

// JNI calls
    private native int                  rcsCallAccept(long handler);
    private native int                  rcsCallCancelDtmf(long handle, char digit);
    private native int                  rcsCallDial(long handle, boolean withVideo);
    private native int                  rcsCallDoRinging(long handle);
    private native int                  rcsCallEnd(long handle);
    private native int                  rcsCallError(long handle);
    private native int                  rcsCallGetMute(long handle);
    private native int                  rcsCallHold(long handle);
    private native byte[]               rcsCallId(long handle);
    private native int                  rcsCallIsIncoming(long handle);
    private native int                  rcsCallIsLocallyHeld(long handle);
    private native int                  rcsCallIsRemotlyHeld(long handle);
    private native byte[]               rcsCallMsisdn(long handle);
    private native byte[]               rcsCallOriginalMsisdn(long handle);
    private native byte[]               rcsCallPendingDtmf(long handle);
    private native void                 rcsCallPendingDtmfResponse(long handle, boolean response);
    private native int                  rcsCallReject(long handle, int cause);
    private native int                  rcsCallResume(long handle);
    private native int                  rcsCallSendDtmf(long handle, char digit);
    private native int                  rcsCallSetLocation(long handle, float lat, float lng, float acc, long time);
    private native int                  rcsCallSetMute(long handle, boolean mute);
    private native int                  rcsCallSetVideoState(long handle, boolean video);
    private native long                 rcsCallStartTime(long handle);
    private native int                  rcsCallState(long handle);
    private native RcsCallStats         rcsCallStats(long handle, Class CallStatsDef,
                                                     Class CallStreamInfoDef, Class CallRtcpInfodef);
    private native int                  rcsCallType(long handle);
    private native byte[]               rcsDisplayName(long handle);
    private native int                  rcsHideCallerId(long handle);
    private native int                  rcsMediaStreamState(long handle, int streamId);
    private native float[]              rcsMosValues(long handle);

    /**
     * Makes six native reads up front, so the handle must refer to a call the native layer knows.
     * The type int must be a valid CallType ordinal or values()[...] throws
     * ArrayIndexOutOfBoundsException; for example a native type of 1 gives RCS_CALL_TYPE_VOIP.
     */
    public RcsCall(final long handler) {
        mHandler        = handler;
        mCallId         = RcsEngine.fromBytes(rcsCallId(mHandler));
        mMsisdn         = RcsEngine.fromBytes(rcsCallMsisdn(mHandler));
        mOriginalMsisdn = RcsEngine.fromBytes(rcsCallOriginalMsisdn(mHandler));
        mDisplayName    = RcsEngine.fromBytes(rcsDisplayName(mHandler));
        // Any non-zero native result counts as incoming.
        mIsIncoming     = rcsCallIsIncoming(mHandler) != 0;
        mType           = RcsCall.CallType.values()[rcsCallType(mHandler)];
    }

    @SuppressWarnings({ "WeakerAccess", "BooleanMethodIsAlwaysInverted" })
    public boolean accept() {
        return rcsCallAccept(mHandler) == 0;
    }

    @SuppressWarnings("unused")
    public void acceptPendingDtmfString() {
        // acceptPendingDtmfString and cancelPendingDtmfString share this one native call and
        // differ only in passing true or false.
        rcsCallPendingDtmfResponse(mHandler, true);
    }

    @SuppressWarnings("unused")
    public void cancelDtmf(final char digit) {
        rcsCallCancelDtmf(mHandler, digit);
    }

    @SuppressWarnings("unused")
    public void cancelPendingDtmfString() {
        rcsCallPendingDtmfResponse(mHandler, false);
    }

    @SuppressWarnings("unused")
    public void dial() {
        // The native result is discarded here, as it is in dialWithVideo, doRinging, cancelDtmf,
        // sendDtmf and setMute, so callers get no indication of failure from these methods.
        rcsCallDial(mHandler, false);
    }

    @SuppressWarnings("unused")
    public void dialWithVideo() {
        rcsCallDial(mHandler, true);
    }

    @SuppressWarnings("unused")
    public void doRinging() {
        rcsCallDoRinging(mHandler);
    }

    @SuppressWarnings({ "unused", "BooleanMethodIsAlwaysInverted" })
    public boolean end() {
        return rcsCallEnd(mHandler) == 0;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (o == null || o.getClass() != this.getClass()) {
            return false;
        }
        return ((RcsCall)o).mHandler == this.mHandler;
    }

    @SuppressWarnings("unused")
    public String getCallId() {
        return mCallId;
    }

    @SuppressWarnings("unused")
    public RcsCallStats getCallStats() {
        // Hands the native layer the class objects of the three result types together with the
        // handle; nothing is cached on the Java side, so each call asks the native layer again.
        return rcsCallStats(mHandler, RcsCallStats.class,
                RcsCallStreamInfo.class, RcsCallRtcpInfo.class);
    }

    @SuppressWarnings("unused")
    public int getError() {
        return rcsCallError(mHandler);
    }

    public Bundle getExtras() {
        return mExtras;
    }

    @SuppressWarnings("WeakerAccess")
    public long getHandler() {
        return mHandler;
    }

    /**
     * Returns the array stored by the most recent non-null setLastReportedMos, or null before any.
     * Unlike getMosValues it makes no native query, and it returns the stored reference itself.
     */
    public float[] getLastReportedMos() {
        return mLastReportedMos;
    }

    @SuppressWarnings("unused")
    public CallStreamState getMediaState(final int streamId) {
        // The native result is used as a CallStreamState ordinal and must lie in 0 to 3; for
        // example 2 gives RCS_STREAM_STATE_CONNECTED.
        return RcsCall.CallStreamState.values()[rcsMediaStreamState(mHandler, streamId)];
    }

    @SuppressWarnings("unused")
    public float[] getMosValues() {
        return rcsMosValues(mHandler);
    }

    @SuppressWarnings("unused")
    public String getMsisdn() {
        return mMsisdn;
    }

    @SuppressWarnings({ "unused", "BooleanMethodIsAlwaysInverted" })
    public boolean getMute() {
        return rcsCallGetMute(mHandler) != 0;
    }

    public String getOriginalMsisdn() {
        return mOriginalMsisdn;
    }

    @SuppressWarnings("unused")
    public String getPendingDtmfString() {
        return RcsEngine.fromBytes(rcsCallPendingDtmf(mHandler));
    }

    public String getRemoteDisplayName() {
        return mDisplayName;
    }

    @SuppressWarnings("unused")
    public long getStartTime() {
        return rcsCallStartTime(mHandler);
    }

    public CallState getState() {
        // Read fresh on every call; for example a native value of 9 gives RCS_CALL_STATE_ENDED,
        // and a value outside 0 to 9 throws ArrayIndexOutOfBoundsException.
        return RcsCall.CallState.values()[rcsCallState(mHandler)];
    }

    @SuppressWarnings("WeakerAccess")
    public CallType getType() {
        return mType;
    }

    @SuppressWarnings({ "unused", "BooleanMethodIsAlwaysInverted" })
    public boolean hideCallerId() {
        return rcsHideCallerId(mHandler) == 0;
    }

    @SuppressWarnings({ "unused", "BooleanMethodIsAlwaysInverted" })
    public boolean hold() {
        // Any non-negative result counts as success here, so positive codes succeed, unlike accept
        // where only 0 does; resume uses the same rule.
        return rcsCallHold(mHandler) >= 0;
    }

    @SuppressWarnings("unused")
    public boolean isIncoming() {
        return mIsIncoming;
    }

    @SuppressWarnings({ "unused", "BooleanMethodIsAlwaysInverted" })
    public boolean isLocallyHeld() {
        return rcsCallIsLocallyHeld(mHandler) != 0;
    }

    @SuppressWarnings({ "unused", "BooleanMethodIsAlwaysInverted" })
    public boolean isRemotlyHeld() {
        return rcsCallIsRemotlyHeld(mHandler) != 0;
    }

    @SuppressWarnings({ "unused", "BooleanMethodIsAlwaysInverted" })
    public boolean reject() {
        // Delegates with cause 0.
        return reject(0);
    }

    @SuppressWarnings({ "WeakerAccess", "BooleanMethodIsAlwaysInverted" })
    public boolean reject(final int cause) {
        return rcsCallReject(mHandler, cause) == 0;
    }

    @SuppressWarnings({ "WeakerAccess", "BooleanMethodIsAlwaysInverted" })
    public boolean resume() {
        return rcsCallResume(mHandler) >= 0;
    }

    public void sendDtmf(final char digit) {
        rcsCallSendDtmf(mHandler, digit);
    }

    public void setExtras(Bundle extras) {
        this.mExtras = extras;
    }

    public void setLastReportedMos(float[] newMos) {
        // A null argument is ignored, so the last non-null values survive events that carry none;
        // a non-null array is stored by reference.
        if (newMos != null) {
            mLastReportedMos = newMos;
        }
    }

    public boolean setLocation(final float latitude,
                               final float longitude,
                               final float accuracy,
                               final long timeoutMillis) {
        // Arguments go to the native call in the same order, with the last one passed as its time
        // argument; success means a native result of 0.
        return rcsCallSetLocation(mHandler, latitude, longitude,
                accuracy, timeoutMillis) == 0;
    }

    public void setMute(final boolean mute) {
        rcsCallSetMute(mHandler, mute);
    }

    @SuppressWarnings({"WeakerAccess", "BooleanMethodIsAlwaysInverted"})
    public boolean startVideo() {
        return rcsCallSetVideoState(mHandler, true) == 0;
    }

    @SuppressWarnings({"WeakerAccess", "BooleanMethodIsAlwaysInverted"})
    public boolean stopVideo() {
        return rcsCallSetVideoState(mHandler, false) == 0;
    }

    @Override
    public String toString() {
        // Calls getState, so every toString makes a native query and is subject to the same
        // ordinal rule.
        return (isIncoming() ? "Incoming" : "Outgoing")
                + " call, mMsisdn = " + mMsisdn
                + ", mHandler = " + mHandler
                + ", mOriginalMsisdn = " + mOriginalMsisdn
                + ", mDisplayName = " + mDisplayName
                + ", state = " + getState()
                + ", mCallId = " + mCallId
                + ", mType = " + mType
                + ", hasExtras = " + (mExtras != null);
    }
}
