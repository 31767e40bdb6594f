/*
 * Stands in for the natives of com.daldenia.rcssdk.RcsCalls in the native RCS engine
 * (librcs_jni), as a Robolectric shadow: the user agent's calls in the stand-in's store,
 * with conference merge and split.
 */
package com.daldenia.rcssdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Call creation, lookup and conferences.
 */
@Implements(RcsCalls.class)
public class ShadowRcsCalls {

    private static List<RcsStandIn.Call> calls(long ua) {
        List<RcsStandIn.Call> out = new ArrayList<>();
        for (RcsStandIn.Call c : RcsStandIn.sCalls.values()) {
            if (c.ua == ua && c.parent == 0) {
                out.add(c);
            }
        }
        return out;
    }

    private static long create(long ua, String msisdn, String name, int type) {
        if (RcsStandIn.ua(ua) == null || msisdn == null || msisdn.isEmpty()) {
            return 0;
        }
        long h = RcsStandIn.createCall(ua, msisdn, name, type, false);
        RcsStandIn.callEvent(RcsStandIn.call(h), RcsStandIn.EV_CALL_ADDED, RcsStandIn.CALL_INIT);
        return h;
    }

    @Implementation
    protected long rcsCallByIndex(long handler, int idx) {
        synchronized (RcsStandIn.class) {
            List<RcsStandIn.Call> l = calls(handler);
            return idx < 0 || idx >= l.size() ? 0 : l.get(idx).handle;
        }
    }

    @Implementation
    protected long rcsCallsActive() {
        synchronized (RcsStandIn.class) {
            for (RcsStandIn.Call c : RcsStandIn.sCalls.values()) {
                if (c.parent == 0 && c.state == RcsStandIn.CALL_CONNECTED && !c.localHold) {
                    return c.handle;
                }
            }
            return 0;
        }
    }

    @Implementation
    protected int rcsCallsConferenceCount(long handler) {
        RcsStandIn.Call c = RcsStandIn.call(handler);
        synchronized (RcsStandIn.class) {
            return c == null ? 0 : c.subcalls.size();
        }
    }

    @Implementation
    protected int rcsCallsCount(long handler) {
        synchronized (RcsStandIn.class) {
            return calls(handler).size();
        }
    }

    @Implementation
    protected long rcsCallsCreate(long handler, String msisdn, String dispname) {
        return create(handler, msisdn, dispname, 0);
    }

    @Implementation
    protected long rcsCallsCreateVoip(long handler, String msisdn, String dispname) {
        return create(handler, msisdn, dispname, 1);
    }

    @Implementation
    protected long rcsCallsCreateVs(long handler, String msisdn, String dispname) {
        return create(handler, msisdn, dispname, 3);
    }

    @Implementation
    protected long rcsCallsFindByCallId(long handler, String callId) {
        synchronized (RcsStandIn.class) {
            for (RcsStandIn.Call c : RcsStandIn.sCalls.values()) {
                if (c.ua == handler && c.callId.equals(callId)) {
                    return c.handle;
                }
            }
            return 0;
        }
    }

    @Implementation
    protected long rcsCallsFindNext(long handler, String msisdn, long prev) {
        synchronized (RcsStandIn.class) {
            boolean passed = prev == 0;
            for (RcsStandIn.Call c : RcsStandIn.sCalls.values()) {
                if (c.ua != handler) {
                    continue;
                }
                if (passed && (msisdn == null || RcsStandIn.same(c.msisdn, msisdn))) {
                    return c.handle;
                }
                passed |= c.handle == prev;
            }
            return 0;
        }
    }

    @Implementation
    protected int rcsCallsMaxCallsInConference(long handler) {
        RcsStandIn.Ua u = RcsStandIn.ua(handler);
        synchronized (RcsStandIn.class) {
            Object v = u == null ? null : u.settings.get(RcsUseragentSettings.RCS_SETTING_CALL_MAX_CONF_SIZE);
            return v != null ? RcsStandIn.asInt(v, 5) : 5;
        }
    }

    @Implementation
    protected long rcsCallsMerge(long active, long held) {
        RcsStandIn.Call a = RcsStandIn.call(active);
        RcsStandIn.Call b = RcsStandIn.call(held);
        if (a == null || b == null || a.ua != b.ua) {
            return 0;
        }
        RcsStandIn.Call conference;
        synchronized (RcsStandIn.class) {
            if (a.type == 4) {
                conference = a;
            } else {
                conference = RcsStandIn.call(RcsStandIn.createCall(a.ua, null, null, 4, false));
                conference.state = RcsStandIn.CALL_CONNECTED;
                conference.everConnected = true;
                conference.startTime = RcsStandIn.now();
                conference.subcalls.add(a.handle);
                a.parent = conference.handle;
            }
            conference.subcalls.add(b.handle);
            b.parent = conference.handle;
            a.localHold = false;
            b.localHold = false;
        }
        if (conference != a) {
            RcsStandIn.callEvent(conference, RcsStandIn.EV_CALL_ADDED, RcsStandIn.CALL_INIT);
        }
        RcsStandIn.callEvent(conference, RcsStandIn.EV_CALL_MEDIA, RcsStandIn.CALL_CONNECTED);
        return conference.handle;
    }

    @Implementation
    protected long rcsCallsParent(long handler) {
        RcsStandIn.Call c = RcsStandIn.call(handler);
        return c == null ? 0 : c.parent;
    }

    @Implementation
    protected long rcsCallsSplit(long handler) {
        RcsStandIn.Call c = RcsStandIn.call(handler);
        if (c == null || c.parent == 0) {
            return 0;
        }
        RcsStandIn.Call conference = RcsStandIn.call(c.parent);
        synchronized (RcsStandIn.class) {
            c.parent = 0;
            if (conference != null) {
                conference.subcalls.remove(c.handle);
                for (long other : conference.subcalls) {
                    RcsStandIn.call(other).localHold = true;
                }
            }
        }
        RcsStandIn.callEvent(c, RcsStandIn.EV_CALL_MEDIA, RcsStandIn.CALL_CONNECTED);
        if (conference != null && conference.subcalls.size() < 2) {
            // A conference of one is over: its last member goes back to being a plain call.
            synchronized (RcsStandIn.class) {
                for (long other : conference.subcalls) {
                    RcsStandIn.call(other).parent = 0;
                }
                conference.subcalls.clear();
            }
            RcsStandIn.callState(conference, RcsStandIn.CALL_ENDED);
        }
        return c.handle;
    }

    @Implementation
    protected long rcsCallsSubCall(long handle, int idx) {
        RcsStandIn.Call c = RcsStandIn.call(handle);
        synchronized (RcsStandIn.class) {
            return c == null || idx < 0 || idx >= c.subcalls.size() ? 0 : c.subcalls.get(idx);
        }
    }
}
