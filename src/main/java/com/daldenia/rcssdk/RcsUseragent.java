package com.daldenia.rcssdk;

import android.os.Handler;
import android.os.Looper;

import com.daldenia.rcssdk.utils.RcsEngineParamDescription;
import com.daldenia.rcssdk.utils.RcsEngineThread;
import com.daldenia.rcssdk.utils.RcsFields;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.daldenia.rcssdk.PduReceiveTask;

/**
 * The RCS_SIP_METHOD_* values are single-bit flags, so several methods can be combined with |.
 * RCS_SIP_METHOD_ALL is -1, which sets every bit.
 */
public class RcsUseragent {
    private static final String DTAG = "RcsUseragent";
    public static final int RCS_SIP_METHOD_UNKNOWN = 0;
    public static final int RCS_SIP_METHOD_ACK = 1;
    public static final int RCS_SIP_METHOD_BYE = 2;
    public static final int RCS_SIP_METHOD_CAN = 4;
    public static final int RCS_SIP_METHOD_INV = 8;
    public static final int RCS_SIP_METHOD_OPT = 16;
    public static final int RCS_SIP_METHOD_REG = 32;
    public static final int RCS_SIP_METHOD_SUB = 64;
    public static final int RCS_SIP_METHOD_MES = 128;
    public static final int RCS_SIP_METHOD_NOT = 256;
    public static final int RCS_SIP_METHOD_REF = 512;
    public static final int RCS_SIP_METHOD_INF = 1024;
    public static final int RCS_SIP_METHOD_UPD = 2048;
    public static final int RCS_SIP_METHOD_PRA = 4096;
    public static final int RCS_SIP_METHOD_ALL = -1;

    private RcsChatbotDirectory mChatbotDirectory;
    public final Features mFeatures = new Features();
    long mHandler;
    Boolean mConfigured;
    final Set<IRcsUseragentState> mStateListeners = new HashSet<>();
    final Set<IRcsCapabilities> mCapabilitiesListeners = new HashSet<>();
    public RcsSettings mSettings;
    public RcsConfiguration mConfiguration;
    public RcsCalls mCalls;
    public RcsDatabase mDatabase;
    public RcsAddressbook mAddressbook;
    public RcsBlacklist mBlacklist;
    IRcsNativeMessaging mNativeMessagingListener = null;
    private IRcsSimAuth mSimAuthHandler = null;
    public IRcsPduCallback mPduHandler = null;

    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private final RcsEngineThread mUseragentThread;

    /**
     * The native handle is created first. The helper objects below receive this instance and may
     * read mHandler while they are constructed.
     */
    public RcsUseragent(String configName) {
        mHandler = rcsUseragentCreate(configName);
        // This is a cached copy of the native configured flag. Only resetConfiguration and
        // updateConfiguration refresh it.
        mConfigured = rcsUseragentIsConfigured(mHandler);
        mSettings = new RcsSettings(this);
        mConfiguration = new RcsConfiguration(this);
        mCalls = new RcsCalls(this);
        mDatabase = new RcsDatabase(this);
        mAddressbook = new RcsAddressbook(this);
        mBlacklist = new RcsBlacklist(this);
        mUseragentThread = new RcsEngineThread(DTAG);
    }

    /**
     * Feature values are bit flags matched against the masks the native getters return.
     */
    public class Features {
        public static final int RCS_FEATURE_CHAT_SESSION = 0x0001;
        public static final int RCS_FEATURE_FILETRANSFER = 0x0002;
        public static final int RCS_FEATURE_CHAT_STANDALONE = 0x0004;
        /**
         * RCS_FEATURE_CHAT is RCS_FEATURE_CHAT_SESSION | RCS_FEATURE_CHAT_STANDALONE (0x0001 |
         * 0x0004 = 0x0005). It is not a separate bit, so dump() does not list it.
         */
        public static final int RCS_FEATURE_CHAT = 0x0005;
        public static final int RCS_FEATURE_GROUP_CHAT = 0x0010;
        public static final int RCS_FEATURE_GROUP_FILETRANSFER = 0x0020;
        public static final int RCS_FEATURE_LOCATION = 0x0100;
        public static final int RCS_FEATURE_PRESENSE = 0x0200;
        public static final int RCS_FEATURE_CHAT_BOT = 0x0400;
        public static final int RCS_FEATURE_IP_CALL = 0x1000;
        public static final int RCS_FEATURE_VIDEO_CALL = 0x2000;
        public static final int RCS_FEATURE_IMAGE_SHARE = 0x10000;
        public static final int RCS_FEATURE_VIDEO_SHARE = 0x20000;
        public static final int RCS_FEATURE_SMS_OVER_IP = 0x40000;
        public static final int RCS_FEATURE_MMS_OVER_IP = 0x80000;

        public static final int RCS_FEATURE_ALL = -1;
        /**
         * RCS_FEATURE_MESSAGING is 0x0005 | 0x40000 | 0x80000 = 0xC0005.
         */
        public static final int RCS_FEATURE_MESSAGING = RCS_FEATURE_CHAT | RCS_FEATURE_SMS_OVER_IP |
                RCS_FEATURE_MMS_OVER_IP;

        /**
         * This is the only feature query that does not pass the user agent handle.
         */
        public int getSupported() {
            return rcsFeatureSupported();
        }

        public int getConfigured() {
            return rcsFeatureConfigured(mHandler);
        }

        public int getEnabled() {
            return rcsFeatureEnabled(mHandler);
        }

        public int getActive() {
            return rcsFeatureActive(mHandler);
        }

        /**
         * Only set() returns early on a zero handle. The other feature calls pass the handle to
         * native code as it is.
         */
        public void set(int onoff) {
            if (mHandler == 0) {
                return;
            }
            rcsFeatureSet(mHandler, onoff);
        }

        public void enable(int onoff) {
            rcsFeatureEnable(mHandler, onoff);
        }

        public void disable(int onoff) {
            rcsFeatureDisable(mHandler, onoff);
        }

        /**
         * This prints each individual flag as true or false. For example, 0x0003 gives
         * CHAT_SESSION and FILETRANSFER true and every other flag false.
         */
        public String dump(int features) {
            return "Raw features:                   0b" + Integer.toBinaryString(features) +
                    "\nRCS_FEATURE_CHAT_SESSION:       " + ((features & RCS_FEATURE_CHAT_SESSION)!=0) +
                    "\nRCS_FEATURE_CHAT_STANDALONE:    " + ((features & RCS_FEATURE_CHAT_STANDALONE)!=0) +
                    "\nRCS_FEATURE_FILETRANSFER:       " + ((features & RCS_FEATURE_FILETRANSFER)!=0) +
                    "\nRCS_FEATURE_GROUP_CHAT:         " + ((features & RCS_FEATURE_GROUP_CHAT)!=0) +
                    "\nRCS_FEATURE_GROUP_FILETRANSFER: " + ((features & RCS_FEATURE_GROUP_FILETRANSFER)!=0) +
                    "\nRCS_FEATURE_LOCATION:           " + ((features & RCS_FEATURE_LOCATION)!=0) +
                    "\nRCS_FEATURE_PRESENSE:           " + ((features & RCS_FEATURE_PRESENSE)!=0) +
                    "\nRCS_FEATURE_CHAT_BOT:           " + ((features & RCS_FEATURE_CHAT_BOT)!=0) +
                    "\nRCS_FEATURE_IP_CALL:            " + ((features & RCS_FEATURE_IP_CALL)!=0) +
                    "\nRCS_FEATURE_VIDEO_CALL:         " + ((features & RCS_FEATURE_VIDEO_CALL)!=0) +
                    "\nRCS_FEATURE_IMAGE_SHARE:        " + ((features & RCS_FEATURE_IMAGE_SHARE)!=0) +
                    "\nRCS_FEATURE_VIDEO_SHARE:        " + ((features & RCS_FEATURE_VIDEO_SHARE)!=0) +
                    "\nRCS_FEATURE_SMS_OVER_IP:        " + ((features & RCS_FEATURE_SMS_OVER_IP)!=0) +
                    "\nRCS_FEATURE_MMS_OVER_IP:        " + ((features & RCS_FEATURE_MMS_OVER_IP)!=0) +
                    "\n";
        }

        @Override
        public String toString() {
            return dump(getActive());
        }
    }

    /**
     * fromInt indexes values() by the native integer. The constant order must match the native
     * state numbering, and an out-of-range value throws ArrayIndexOutOfBoundsException.
     */
    public enum State {
        USERAGENT_STATE_DISABLED,   //!< Communication is disabled.
        USERAGENT_STATE_UNCONFIGURED,   //!< Client is missing configuration.
        USERAGENT_STATE_ENABLING,   //!< Communication is being enabled.
        USERAGENT_STATE_CONNECTED,  //!< Client is connected.
        USERAGENT_STATE_DISABLING,  //!< Communication is being disabled.
        USERAGENT_STATE_FAILED;     //!< Client has encountered a fatal error.
        public static State fromInt(int ordinal) {
            return values()[ordinal];
        }
    }

    public enum RegistrationState {
        //! %Service is not registered.
        USERAGENT_REGISTRATION_STATE_DISABLED,

        //! %Service is registering.
        USERAGENT_REGISTRATION_STATE_REGISTERING,

        //! %Service is registered.
        USERAGENT_REGISTRATION_STATE_REGISTERED,

        //! %Service is updating registration.
        USERAGENT_REGISTRATION_STATE_UPDATING,

        //! %Service is unregistering.
        USERAGENT_REGISTRATION_STATE_UNREGISTERING,

        USERAGENT_REGISTRATION_STATE_FAILED;

        /**
         * Same rule as State.fromInt: the declaration order here is the mapping from native
         * values.
         */
        public static RegistrationState fromInt(int ordinal) {
            return values()[ordinal];
        }
    }

    /**
     * These event codes and the RCS_USERAGENT_EVENT_* codes below must keep the numeric values the
     * native engine sends.
     */
    static final int RCS_EVENT_STATUS = 0;
    static final int RCS_EVENT_MSISDN = 1;
    static final int RCS_EVENT_CAPABILITIES = 2;
    static final int RCS_EVENT_FEATURES = 3;
    static final int RCS_EVENT_ACTIVE_FEATURES = 4;
    static final int RCS_EVENT_CONVERSATION_ID = 5;
    static final int RCS_EVENT_MSISDN_ID = 6;
    static final int RCS_EVENT_CONTACT_ID = 7;
    static final int RCS_EVENT_PRESENCE_STATE = 8;
    static final int RCS_EVENT_CALL_STATE = 9;
    static final int RCS_EVENT_CALL_LAST_STATE = 10;
    static final int RCS_EVENT_CALL_TYPE = 11;
    static final int RCS_EVENT_USERAGENT_STATE = 12;
    static final int RCS_EVENT_REGISTRATION_STATE = 13;
    static final int RCS_EVENT_MESSAGE = 14;
    static final int RCS_EVENT_MESSAGE_FROM = 15;
    static final int RCS_EVENT_MESSAGE_TO = 16;
    static final int RCS_EVENT_EULA_CONTENT = 17;
    static final int RCS_EVENT_EULA_FROM = 18;
    static final int RCS_EVENT_PENDING_DTMF = 19;

    static final int RCS_USERAGENT_EVENT_STATE_UPDATED = 0;
    static final int RCS_USERAGENT_EVENT_REGISTRATION_STATE_UPDATED = 1;
    static final int RCS_USERAGENT_EVENT_CAPABILITIES = 2;
    static final int RCS_USERAGENT_EVENT_IM_INCOMING = 3;
    static final int RCS_USERAGENT_EVENT_END_USER_AGREEMENT_REQUIRED = 4;
    static final int RCS_USERAGENT_EVENT_PRESENCE_SHARE_INVITE = 5;
    static final int RCS_USERAGENT_EVENT_RECONFIGURATION_REQUEST = 6;
    static final int RCS_USERAGENT_EVENT_GROUP_CHAT_CANCELED = 7;
    static final int RCS_USERAGENT_EVENT_CALL_ADDED = 8;
    static final int RCS_USERAGENT_EVENT_CALL_REMOVED = 9;
    static final int RCS_USERAGENT_EVENT_CALL_STATE_CHANGED = 10;
    static final int RCS_USERAGENT_EVENT_CALL_MEDIA_UPDATED = 11;
    static final int RCS_USERAGENT_EVENT_CALL_DTMF = 12;

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        // This runs only when destroy() was not called, because destroy() sets mHandler to 0. That
        // prevents a second native destroy.
        if (mHandler != 0) {
            RcsLog.w(DTAG, "finalize mHandler 0x%x", mHandler);
            // Finalizers run on the finalizer thread, so the thread is registered with the engine
            // before the native call.
            RcsEngine.registerThread();
            rcsUseragentDestroy(mHandler);
        }
    }

    /**
     * Called from the native engine; dispatches the event on the UI thread.
     */
    private void onUseragentEvent(long handle, int event, int status, RcsFields fields, long id, float[] values) {
        // Native code invokes this on its own thread. Posting to the main looper makes every
        // listener callback run on the UI thread.
        RcsUseragentCallbackRunnable callback = new RcsUseragentCallbackRunnable(this, this, event, fields, status, id, values);
        mUiHandler.post(callback);
    }

    /**
     * Add Callback interface listener.
     * Callback interfaces are available for the following:
     * {@link IRcsUseragentState},
     * {@link IRcsCapabilities},
     * {@link IRcsCall},
     * @param listener Listener interface
     */
    public void addListener(RcsMarkerInterface listener) {
        // One object may implement several callback interfaces. It is then registered in each
        // matching set, and the sets ignore duplicates.
        if (listener instanceof IRcsUseragentState) {
            mStateListeners.add((IRcsUseragentState) listener);
       }
       if (listener instanceof IRcsCall) {
            mCalls.addListener((IRcsCall) listener);
        }
        if (listener instanceof IRcsCapabilities) {
            mCapabilitiesListeners.add((IRcsCapabilities) listener);
       }
    }

    /**
     * Delete custom SIP headers
     * @param name The SIP header to be deleted
     * @return True if the deletion is successful
     */
    public boolean deleteCustomHeader(String name) {
        // A null or empty name is rejected before reaching native code.
        if (name == null || name.isEmpty()) return false;
        return rcsCustomHeaderDelete(mHandler, name);
    }

    /**
     * Destroy the User Agent handler. After this call, this object may not be used.
     */
    public void destroy() {
        // A zero handle makes repeated destroy() calls no-ops.
        if (mHandler != 0) {
            if (mChatbotDirectory != null) {
                // Dependent objects are released before the native user agent they rely on is
                // destroyed.
                mChatbotDirectory.destroy();
                mChatbotDirectory = null;
            }
            mBlacklist = null;
            mAddressbook = null;
            if (mDatabase != null) {
                mDatabase.shutdown();
                mDatabase = null;
            }
            mCalls = null;
            mConfiguration = null;
            mSettings = null;
            synchronized (this) {
                rcsUseragentDestroy(mHandler);
                // Clearing the handle stops finalize() from destroying it again. Tasks already queued
                // in setEnabled see 0 and skip their native call.
                mHandler = 0;
            }
        }
    }

    /**
     * Enable external SIM authentication manager.
     */
    public void enableExternalSimAuth(IRcsSimAuth listener) {
        mSimAuthHandler = listener;
        rcsEnableSimAuth(mHandler);
    }

    /**
     * Enable or disable the native messaging listener and set the processing state.
     * @param listener Interface for a native messaging listener. Note that giving a null
     *                 value in the listener parameter will disable the native messaging
     *                 listener functionality.
     * @param enableNativeStackProcessing Whether the native messaging stack is used
     *                                    to send messages.
     */
    public void enableNativeMessaging(IRcsNativeMessaging listener,
                                      boolean enableNativeStackProcessing) {
        // This only toggles between enabled and disabled. To swap to a different listener, first
        // pass null and then pass the new listener.
        if (mNativeMessagingListener != null && listener != null) {
            RcsLog.e(DTAG, "enableNativeMessaging already enabled!");
            return ;
        } if (mNativeMessagingListener == null && listener == null) {
            RcsLog.e(DTAG, "enableNativeMessaging already disabled!");
            return ;
        }
        mNativeMessagingListener = listener;
        // The enable flag is derived from the listener, so passing null disables native messaging.
        rcsEnableNativeMessaging(mHandler, enableNativeStackProcessing, listener != null);
    }

    public void enablePduCallbacks(IRcsPduCallback listener) {
        // This follows the same toggle rule as enableNativeMessaging: a non-null listener replaces
        // only null, and null clears only a non-null listener.
        if (mPduHandler != null && listener != null) {
            RcsLog.e(DTAG, "enablePduCallbacks already enabled!");
            return ;
        } if (mPduHandler == null && listener == null) {
            RcsLog.e(DTAG, "enablePduCallbacks already disabled!");
            return ;
        }
        mPduHandler = listener;
        rcsEnablePduCallbacks(mHandler, listener!=null);
    }

    public RcsConversation getActiveConversation() {
        long active = getActiveConversation(mHandler);
        // A native handle of 0 means there is no active conversation.
        if (active == 0) {
            return null;
        } else {
            return mDatabase.getConversationWithHandler(active);
        }
    }

    /**
     * Returns capabilities of given user/contact.
     * Synchronous native call.
     * @param uri phone number or email address
     * @return capability bitmask {@link IRcsCapabilities}
     */
    public int getCapabilities(String uri) {
        return rcsGetCapabilities(mHandler, uri, true);
    }

    public RcsChatbotDirectory getChatbotDirectory() {
        // The directory is created again when it is missing or its native handle is 0. If creation
        // also yields 0, this returns null.
        if (mChatbotDirectory == null || mChatbotDirectory.getHandle()==0) {
            RcsChatbotDirectory chatbotDirectory = new RcsChatbotDirectory(this);
            if (chatbotDirectory.getHandle()!=0) {
                mChatbotDirectory = chatbotDirectory;
            } else {
                mChatbotDirectory = null;
            }
        }
        return mChatbotDirectory;
    }

    /**
     * Get UserAgents profile (VoIP or RCS).
     */
    public RcsAutoconfiguration.RcsProfile getConfigurationProfile() {
        if (mHandler!=0) {
            // The native integer is used as an index into RcsProfile.values(), so the enum order
            // must match the native profile numbering.
            return RcsAutoconfiguration.RcsProfile.values()[rcsConfigGetProfile(mHandler)];
        }
        // After destroy() this always reports the VoIP profile.
        return RcsAutoconfiguration.RcsProfile.RCS_CONFIG_PROFILE_VOIP;
    }

    /**
     * Get database Schema to be used in RcsFields.get/setValue.
     * @return List of keys and index values
     */
    public List<RcsEngineParamDescription> getConfigurationSchema() {
        return rcsGetSchema(mHandler, false);
    }

    public long getHandler() {
        return mHandler;
    }

    public int getImSessionCount() {
        return getImSessionCount(mHandler);
    }

    /**
     * Returns the local contact.
     * @return Local contact in RCS uri format
     */
    public String getLocalContact() {
        // The native call returns raw bytes, which RcsEngine.fromBytes converts to a String.
        byte[] contact = rcsUseragentGetLocalContact(mHandler);
        return RcsEngine.fromBytes(contact);
    }

    /**
     * Next registration event time.
     *
     * @return the next registration time.
     */
    public Date getNextRegistration() {
        long datetime = rcsUseragentNextRegistration(mHandler);
        // The native value is in seconds and Date expects milliseconds. For example, 60 becomes
        // 60000.
        return new Date(datetime * 1000);
    }

    /**
     * Returns registration state.
     * @return Registration state
     */
    public RegistrationState getRegistrationState() {
        return RegistrationState.fromInt(rcsUseragentRegistrationState(mHandler));
    }

    /**
     * Get engine Schema to be used in RcsFields.get/setValue.
     * @return List of keys and index values
     */
    public List<RcsEngineParamDescription> getSettingsSchema() {
        return rcsGetSchema(mHandler, true);
    }

    public State getState() {
        return State.fromInt(rcsUseragentState(mHandler));
    }

    /** Is the interface added to Callbacks
     * @param listener Listener interface to be checked; when it implements several
     *                 callback interfaces, the last matching one decides the result
     * @return True if the interface is found from the listener set
     */
    public boolean hasListenerAdded(RcsMarkerInterface listener) {
        boolean result = false;
        if (listener instanceof IRcsUseragentState) {
            result = mStateListeners.contains(listener);
        }
        if (listener instanceof IRcsCall) {
            result = mCalls.hasListenerAdded((IRcsCall) listener);
        }
        if (listener instanceof IRcsCapabilities) {
            result = mCapabilitiesListeners.contains(listener);
        }
        return result;
    }

    public boolean isConfigured() {
        // The Boolean is unboxed here.
        return mConfigured;
    }

    public boolean isEnabled() {
        return rcsUseragentEnabled(mHandler);
    }

    public boolean isRegistrationEnabled() {
        return rcsUseragentRegistrationEnabled(mHandler);
    }

    public void onIncomingPdu(byte [] pdu) {
        mUiHandler.post(new PduReceiveTask(this, pdu, 24, false));
    }

    /**
     * External SIM authentication.
     * @param data Rand data
     * @return Response to given Rand-data
     */
    public byte[] onSimAuth(byte [] data) {
        // Without an external handler this returns null.
        if (mSimAuthHandler != null ) {
            return mSimAuthHandler.onSimAuth(data);
        }
        return null;
    }

    public void onUseNativeStackForMessageSending(long id, long options) {
        mUiHandler.post(new RcsSendMessageRunnable(this, id, options));
    }

    /**
     * Create a new Profile object.
     * @param nickname Nickname for the Profile
     * @return Profile object
     */
    public RcsProfile profile(String nickname) {
        return new RcsProfile(this, nickname);
    }

    public void reconnect() {
        reconnect(mHandler);
    }

    /**
     * Register current instance to the active registration server.
     * Asynchronous call. Attach an {@link IRcsUseragentState} listener to get the registration
     * result.
     */
    public int register() {
        return register(mHandler);
    }

    /** Remove Callback interface listener.
     * Callback interfaces are available for the following:
     * {@link IRcsUseragentState},
     * {@link IRcsCapabilities},
     * {@link IRcsCall},
     * @param listener Listener interface (note: just uninstalling the interface,
     *                 do not replace with another implementation)
     */
    public void removeListener(RcsMarkerInterface listener) {
        if (listener instanceof IRcsUseragentState) {
            mStateListeners.remove(listener);
        }
        if (listener instanceof IRcsCall) {
            mCalls.removeListener((IRcsCall) listener);
        }
        if (listener instanceof IRcsCapabilities) {
            mCapabilitiesListeners.remove(listener);
        }
    }

    /**
     * Request capabilities of given user/contact.
     * Asynchronous call.
     * Same as getCapabilties, but instead of returning the result, will assume that
     * IRcsCapabilities listener has been added and will recive the result using this
     * interface.
     * @param uri phone number or email address
     * @return True if the request was accepted
     */
    public boolean requestCapabilities(String uri) {
        // A negative native result means the request was rejected. Zero and positive results count
        // as accepted.
        return rcsRequestCapabilities(mHandler, uri) >= 0;
    }

    /** Removes configurations options received from operator.
     */
    public void resetConfiguration() {
        // The cached flag is cleared before the native reset, so isConfigured() reports false
        // right away.
        mConfigured = false;
        rcsUseragentResetConfiguration(mHandler);
    }

    /** Force SIP re-connection.
     * Close and connect the network socket.
     */
    public void resetConnection() {
        resetConnection(mHandler);
    }

    /**
     * Reset local database.
     */
    public void resetDatabase() {
        // Both the database and the address book are reset. This fails if destroy() has already
        // cleared them.
        mDatabase.reset();
        mAddressbook.reset();
    }

    public int selectProxy(String proxyName) {
        return rcsUseragentSelectProxy(mHandler, proxyName);
    }

    /**
     * Set active conversation.
     * @param c A conversation object or null
     */
    public void setActiveConversation(RcsConversation c) {
        // Passing a null conversation sends id 0, which clears the active conversation on the
        // native side.
        long id = 0;
        if (c != null) {
            id = c.getHandler();
        }
        setActiveConversation(mHandler, id);
    }

    /**
     * Sets UserAgents profile by its ordinal.
     */
    public void setConfigurationProfile(RcsAutoconfiguration.RcsProfile profile) {
        if (mHandler!=0) {
            // The ordinal is sent to native code, which is the inverse of getConfigurationProfile.
            // After destroy() this call is ignored.
            rcsConfigSetProfile(mHandler, profile.ordinal());
        }
    }

    /**
     * Associate a SIP header to this registration Customized header for client.
     * @param name Header name
     * @param value Header value
     * @param method SIP method to be added to
     * @param when SIP event to be added to
     * @return True if the adding is successful
     */
    public boolean setCustomHeader(String name, String value, int method, int when) {
        if (name == null || name.isEmpty()) return false;
        long cHeader = rcsCustomHeaderAdd(mHandler, name, value, method, when);
        // A zero native header handle means the header was not added.
        return cHeader != 0;
    }

    /**
     * Enable or disable the User Agent.
     * Asynchronous call. Attach an {@link IRcsUseragentState} listener
     * to get the result.
     * @param onoff true to enable, false to disable
     */
    public void setEnabled(boolean onoff) {
        // The work runs on the user agent engine thread, not on the caller's thread.
        mUseragentThread.runTask(() -> {
            // The handle is checked inside the task because destroy() may run between queuing the
            // task and executing it.
            synchronized (RcsUseragent.this) {
                if (mHandler != 0) {
                    rcsUseragentSetEnabled(mHandler, onoff);
                }
            }
        });
    }

    public boolean setImInactivityTimeout(int inactivityTimeout) {
        // Only a native result of 0 counts as success.
        return setImInactivityTimeout(mHandler, inactivityTimeout) == 0;
    }

    /**
     * Enable or disable the User Agent registration.
     * Asynchronous call. Attach an {@link IRcsUseragentState} listener
     * to get the result.
     * @param onoff true to enable, false to disable
     */
    public void setRegistrationEnabled(boolean onoff) {
        rcsUseragentSetRegistrationEnabled(mHandler, onoff);
    }

    /**
     * Set is-typing state of user.
     * @param onoff true while the user is typing
     */
    public void setUserTyping(boolean onoff) {
        setIsTyping(mHandler, onoff);
    }

    /**
     * Close the network socket.
     */
    public void shutdownConnection() {
        shutdownConnection(mHandler);
    }

    public int updateConfiguration(RcsFields o) {
        // This overload passes ignoreSettings = true.
        return updateConfiguration(o, true);
    }

    /**
     * Apply settings given in RcsFields and store them into the database.
     */
    public int updateConfiguration(RcsFields o, boolean ignoreSettings) {
        int ret = rcsUseragentUpdateConfiguration(mHandler, o, ignoreSettings);
        // The cached configured flag is refreshed from native code after every update, whatever
        // the update returned.
        mConfigured = rcsUseragentIsConfigured(mHandler);
        return ret;
    }

    private native long rcsUseragentCreate(String configName);
    private native void rcsUseragentDestroy(long handler);

    private native int rcsUseragentUpdateConfiguration(long handle, RcsFields o, boolean ignoreSettings);
    private native byte[] rcsUseragentGetLocalContact(long handle);
    private native boolean rcsUseragentIsConfigured(long handle);
    private native boolean rcsUseragentEnabled(long handle);
    private native boolean rcsUseragentRegistrationEnabled(long handle);
    private native void rcsUseragentSetEnabled(long handle, boolean onoff);
    private native void rcsUseragentSetRegistrationEnabled(long handle, boolean onoff);
    private native void resetConnection(long handle);
    private native void shutdownConnection(long handle);
    private native int register(long handle);
    private native void reconnect(long handle);
    private native int rcsUseragentSelectProxy(long handle, String name);
    private native int rcsUseragentRegistrationState(long handle);
    private native int rcsUseragentState(long handle);

    private native boolean rcsEnableSimAuth(long handle);
    private native int rcsRequestCapabilities(long handle, String participant);
    private native List<RcsEngineParamDescription> rcsGetSchema(long handle, boolean settings);
    private native boolean rcsEnableNativeMessaging(long handle, boolean nativeMessaging, boolean enable);
    private native boolean rcsEnablePduCallbacks(long handle, boolean enable);

    private native int rcsFeatureSupported();
    private native int rcsFeatureConfigured(long handle);
    private native int rcsFeatureEnabled(long handle);
    private native int rcsFeatureActive(long handle);
    private native void rcsFeatureSet(long handle, int onoff);
    private native void rcsFeatureEnable(long handle, int onoff);
    private native void rcsFeatureDisable(long handle, int onoff);
    private native int rcsGetCapabilities(long handle, String participant, boolean fromRemote);
    private native int getImSessionCount(long handle);
    private native void rcsUseragentResetConfiguration(long handle);

    private native int rcsConfigGetProfile(long handle);
    private native int rcsConfigSetProfile(long handle, int profile);
    private native long rcsUseragentNextRegistration(long handle);
    private native void setActiveConversation(long handle, long id);

    private native long getActiveConversation(long handle);
    private native void setIsTyping(long handle, boolean onoff);
    private native boolean rcsCustomHeaderDelete(long handle, String name);
    private native long rcsCustomHeaderAdd(long handle, String name, String value, int method, int when);
    private native int setImInactivityTimeout(long handle, int value);
}
