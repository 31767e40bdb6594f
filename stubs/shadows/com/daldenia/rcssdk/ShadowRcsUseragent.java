/*
 * Stands in for the natives of com.daldenia.rcssdk.RcsUseragent in the native RCS engine
 * (librcs_jni), as a Robolectric shadow: a user agent that takes its configuration and, once
 * enabled and configured, connects and registers at once. State changes reach the app's
 * listeners as the engine delivers them: on the user agent's RcsEngineThread through
 * onUseragentEvent, then on the UI handler.
 */
package com.daldenia.rcssdk;

import com.daldenia.rcssdk.utils.RcsEngineParamDescription;
import com.daldenia.rcssdk.utils.RcsFields;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * User agent life cycle, registration, features, capabilities and custom headers.
 */
@Implements(RcsUseragent.class)
public class ShadowRcsUseragent {
    @RealObject
    private RcsUseragent realUseragent;

    private static RcsStandIn.Ua ua(long handle) {
        return RcsStandIn.ua(handle);
    }

    @Implementation
    protected long rcsUseragentCreate(String configName) {
        return RcsStandIn.uaCreate(realUseragent, configName);
    }

    @Implementation
    protected void rcsUseragentDestroy(long handler) {
        RcsStandIn.uaDestroy(handler);
    }

    @Implementation
    protected int rcsUseragentUpdateConfiguration(long handle, RcsFields o, boolean ignoreSettings) {
        RcsStandIn.Ua u = ua(handle);
        if (u == null || o == null) {
            return -1;
        }
        Map<Integer, Object> values = RcsStandIn.valuesOf(o);
        synchronized (RcsStandIn.class) {
            if (!ignoreSettings) {
                for (Map.Entry<Integer, Object> e : values.entrySet()) {
                    if (e.getKey() >= 2000 && e.getKey() < 2100) {
                        u.settings.put(e.getKey(), e.getValue());
                    }
                }
            }
            values.keySet().removeIf(k -> k >= 2000 && k < 2100);
            RcsStandIn.applyConfiguration(u, values);
        }
        RcsStandIn.uaUpdateState(u);
        return 0;
    }

    @Implementation
    protected byte[] rcsUseragentGetLocalContact(long handle) {
        RcsStandIn.Ua u = ua(handle);
        synchronized (RcsStandIn.class) {
            return u == null || u.ownNumber == null ? null : RcsStandIn.bytes("tel:" + u.ownNumber);
        }
    }

    @Implementation
    protected boolean rcsUseragentIsConfigured(long handle) {
        RcsStandIn.Ua u = ua(handle);
        synchronized (RcsStandIn.class) {
            return u != null && u.configured;
        }
    }

    @Implementation
    protected boolean rcsUseragentEnabled(long handle) {
        RcsStandIn.Ua u = ua(handle);
        synchronized (RcsStandIn.class) {
            return u != null && u.enabled;
        }
    }

    @Implementation
    protected boolean rcsUseragentRegistrationEnabled(long handle) {
        RcsStandIn.Ua u = ua(handle);
        synchronized (RcsStandIn.class) {
            return u != null && u.registrationEnabled;
        }
    }

    @Implementation
    protected void rcsUseragentSetEnabled(long handle, boolean onoff) {
        RcsStandIn.Ua u = ua(handle);
        if (u == null) {
            return;
        }
        synchronized (RcsStandIn.class) {
            u.enabled = onoff;
        }
        RcsStandIn.uaUpdateState(u);
    }

    @Implementation
    protected void rcsUseragentSetRegistrationEnabled(long handle, boolean onoff) {
        RcsStandIn.Ua u = ua(handle);
        if (u == null) {
            return;
        }
        synchronized (RcsStandIn.class) {
            u.registrationEnabled = onoff;
        }
        RcsStandIn.uaUpdateState(u);
    }

    @Implementation
    protected void resetConnection(long handle) {
        reconnect(handle);
    }

    @Implementation
    protected void shutdownConnection(long handle) {
    }

    @Implementation
    protected int register(long handle) {
        RcsStandIn.Ua u = ua(handle);
        if (u == null) {
            return -1;
        }
        boolean refresh = RcsStandIn.registered(u);
        RcsStandIn.uaUpdateState(u);
        if (refresh) {
            // A registered user agent refreshes its registration: the server's 200 OK sets the next one.
            synchronized (RcsStandIn.class) {
                u.nextRegistration = RcsStandIn.now() / 1000 + 3600;
            }
            RcsStandIn.emitState(u, 200);
        }
        synchronized (RcsStandIn.class) {
            return u.enabled && u.configured && u.registrationEnabled ? 0 : -1;
        }
    }

    @Implementation
    protected void reconnect(long handle) {
        RcsStandIn.Ua u = ua(handle);
        if (u != null) {
            RcsStandIn.uaUpdateState(u);
        }
    }

    @Implementation
    protected int rcsUseragentSelectProxy(long handle, String name) {
        return 0;
    }

    @Implementation
    protected int rcsUseragentRegistrationState(long handle) {
        RcsStandIn.Ua u = ua(handle);
        synchronized (RcsStandIn.class) {
            return u == null ? 0 : u.regState;
        }
    }

    @Implementation
    protected int rcsUseragentState(long handle) {
        RcsStandIn.Ua u = ua(handle);
        synchronized (RcsStandIn.class) {
            return u == null ? 0 : u.state;
        }
    }

    @Implementation
    protected boolean rcsEnableSimAuth(long handle) {
        RcsStandIn.Ua u = ua(handle);
        synchronized (RcsStandIn.class) {
            if (u != null) {
                u.simAuth = true;
            }
            return u != null;
        }
    }

    @Implementation
    protected int rcsRequestCapabilities(long handle, String participant) {
        RcsStandIn.Ua u = ua(handle);
        if (u == null || participant == null) {
            return -1;
        }
        java.util.HashMap<Integer, Object> v = new java.util.HashMap<>();
        v.put(1, participant);
        v.put(4, RcsStandIn.capabilities(u, participant));
        RcsStandIn.emit(u, RcsStandIn.EV_CAPABILITIES, 0, v, 0);
        return 0;
    }

    @Implementation
    protected List<RcsEngineParamDescription> rcsGetSchema(long handle, boolean settings) {
        return new ArrayList<>();
    }

    @Implementation
    protected boolean rcsEnableNativeMessaging(long handle, boolean nativeMessaging, boolean enable) {
        RcsStandIn.Ua u = ua(handle);
        synchronized (RcsStandIn.class) {
            if (u == null) {
                return false;
            }
            u.nativeMessaging = enable;
            u.nativeStack = nativeMessaging;
            return true;
        }
    }

    @Implementation
    protected boolean rcsEnablePduCallbacks(long handle, boolean enable) {
        RcsStandIn.Ua u = ua(handle);
        synchronized (RcsStandIn.class) {
            if (u == null) {
                return false;
            }
            u.pduCallbacks = enable;
            return true;
        }
    }

    @Implementation
    protected int rcsFeatureSupported() {
        return RcsStandIn.SUPPORTED_FEATURES;
    }

    @Implementation
    protected int rcsFeatureConfigured(long handle) {
        RcsStandIn.Ua u = ua(handle);
        synchronized (RcsStandIn.class) {
            return u != null && u.configured ? u.featureSet : 0;
        }
    }

    @Implementation
    protected int rcsFeatureEnabled(long handle) {
        RcsStandIn.Ua u = ua(handle);
        synchronized (RcsStandIn.class) {
            return u == null ? 0 : u.featureEnabled & u.featureSet;
        }
    }

    @Implementation
    protected int rcsFeatureActive(long handle) {
        RcsStandIn.Ua u = ua(handle);
        return u == null ? 0 : RcsStandIn.featuresActive(u);
    }

    @Implementation
    protected void rcsFeatureSet(long handle, int onoff) {
        RcsStandIn.Ua u = ua(handle);
        synchronized (RcsStandIn.class) {
            if (u != null) {
                u.featureSet = onoff & RcsStandIn.SUPPORTED_FEATURES;
                u.featureEnabled = u.featureSet;
            }
        }
    }

    @Implementation
    protected void rcsFeatureEnable(long handle, int onoff) {
        RcsStandIn.Ua u = ua(handle);
        synchronized (RcsStandIn.class) {
            if (u != null) {
                u.featureEnabled |= onoff & u.featureSet;
            }
        }
    }

    @Implementation
    protected void rcsFeatureDisable(long handle, int onoff) {
        RcsStandIn.Ua u = ua(handle);
        synchronized (RcsStandIn.class) {
            if (u != null) {
                u.featureEnabled &= ~onoff;
            }
        }
    }

    @Implementation
    protected int rcsGetCapabilities(long handle, String participant, boolean fromRemote) {
        RcsStandIn.Ua u = ua(handle);
        return u == null ? 0 : RcsStandIn.capabilities(u, participant);
    }

    @Implementation
    protected int getImSessionCount(long handle) {
        return 0;
    }

    @Implementation
    protected void rcsUseragentResetConfiguration(long handle) {
        RcsStandIn.Ua u = ua(handle);
        if (u == null) {
            return;
        }
        synchronized (RcsStandIn.class) {
            u.config.clear();
            u.configured = false;
            u.ownNumber = null;
        }
        RcsStandIn.uaUpdateState(u);
    }

    @Implementation
    protected int rcsConfigGetProfile(long handle) {
        RcsStandIn.Ua u = ua(handle);
        synchronized (RcsStandIn.class) {
            return u == null ? 7 : u.profile;
        }
    }

    @Implementation
    protected int rcsConfigSetProfile(long handle, int profile) {
        RcsStandIn.Ua u = ua(handle);
        synchronized (RcsStandIn.class) {
            if (u == null || profile < 0 || profile >= RcsAutoconfiguration.RcsProfile.values().length) {
                return -1;
            }
            u.profile = profile;
            return 0;
        }
    }

    @Implementation
    protected long rcsUseragentNextRegistration(long handle) {
        RcsStandIn.Ua u = ua(handle);
        synchronized (RcsStandIn.class) {
            return u == null || u.regState != 2 ? 0 : u.nextRegistration;
        }
    }

    @Implementation
    protected void setActiveConversation(long handle, long id) {
        RcsStandIn.Ua u = ua(handle);
        synchronized (RcsStandIn.class) {
            if (u != null) {
                u.activeConversation = id;
            }
        }
    }

    @Implementation
    protected long getActiveConversation(long handle) {
        RcsStandIn.Ua u = ua(handle);
        synchronized (RcsStandIn.class) {
            return u == null ? 0 : u.activeConversation;
        }
    }

    @Implementation
    protected void setIsTyping(long handle, boolean onoff) {
        RcsStandIn.Ua u = ua(handle);
        synchronized (RcsStandIn.class) {
            if (u != null) {
                u.typing = onoff;
            }
        }
    }

    @Implementation
    protected boolean rcsCustomHeaderDelete(long handle, String name) {
        RcsStandIn.Ua u = ua(handle);
        synchronized (RcsStandIn.class) {
            return u != null && u.headers.remove(name) != null;
        }
    }

    @Implementation
    protected long rcsCustomHeaderAdd(long handle, String name, String value, int method, int when) {
        RcsStandIn.Ua u = ua(handle);
        if (u == null) {
            return 0;
        }
        synchronized (RcsStandIn.class) {
            u.headers.put(name, value);
        }
        return RcsStandIn.newHandle();
    }

    @Implementation
    protected int setImInactivityTimeout(long handle, int value) {
        RcsStandIn.Ua u = ua(handle);
        synchronized (RcsStandIn.class) {
            if (u == null) {
                return -1;
            }
            u.imInactivityTimeout = value;
            return 0;
        }
    }
}
