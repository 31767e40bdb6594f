/*
 * Stands in for the natives of com.daldenia.rcssdk.RcsCall in the native RCS engine
 * (librcs_jni), as a Robolectric shadow: calls move through their states on the app's own
 * calls (dial: dialling, ringing, connected as the other side answers; accept, hold, resume,
 * end, reject), each change reported as the engine does, through the user agent's events.
 */
package com.daldenia.rcssdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * One call.
 */
@Implements(RcsCall.class)
public class ShadowRcsCall {

    private static RcsStandIn.Call c(long handle) {
        return RcsStandIn.call(handle);
    }

    private static int ended(RcsStandIn.Call c) {
        synchronized (RcsStandIn.class) {
            return c == null || c.state == RcsStandIn.CALL_ENDED ? -1 : 0;
        }
    }

    @Implementation
    protected int rcsCallAccept(long handler) {
        RcsStandIn.Call c = c(handler);
        if (ended(c) != 0 || !c.incoming || c.everConnected) {
            return -1;
        }
        RcsStandIn.callState(c, RcsStandIn.CALL_CONNECTING);
        RcsStandIn.callState(c, RcsStandIn.CALL_CONNECTED);
        return 0;
    }

    @Implementation
    protected int rcsCallCancelDtmf(long handle, char digit) {
        return ended(c(handle));
    }

    @Implementation
    protected int rcsCallDial(long handle, boolean withVideo) {
        RcsStandIn.Call c = c(handle);
        if (ended(c) != 0 || c.incoming || c.state != RcsStandIn.CALL_INIT) {
            return -1;
        }
        synchronized (RcsStandIn.class) {
            c.video = withVideo;
        }
        RcsStandIn.callState(c, RcsStandIn.CALL_DIALLING);
        RcsStandIn.callState(c, RcsStandIn.CALL_RINGING);
        RcsStandIn.callState(c, RcsStandIn.CALL_CONNECTED);
        int wait = c.msisdn.indexOf(';');
        if (wait >= 0) {
            synchronized (RcsStandIn.class) {
                c.pendingDtmf = c.msisdn.substring(wait + 1);
            }
            RcsStandIn.callEvent(c, RcsStandIn.EV_CALL_PENDING_DTMF, RcsStandIn.CALL_CONNECTED);
        }
        return 0;
    }

    @Implementation
    protected int rcsCallDoRinging(long handle) {
        RcsStandIn.Call c = c(handle);
        if (ended(c) != 0 || c.state != RcsStandIn.CALL_VERIFYING) {
            return -1;
        }
        RcsStandIn.callState(c, RcsStandIn.CALL_RINGING);
        return 0;
    }

    @Implementation
    protected int rcsCallEnd(long handle) {
        RcsStandIn.Call c = c(handle);
        if (ended(c) != 0) {
            return -1;
        }
        if (c.type == 4) {
            for (Long sub : new java.util.ArrayList<>(c.subcalls)) {
                RcsStandIn.Call s = c(sub);
                if (s != null) {
                    RcsStandIn.callState(s, RcsStandIn.CALL_ENDED);
                }
            }
        }
        RcsStandIn.callState(c, RcsStandIn.CALL_DISCONNECTING);
        RcsStandIn.callState(c, RcsStandIn.CALL_ENDED);
        return 0;
    }

    @Implementation
    protected int rcsCallError(long handle) {
        RcsStandIn.Call c = c(handle);
        return c == null ? 0 : c.error;
    }

    @Implementation
    protected int rcsCallGetMute(long handle) {
        RcsStandIn.Call c = c(handle);
        synchronized (RcsStandIn.class) {
            return c != null && c.mute ? 1 : 0;
        }
    }

    @Implementation
    protected int rcsCallHold(long handle) {
        RcsStandIn.Call c = c(handle);
        if (ended(c) != 0 || c.state != RcsStandIn.CALL_CONNECTED) {
            return -1;
        }
        synchronized (RcsStandIn.class) {
            c.localHold = true;
        }
        RcsStandIn.callEvent(c, RcsStandIn.EV_CALL_MEDIA, RcsStandIn.CALL_CONNECTED);
        return 0;
    }

    @Implementation
    protected byte[] rcsCallId(long handle) {
        RcsStandIn.Call c = c(handle);
        return c == null ? null : RcsStandIn.bytes(c.callId);
    }

    @Implementation
    protected int rcsCallIsIncoming(long handle) {
        RcsStandIn.Call c = c(handle);
        return c != null && c.incoming ? 1 : 0;
    }

    @Implementation
    protected int rcsCallIsLocallyHeld(long handle) {
        RcsStandIn.Call c = c(handle);
        synchronized (RcsStandIn.class) {
            return c != null && c.localHold ? 1 : 0;
        }
    }

    @Implementation
    protected int rcsCallIsRemotlyHeld(long handle) {
        return 0;
    }

    @Implementation
    protected byte[] rcsCallMsisdn(long handle) {
        RcsStandIn.Call c = c(handle);
        return c == null ? null : RcsStandIn.bytes(c.msisdn);
    }

    @Implementation
    protected byte[] rcsCallOriginalMsisdn(long handle) {
        RcsStandIn.Call c = c(handle);
        return c == null ? null : RcsStandIn.bytes(c.originalMsisdn);
    }

    @Implementation
    protected byte[] rcsCallPendingDtmf(long handle) {
        RcsStandIn.Call c = c(handle);
        synchronized (RcsStandIn.class) {
            return c == null ? null : RcsStandIn.bytes(c.pendingDtmf);
        }
    }

    /** The user's answer: the digits are sent (true) or dropped; either way none are pending any more. */
    @Implementation
    protected void rcsCallPendingDtmfResponse(long handle, boolean response) {
        RcsStandIn.Call c = c(handle);
        synchronized (RcsStandIn.class) {
            if (c != null) {
                c.pendingDtmf = null;
            }
        }
    }

    @Implementation
    protected int rcsCallReject(long handle, int cause) {
        RcsStandIn.Call c = c(handle);
        if (ended(c) != 0 || !c.incoming || c.everConnected) {
            return -1;
        }
        synchronized (RcsStandIn.class) {
            c.error = cause;
            RcsStandIn.sCallLogOverride = RcsStandIn.LOG_REJECTED;
        }
        RcsStandIn.callState(c, RcsStandIn.CALL_ENDED);
        return 0;
    }

    @Implementation
    protected int rcsCallResume(long handle) {
        RcsStandIn.Call c = c(handle);
        if (ended(c) != 0 || !c.localHold) {
            return -1;
        }
        synchronized (RcsStandIn.class) {
            c.localHold = false;
        }
        RcsStandIn.callEvent(c, RcsStandIn.EV_CALL_MEDIA, RcsStandIn.CALL_CONNECTED);
        return 0;
    }

    @Implementation
    protected int rcsCallSendDtmf(long handle, char digit) {
        RcsStandIn.Call c = c(handle);
        return ended(c) != 0 || "0123456789*#ABCD".indexOf(digit) < 0 ? -1 : 0;
    }

    @Implementation
    protected int rcsCallSetLocation(long handle, float lat, float lng, float acc, long time) {
        return ended(c(handle));
    }

    @Implementation
    protected int rcsCallSetMute(long handle, boolean mute) {
        RcsStandIn.Call c = c(handle);
        if (ended(c) != 0) {
            return -1;
        }
        synchronized (RcsStandIn.class) {
            c.mute = mute;
        }
        return 0;
    }

    @Implementation
    protected int rcsCallSetVideoState(long handle, boolean video) {
        RcsStandIn.Call c = c(handle);
        if (ended(c) != 0) {
            return -1;
        }
        synchronized (RcsStandIn.class) {
            c.video = video;
        }
        RcsStandIn.callEvent(c, RcsStandIn.EV_CALL_MEDIA, c.state);
        return 0;
    }

    @Implementation
    protected long rcsCallStartTime(long handle) {
        RcsStandIn.Call c = c(handle);
        return c == null ? 0 : c.startTime;
    }

    @Implementation
    protected int rcsCallState(long handle) {
        RcsStandIn.Call c = c(handle);
        synchronized (RcsStandIn.class) {
            return c == null ? RcsStandIn.CALL_ENDED : c.state;
        }
    }

    @Implementation
    protected int rcsCallType(long handle) {
        RcsStandIn.Call c = c(handle);
        return c == null ? 0 : c.type;
    }

    @Implementation
    protected byte[] rcsDisplayName(long handle) {
        RcsStandIn.Call c = c(handle);
        return c == null ? null : RcsStandIn.bytes(c.displayName);
    }

    @Implementation
    protected int rcsHideCallerId(long handle) {
        return ended(c(handle));
    }

    @Implementation
    protected int rcsMediaStreamState(long handle, int streamId) {
        RcsStandIn.Call c = c(handle);
        synchronized (RcsStandIn.class) {
            if (c == null || c.state != RcsStandIn.CALL_CONNECTED) {
                return 0;
            }
            boolean videoStream = (streamId & (RcsCall.RCS_STREAM_VIDEO_IN | RcsCall.RCS_STREAM_VIDEO_OUT)) != 0;
            return !videoStream || c.video ? 2 : 0;
        }
    }
}
