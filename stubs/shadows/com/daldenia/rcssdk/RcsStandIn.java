/*
 * Stands in for the state of the native RCS engine (librcs_jni), which can't be had here:
 * one in-memory store shared by the Shadow* classes of this package. It keeps the user agents,
 * field sets, settings, configuration, profiles, the message database with its views, calls,
 * the address book, the blacklist, the chatbot directory and the log file, all built from what
 * the app hands the SDK. Nothing here reaches a network except RcsHttp's own request and an SMS
 * the engine sends itself (handed to the phone's SmsManager).
 */
package com.daldenia.rcssdk;

import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;
import android.util.Log;

import com.daldenia.rcssdk.utils.RcsEngineThread;
import com.daldenia.rcssdk.utils.RcsFields;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

/**
 * The engine stand-in's store. Handles are its own non-zero ids; enum values are the ordinals of
 * the SDK's Java enums. All access is synchronized on this class.
 */
public final class RcsStandIn {
    private static final String TAG = "RcsStandIn";

    /** Feature bits the stand-in can offer (see RcsUseragent.Features). */
    static final int SUPPORTED_FEATURES = 0x0001 | 0x0002 | 0x0004 | 0x0010 | 0x0020 | 0x0100 | 0x0200
            | 0x0400 | 0x1000 | 0x2000 | 0x10000 | 0x20000 | 0x40000 | 0x80000;

    // Message types, states (ordinals of the RcsMessage enums).
    static final int TYPE_TEXT = 0, TYPE_CALL = 1, TYPE_FILE = 2, TYPE_IMAGE_SHARE = 3, TYPE_LOCATION = 4,
            TYPE_VOICE = 5, TYPE_CHAT_EVENT = 6, TYPE_RICH = 7, TYPE_POSTBACK = 8;
    static final int LOG_OUTGOING = 0, LOG_INCOMING = 1, LOG_MISSED = 2, LOG_REJECTED = 3, LOG_UNANSWERED = 7;
    static final int SEND_UNSENT = 0, SEND_PENDING = 1, SEND_SENT = 2, SEND_DELIVERED = 3, SEND_DISPLAYED = 4,
            SEND_FAILED = 5;
    static final int FT_UNKNOWN = 0, FT_NEED_SIZE_CONFIRMATION = 1, FT_NEED_ACCEPTANCE = 2, FT_IN_PROGRESS = 5,
            FT_COMPLETED = 7, FT_CANCELLED = 8, FT_REJECTED = 9;
    static final int DM_SMS = 3, DM_MMS = 4;
    // Call states (RcsCall.CallState ordinals) and user agent events.
    static final int CALL_INIT = 0, CALL_VERIFYING = 1, CALL_DIALLING = 2, CALL_RINGING = 3, CALL_CONNECTING = 4,
            CALL_CONNECTED = 5, CALL_DISCONNECTING = 6, CALL_ENDED = 9;
    static final int EV_STATE = 0, EV_CAPABILITIES = 2, EV_CALL_ADDED = 8, EV_CALL_REMOVED = 9,
            EV_CALL_STATE = 10, EV_CALL_MEDIA = 11;
    /** A dialled string with a wait (';') stops after the number: the engine asks before sending the rest. */
    static final int EV_CALL_PENDING_DTMF = 12;

    private static long sNextHandle = 0x5100;
    private static final Handler sUi = new Handler(Looper.getMainLooper());

    private RcsStandIn() {
    }

    /** The application of the test the store belongs to. */
    private static Object sTestApplication;

    /**
     * Starts an empty store when a new test (a new application) begins: engine state does not
     * leak from one test into the next.
     */
    static synchronized void checkTest() {
        Object app = RuntimeEnvironment.getApplication();
        if (app != sTestApplication) {
            reset();
            sTestApplication = app;
        }
    }

    static synchronized long newHandle() {
        checkTest();
        return ++sNextHandle;
    }

    /** Runs r on the main looper, as the engine's completions arrive later than the call. */
    static void later(Runnable r) {
        sUi.post(r);
    }

    /**
     * The time the app reads (new Date()): in this instrumented package System.currentTimeMillis
     * is Robolectric's own clock, which starts near 1970.
     */
    static long now() {
        return new Date().getTime();
    }

    static byte[] bytes(String s) {
        return s == null ? null : s.getBytes(StandardCharsets.UTF_8);
    }

    /** A sip: URI whose user part is not a phone number: a chatbot's address. */
    static boolean isBotUri(String uri) {
        if (uri == null || !uri.startsWith("sip:") || uri.length() < 5) {
            return false;
        }
        char first = uri.charAt(4);
        return first != '+' && !Character.isDigit(first);
    }

    static boolean same(String a, String b) {
        return a != null && b != null && normalize(a).equals(normalize(b));
    }

    /** Strips tel:/sip: and the domain part so "tel:+358..." and "+358..." compare equal. */
    static String normalize(String uri) {
        String s = uri.trim();
        if (s.startsWith("tel:")) {
            s = s.substring(4);
        } else if (s.startsWith("sip:") && s.length() > 5 && (s.charAt(4) == '+' || Character.isDigit(s.charAt(4)))) {
            s = s.substring(4);
            int at = s.indexOf('@');
            if (at > 0) {
                s = s.substring(0, at);
            }
        }
        return s.replace(" ", "").replace("-", "");
    }

    // ---------------------------------------------------------------------------------------
    // Field sets (RcsFields)

    static final Map<Long, TreeMap<Integer, Object>> sFields = new HashMap<>();

    static synchronized long fieldsCreate(TreeMap<Integer, Object> from) {
        long h = newHandle();
        sFields.put(h, from == null ? new TreeMap<>() : new TreeMap<>(from));
        return h;
    }

    static synchronized TreeMap<Integer, Object> fields(long handle) {
        TreeMap<Integer, Object> f = sFields.get(handle);
        if (f == null) {
            f = new TreeMap<>();
            sFields.put(handle, f);
        }
        return f;
    }

    /** For the RcsFields shadow: the lock of the store. */
    public static Object lock() {
        return RcsStandIn.class;
    }

    /** For the RcsFields shadow: the values of a field set (hold lock() while using them). */
    public static Map<Integer, Object> fieldValues(long handle) {
        return fields(handle);
    }

    /** For the RcsFields shadow: a new field set, empty or a copy of another one. */
    public static synchronized long fieldsCreate(long copyOf) {
        return fieldsCreate(copyOf == 0 ? null : fields(copyOf));
    }

    /** For the RcsFields shadow: forgets a field set. */
    public static synchronized void fieldsDestroy(long handle) {
        sFields.remove(handle);
    }

    static long handleOf(RcsFields f) {
        return (Long) ReflectionHelpers.getField(f, "handler");
    }

    /** A new RcsFields holding the given values. */
    static RcsFields newFields(Map<Integer, Object> values) {
        RcsFields f = new RcsFields();
        if (values != null) {
            synchronized (RcsStandIn.class) {
                fields(handleOf(f)).putAll(values);
            }
        }
        return f;
    }

    static synchronized Map<Integer, Object> valuesOf(RcsFields f) {
        return f == null ? new TreeMap<>() : new TreeMap<>(fields(handleOf(f)));
    }

    static int asInt(Object v, int def) {
        if (v instanceof Integer) {
            return (Integer) v;
        }
        if (v instanceof String) {
            try {
                return Integer.parseInt(((String) v).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return def;
    }

    static String asString(Object v) {
        return v == null ? null : String.valueOf(v);
    }

    // ---------------------------------------------------------------------------------------
    // Engine, log

    static int sConnectionMode = 0;
    static File sLogFile;
    static int sLogLevel = 3;

    static synchronized void log(int level, String tag, String msg) {
        if (level > sLogLevel && level > RcsLog.WARN) {
            return;
        }
        if (sLogFile == null) {
            Log.println(level <= RcsLog.ERROR ? Log.ERROR : level == RcsLog.WARN ? Log.WARN : Log.INFO, tag, msg);
            return;
        }
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                + " " + "FEWIDT".charAt(Math.max(0, Math.min(5, level))) + " " + tag + ": " + msg + "\n";
        try (FileWriter w = new FileWriter(sLogFile, true)) {
            w.write(line);
        } catch (IOException e) {
            Log.w(TAG, "log file " + sLogFile + ": " + e);
        }
    }

    // ---------------------------------------------------------------------------------------
    // User agents

    static final class Ua {
        long handle;
        RcsUseragent obj;
        String workDir;
        boolean enabled;
        boolean registrationEnabled = true;
        int state;          // RcsUseragent.State ordinal
        int regState;       // RcsUseragent.RegistrationState ordinal
        boolean configured;
        int profile = 7;    // RCS_CONFIG_PROFILE_VOIP
        int featureSet = SUPPORTED_FEATURES;
        int featureEnabled = SUPPORTED_FEATURES;
        final Map<Integer, Object> settings = new HashMap<>();
        final Map<Integer, Object> config = new HashMap<>();
        final Map<String, Map<String, Object>> profiles = new HashMap<>();
        final Map<String, String> headers = new LinkedHashMap<>();
        String ownNumber;
        long activeConversation;
        boolean typing;
        int imInactivityTimeout;
        boolean nativeMessaging;
        boolean nativeStack;
        boolean pduCallbacks;
        boolean simAuth;
        long database;
        long addressbook;
        long nextRegistration;
    }

    static final Map<Long, Ua> sUas = new LinkedHashMap<>();

    static synchronized Ua ua(long handle) {
        checkTest();
        return sUas.get(handle);
    }

    /** The newest user agent, the one the network side of the tests talks to. */
    static synchronized Ua currentUa() {
        checkTest();
        Ua last = null;
        for (Ua u : sUas.values()) {
            last = u;
        }
        return last;
    }

    static synchronized long uaCreate(RcsUseragent obj, String workDir) {
        Ua u = new Ua();
        u.handle = newHandle();
        u.obj = obj;
        u.workDir = workDir;
        u.settings.put(2001, 1);
        u.settings.put(2018, 1);
        u.settings.put(2013, 50); // capability requests the engine keeps queued: the app syncs contacts only with some
        u.database = newHandle();
        u.addressbook = newHandle();
        sDbOwner.put(u.database, u.handle);
        sUas.put(u.handle, u);
        return u.handle;
    }

    static synchronized void uaDestroy(long handle) {
        Ua u = sUas.remove(handle);
        if (u != null) {
            for (Call c : new ArrayList<>(sCalls.values())) {
                if (c.ua == handle) {
                    sCalls.remove(c.handle);
                }
            }
        }
    }

    /**
     * Delivers a user agent event the way the engine does: on the user agent's engine thread,
     * through RcsUseragent.onUseragentEvent, which posts it to the UI handler.
     */
    static void emit(final Ua u, final int event, final int status, final Map<Integer, Object> values,
            final long id) {
        if (u == null || u.obj == null) {
            return;
        }
        final RcsUseragent obj = u.obj;
        final long handle = u.handle;
        Runnable r = () -> {
            RcsFields f = newFields(values);
            ReflectionHelpers.callInstanceMethod(obj, "onUseragentEvent",
                    ClassParameter.from(long.class, handle), ClassParameter.from(int.class, event),
                    ClassParameter.from(int.class, status), ClassParameter.from(RcsFields.class, f),
                    ClassParameter.from(long.class, id), ClassParameter.from(float[].class, null));
        };
        RcsEngineThread thread = ReflectionHelpers.getField(obj, "mUseragentThread");
        if (thread != null) {
            thread.runTask(r);
        } else {
            r.run();
        }
    }

    static void emitState(Ua u, int status) {
        Map<Integer, Object> v = new HashMap<>();
        synchronized (RcsStandIn.class) {
            v.put(0, status);
            v.put(12, u.state);
            v.put(13, u.regState);
        }
        emit(u, EV_STATE, status, v, 0);
    }

    /** Moves the user agent to the state its flags call for and tells the listeners. */
    static void uaUpdateState(Ua u) {
        boolean changed;
        boolean registered;
        synchronized (RcsStandIn.class) {
            int oldState = u.state;
            int oldReg = u.regState;
            if (!u.enabled) {
                u.state = 0;
                u.regState = 0;
            } else if (!u.configured) {
                u.state = 1;
                u.regState = 0;
            } else {
                u.state = 3;
                u.regState = u.registrationEnabled ? 2 : 0;
            }
            if (u.regState == 2 && oldReg != 2) {
                u.nextRegistration = now() / 1000 + 3600;
            }
            changed = oldState != u.state || oldReg != u.regState;
            registered = u.regState == 2;
        }
        if (changed) {
            emitState(u, registered ? 200 : 0);
        }
        if (registered) {
            flushPending(u);
        }
    }

    /**
     * Test-side network: the server's EAP-AKA challenge at registration. The engine hands it to
     * the app's SIM authentication handler (RcsUseragent.onSimAuth) when the app enabled one, and
     * sends back the handler's answer; null when there is none.
     */
    public static byte[] simAuthChallengeForTest(byte[] challenge) {
        Ua u = currentUa();
        synchronized (RcsStandIn.class) {
            if (u == null || !u.simAuth) {
                return null;
            }
        }
        return u.obj.onSimAuth(challenge);
    }

    /**
     * Test-side network: the server refuses the registration with the given SIP status (for
     * example 403); the user agent stays connected, unregistered, until the app registers again.
     */
    public static void rejectRegistrationForTest(int status) {
        Ua u = currentUa();
        synchronized (RcsStandIn.class) {
            u.regState = 0;
        }
        emitState(u, status);
    }

    static synchronized boolean registered(Ua u) {
        return u != null && u.state == 3 && u.regState == 2;
    }

    static synchronized void applyConfiguration(Ua u, Map<Integer, Object> values) {
        u.config.putAll(values);
        for (int key : new int[] {4016, 4044}) {
            String impu = asString(u.config.get(key));
            if (!TextUtils.isEmpty(impu)) {
                String n = normalize(impu);
                if (n.startsWith("+") || (n.length() > 0 && Character.isDigit(n.charAt(0)))) {
                    u.ownNumber = n;
                    break;
                }
            }
        }
        u.configured = !u.config.isEmpty();
    }

    static synchronized int featuresActive(Ua u) {
        return registered(u) ? (u.featureEnabled & u.featureSet) : 0;
    }

    // ---------------------------------------------------------------------------------------
    // Capabilities

    static final Map<String, Integer> sCapabilities = new HashMap<>();

    /**
     * Test-side network: sets the capabilities the stand-in reports for a contact. Contacts
     * without an entry share the user agent's active features.
     */
    public static synchronized void setCapabilitiesForTest(String uri, int features) {
        sCapabilities.put(normalize(uri), features);
    }

    static synchronized int capabilities(Ua u, String uri) {
        if (uri == null) {
            return 0;
        }
        Integer c = sCapabilities.get(normalize(uri));
        int active = featuresActive(u);
        return c != null ? (c & (active == 0 ? 0 : -1)) : active;
    }

    // ---------------------------------------------------------------------------------------
    // Conversations and messages

    static final Map<Long, Long> sDbOwner = new HashMap<>();

    static final class Conv {
        long handle;
        long db;
        int dbId;
        boolean group;
        final List<String> participants = new ArrayList<>();
        final Map<String, Integer> participantStates = new HashMap<>();
        String subject;
        String contributionId;
        int chatState;
        String editorText;
        boolean muted;
        long mutedUntil;
        boolean bot;
        int defaultDeliveryMethod;
        boolean deleted;
        long created = now();
        final List<Msg> messages = new ArrayList<>();
        final Set<RcsConversation> callbacks = new LinkedHashSet<>();
        final Set<String> composing = new LinkedHashSet<>();
        /** Suggested replies and actions the other side (a chatbot) offers, newest list. */
        final List<Map<Integer, Object>> suggestions = new ArrayList<>();
    }

    static final class Msg {
        long handle;
        long dbId;
        Conv conv;
        int type;
        String body;
        String sender;
        boolean own;
        int logState;
        int sendingState;
        int transferState;
        int fileType;
        String fileName;
        String contentUri;
        long size;
        int duration;
        double latitude;
        double longitude;
        String address;
        long time = now();
        long transmissionTime;
        long delivered;
        long displayed;
        boolean unread;
        int tag = -1;
        String messageId;
        String nativeMessageId;
        int deliveryMethod;
        int chatEventType = -1;
        /** Rich message properties (RcsRichMessage.Property values) and cards. */
        Map<Integer, Object> richProps;
        List<Card> cards;
    }

    /** A rich card: its properties and suggestion chips (RcsSuggestions.Property values). */
    static final class Card {
        long handle;
        Msg message;
        final Map<Integer, Object> props = new HashMap<>();
        final List<Map<Integer, Object>> suggestions = new ArrayList<>();
    }

    static final Map<Long, Msg> sRichMessages = new HashMap<>();
    static final Map<Long, Card> sCards = new HashMap<>();

    static final Map<Long, Conv> sConvs = new LinkedHashMap<>();
    static final Map<Long, Msg> sMsgs = new HashMap<>();
    static int sNextConvDbId = 1;
    static long sNextMsgDbId = 1;

    static synchronized Conv conv(long handle) {
        return sConvs.get(handle);
    }

    static synchronized Msg msg(long handle) {
        return sMsgs.get(handle);
    }

    static synchronized Ua uaOfDb(long db) {
        Long h = sDbOwner.get(db);
        return h == null ? null : sUas.get(h);
    }

    static synchronized Conv findOneToOne(long db, String participant) {
        for (Conv c : sConvs.values()) {
            if (c.db == db && !c.group && !c.deleted && !c.participants.isEmpty() && same(c.participants.get(0), participant)) {
                return c;
            }
        }
        return null;
    }

    static synchronized Conv oneToOne(long db, String participant) {
        Conv c = findOneToOne(db, participant);
        if (c == null && !TextUtils.isEmpty(participant)) {
            c = newConv(db, false, Collections.singletonList(participant), null);
            c.bot = isBotUri(participant);
        }
        return c;
    }

    static synchronized Conv newConv(long db, boolean group, List<String> participants, String subject) {
        Conv c = new Conv();
        c.handle = newHandle();
        c.db = db;
        c.dbId = sNextConvDbId++;
        c.group = group;
        for (String p : participants) {
            c.participants.add(p);
            c.participantStates.put(p, 1);
        }
        c.subject = subject;
        if (group) {
            c.contributionId = "cid-" + c.handle + "-" + Long.toHexString(System.nanoTime());
        }
        sConvs.put(c.handle, c);
        return c;
    }

    static synchronized List<Conv> convsOf(long db) {
        List<Conv> out = new ArrayList<>();
        for (Conv c : sConvs.values()) {
            if (c.db == db && !c.deleted) {
                out.add(c);
            }
        }
        return out;
    }

    static synchronized Msg newMsg(Conv c, int type, boolean own) {
        Msg m = new Msg();
        m.handle = newHandle();
        m.dbId = sNextMsgDbId++;
        m.conv = c;
        m.type = type;
        m.own = own;
        m.logState = own ? LOG_OUTGOING : LOG_INCOMING;
        m.unread = !own;
        m.messageId = "msg-" + m.handle;
        Ua u = uaOfDb(c.db);
        m.sender = own ? (u != null ? u.ownNumber : null) : (c.participants.isEmpty() ? null : c.participants.get(0));
        c.messages.add(m);
        sMsgs.put(m.handle, m);
        return m;
    }

    static synchronized int unreadCount(Conv c) {
        int n = 0;
        for (Msg m : c.messages) {
            if (m.unread && m.type != TYPE_CALL) {
                n++;
            }
        }
        return n;
    }

    static synchronized int missedCount(Conv c) {
        int n = 0;
        for (Msg m : c.messages) {
            if (m.unread && m.type == TYPE_CALL && m.logState == LOG_MISSED) {
                n++;
            }
        }
        return n;
    }

    /** Sends an outgoing message: SMS/MMS go to the app's native messaging, the rest are sent. */
    static void send(Conv c, Msg m) {
        Ua u = uaOfDb(c.db);
        boolean nativeSend;
        synchronized (RcsStandIn.class) {
            nativeSend = u != null && u.nativeMessaging && u.obj != null
                    && (m.deliveryMethod == DM_SMS || m.deliveryMethod == DM_MMS || (!registered(u) && u.nativeStack));
            m.sendingState = SEND_PENDING;
            m.transmissionTime = now();
        }
        changed(c, RcsConversation.RCS_CONVERSATION_UPDATE_NEW_MESSAGES, null);
        if (nativeSend) {
            final RcsUseragent obj = u.obj;
            obj.onUseNativeStackForMessageSending(m.handle, c.handle);
        } else if (m.deliveryMethod == DM_SMS || m.deliveryMethod == DM_MMS) {
            // Without the app's native messaging the engine sends an SMS itself, on the subscription
            // the app gave (the message's tag); an MMS fails.
            boolean sent = m.deliveryMethod == DM_SMS && sendSms(c, m);
            synchronized (RcsStandIn.class) {
                m.sendingState = sent ? SEND_SENT : SEND_FAILED;
            }
            changed(c, 0, null);
        } else if (registered(u)) {
            deliver(m);
        }
    }

    /** Hands the text to the phone's SmsManager for each participant; false when the phone refuses it. */
    static boolean sendSms(Conv c, Msg m) {
        try {
            SmsManager sms = RuntimeEnvironment.getApplication().getSystemService(SmsManager.class);
            if (m.tag != SubscriptionManager.INVALID_SUBSCRIPTION_ID) {
                sms = sms.createForSubscriptionId(m.tag);
            }
            for (String to : new ArrayList<>(c.participants)) {
                sms.sendTextMessage(to, null, m.body, null, null);
            }
            return true;
        } catch (RuntimeException e) {
            log(RcsLog.WARN, TAG, "SMS not sent: " + e);
            return false;
        }
    }

    /** Completes a pending outgoing message: sent, and delivered by the other side. */
    static void deliver(final Msg m) {
        // Every message sent while registered is marked delivered on a later main-looper turn and
        // never fails. No delivery report from a recipient is awaited, as it would be on a real
        // network.
        later(() -> {
            synchronized (RcsStandIn.class) {
                if (m.transferState == FT_IN_PROGRESS) {
                    m.transferState = FT_COMPLETED;
                }
                m.sendingState = SEND_DELIVERED;
                m.delivered = now();
            }
            changed(m.conv, 0, null);
        });
    }

    static void flushPending(Ua u) {
        List<Msg> pending = new ArrayList<>();
        synchronized (RcsStandIn.class) {
            for (Conv c : convsOf(u.database)) {
                for (Msg m : c.messages) {
                    if (m.own && m.sendingState == SEND_PENDING && m.deliveryMethod != DM_SMS && m.deliveryMethod != DM_MMS) {
                        pending.add(m);
                    }
                }
            }
        }
        for (Msg m : pending) {
            deliver(m);
        }
    }

    /**
     * Tells the conversation's callbacks (tag, when non-zero) and all views of its database
     * that the data changed.
     */
    static void changed(Conv c, int tag, String data) {
        List<RcsConversation> cbs;
        List<View> views = new ArrayList<>();
        synchronized (RcsStandIn.class) {
            cbs = new ArrayList<>(c.callbacks);
            for (View v : sViews.values()) {
                if (v.db == c.db && (v.kind == View.LOG || (v.kind == View.CONVERSATION && v.conv == c.handle))) {
                    views.add(v);
                }
            }
        }
        if (tag != 0) {
            for (RcsConversation rc : cbs) {
                ReflectionHelpers.callInstanceMethod(rc, "onConversationUpdate",
                        ClassParameter.from(int.class, tag), ClassParameter.from(byte[].class, bytes(data)));
            }
        }
        for (View v : views) {
            v.obj.onStartUpdate(0);
        }
    }

    static String fileTypeName(int type) {
        return type == 1 ? "image" : type == 2 ? "video" : type == 3 ? "audio" : "file";
    }

    static int fileTypeOf(String mime, String path) {
        String m = mime;
        if (TextUtils.isEmpty(m)) {
            m = guessMime(path);
        }
        if (m.startsWith("image/")) {
            return 1;
        }
        if (m.startsWith("video/")) {
            return 2;
        }
        if (m.startsWith("audio/")) {
            return 3;
        }
        return 0;
    }

    static String guessMime(String path) {
        String p = path == null ? "" : path.toLowerCase(Locale.ROOT);
        if (p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".png") || p.endsWith(".gif") || p.endsWith(".webp")) {
            return "image/*";
        }
        if (p.endsWith(".mp4") || p.endsWith(".3gp") || p.endsWith(".webm")) {
            return "video/*";
        }
        if (p.endsWith(".amr") || p.endsWith(".mp3") || p.endsWith(".ogg") || p.endsWith(".wav") || p.endsWith(".m4a")) {
            return "audio/*";
        }
        return "application/octet-stream";
    }

    /** Sends a file; the answer is the message handle or the engine's negative error code. */
    static long sendFile(long convHandle, String path, String mime, int type, int duration, int deliveryMethod,
            int tag) {
        Conv c = conv(convHandle);
        if (c == null || TextUtils.isEmpty(path)) {
            return -102;
        }
        File f = new File(path);
        if (!f.isFile()) {
            return -101;
        }
        Ua u = uaOfDb(c.db);
        long max = u == null ? 0 : ftMaxSize(u);
        if (max > 0 && f.length() > max && deliveryMethod != DM_MMS) {
            return -103;
        }
        Msg m;
        synchronized (RcsStandIn.class) {
            m = newMsg(c, type, true);
            m.fileName = path;
            m.body = f.getName();
            m.contentUri = path;
            m.size = f.length();
            m.fileType = type == TYPE_VOICE ? 3 : fileTypeOf(mime, path);
            m.duration = duration;
            m.deliveryMethod = deliveryMethod;
            m.tag = tag;
            long warn = u == null ? 0 : ftWarnSize(u);
            m.transferState = warn > 0 && m.size > warn ? FT_NEED_SIZE_CONFIRMATION : FT_IN_PROGRESS;
        }
        if (m.transferState == FT_IN_PROGRESS) {
            send(c, m);
        } else {
            changed(c, RcsConversation.RCS_CONVERSATION_UPDATE_NEW_MESSAGES, null);
        }
        return m.handle;
    }

    static synchronized long ftMaxSize(Ua u) {
        Object v = u.config.get(4064);
        return v != null ? asInt(v, 0) : 100L * 1024 * 1024;
    }

    static synchronized long ftWarnSize(Ua u) {
        Object v = u.config.get(4065);
        return v != null ? asInt(v, 0) : 0;
    }

    static void deleteMsg(Msg m) {
        synchronized (RcsStandIn.class) {
            m.conv.messages.remove(m);
            sMsgs.remove(m.handle);
        }
        changed(m.conv, 0, null);
    }

    // Network side of the stand-in, for tests: what the other party sends.

    /**
     * Test-side network: a text message from {@code from} arrives in the one-to-one
     * conversation of the newest user agent. Returns the message's database id.
     */
    public static long receiveMessageForTest(String from, String body) {
        return receive(from, TYPE_TEXT, body, m -> m.body = body);
    }

    /**
     * A message from {@code from}, filled in by {@code content}, arrives delivered in the one-to-one
     * conversation of the newest user agent. Returns its database id, or -1 without a user agent.
     */
    private static long receive(String from, int type, String notice, java.util.function.Consumer<Msg> content) {
        Ua u = currentUa();
        if (u == null) {
            return -1;
        }
        Conv c;
        Msg m;
        synchronized (RcsStandIn.class) {
            c = oneToOne(u.database, from);
            m = newMsg(c, type, false);
            m.sendingState = SEND_DELIVERED;
            content.accept(m);
        }
        changed(c, RcsConversation.RCS_CONVERSATION_UPDATE_NEW_MESSAGES, notice);
        return m.dbId;
    }

    /**
     * Test-side network: a file from {@code from} arrives in progress and completes, as a transfer
     * does (the path must exist).
     */
    public static long receiveFileForTest(String from, String path, String mime) {
        return receive(from, TYPE_FILE, null, m -> {
            m.fileName = path;
            m.body = new File(path).getName();
            m.contentUri = path;
            m.size = new File(path).length();
            m.fileType = fileTypeOf(mime, path);
            m.transferState = FT_IN_PROGRESS;
            // Completes once its arrival has been announced.
            later(() -> deliver(m));
        });
    }

    /**
     * Test-side network: the notification of an MMS from {@code from} arrives; the message waits
     * for its download from {@code contentLocation} (the app's native messaging fetches it).
     */
    public static long receiveMmsNotificationForTest(String from, String contentLocation) {
        return receive(from, TYPE_FILE, null, m -> {
            m.contentUri = contentLocation;
            m.deliveryMethod = DM_MMS;
            m.transferState = FT_NEED_ACCEPTANCE;
        });
    }

    /**
     * Test-side network: {@code from} invites the user to a group chat with the others
     * given; the conversation waits for acceptance. Returns its database id.
     */
    public static int receiveGroupInvitationForTest(String from, List<String> others, String subject) {
        Ua u = currentUa();
        if (u == null) {
            return -1;
        }
        List<String> all = new ArrayList<>();
        all.add(from);
        all.addAll(others);
        Conv c;
        synchronized (RcsStandIn.class) {
            c = newConv(u.database, true, all, subject);
            c.chatState = 3;
            Msg m = newMsg(c, TYPE_CHAT_EVENT, false);
            m.chatEventType = 0;
            m.body = subject;
        }
        changed(c, RcsConversation.RCS_CONVERSATION_UPDATE_NEW_MESSAGES, null);
        return c.dbId;
    }

    /**
     * Test-side network: the chatbot {@code botUri} sends a rich card (title, description,
     * media) with suggested replies, which are also offered as the conversation's suggestion
     * chips. Returns the message's database id.
     */
    public static long receiveRichCardForTest(String botUri, String title, String description, String mediaUri,
            List<String> replies) {
        Ua u = currentUa();
        if (u == null) {
            return -1;
        }
        Conv c;
        Msg m;
        synchronized (RcsStandIn.class) {
            c = oneToOne(u.database, botUri);
            c.bot = true;
            m = newMsg(c, TYPE_RICH, false);
            m.body = title;
            m.sendingState = SEND_DELIVERED;
            m.richProps = new HashMap<>();
            m.cards = new ArrayList<>();
            Card card = new Card();
            card.handle = newHandle();
            card.message = m;
            card.props.put(1524, title);
            if (description != null) {
                card.props.put(1525, description);
            }
            if (mediaUri != null) {
                card.props.put(1520, mediaUri);
                card.props.put(1521, guessMime(mediaUri));
                card.props.put(1523, "MEDIUM_HEIGHT");
            }
            c.suggestions.clear();
            if (replies != null) {
                for (String r : replies) {
                    Map<Integer, Object> s = new HashMap<>();
                    s.put(1500, 1);
                    s.put(1501, r);
                    card.suggestions.add(s);
                    c.suggestions.add(new HashMap<>(s));
                }
            }
            m.cards.add(card);
            sCards.put(card.handle, card);
        }
        changed(c, RcsConversation.RCS_CONVERSATION_UPDATE_NEW_MESSAGES, title);
        return m.dbId;
    }

    /** The user picked a suggestion: its reply (or action) goes back to the bot as a postback. */
    static boolean confirmSuggestion(Conv c, Map<Integer, Object> suggestion) {
        if (c == null || suggestion == null) {
            return false;
        }
        Msg m;
        synchronized (RcsStandIn.class) {
            m = newMsg(c, TYPE_POSTBACK, true);
            Object text = suggestion.get(1501);
            m.body = text != null ? String.valueOf(text) : String.valueOf(suggestion.get(1502));
        }
        send(c, m);
        return true;
    }

    // ---------------------------------------------------------------------------------------
    // Views (RcsAbstractView and its subclasses)

    static final class View {
        static final int LOG = 0, CONVERSATION = 1, CONTACTS = 2, CHATBOTS = 3;
        long handle;
        RcsAbstractView obj;
        int kind;
        long db;
        long conv;
        long addressbook;
        int flags;
        String search;
        long category;
        /** Rows as the view last reported them: {conversation, message, date s, unread, section s}. */
        List<long[]> rows = new ArrayList<>();
        /** Start index of each section in rows. */
        List<Integer> sections = new ArrayList<>();
        /** What each row showed when last reported (see stamp). */
        Map<long[], Integer> stamps = new java.util.IdentityHashMap<>();
    }

    static final Map<Long, View> sViews = new HashMap<>();

    static synchronized View view(long handle) {
        return sViews.get(handle);
    }

    static long createView(RcsAbstractView obj, int kind, long db, long conv, int flags, String search) {
        View v = new View();
        v.handle = newHandle();
        v.obj = obj;
        v.kind = kind;
        v.db = db;
        v.conv = conv;
        v.flags = flags;
        v.search = search;
        synchronized (RcsStandIn.class) {
            sViews.put(v.handle, v);
            refresh(v);
        }
        return v.handle;
    }

    static synchronized void destroyView(long handle) {
        sViews.remove(handle);
    }

    static boolean typeMatches(int typeMask, Msg m) {
        if (typeMask == 0) {
            return true;
        }
        int bit;
        switch (m.type) {
            case TYPE_CALL:
                bit = 0x01;
                break;
            case TYPE_FILE:
            case TYPE_VOICE:
                bit = 0x04;
                break;
            case TYPE_IMAGE_SHARE:
                bit = 0x08;
                break;
            case TYPE_CHAT_EVENT:
                bit = 0x10;
                break;
            default:
                bit = 0x02;
                break;
        }
        return (typeMask & bit) != 0;
    }

    static boolean searchMatches(View v, Conv c, Msg m) {
        if (TextUtils.isEmpty(v.search)) {
            return true;
        }
        String q = v.search.toLowerCase(Locale.ROOT);
        List<String> texts = new ArrayList<>();
        if (m != null) {
            texts.add(m.body);
            texts.add(m.fileName);
            texts.add(m.address);
            texts.add(m.sender);
        }
        texts.add(c.subject);
        texts.addAll(c.participants);
        Ua u = uaOfDb(c.db);
        for (String p : c.participants) {
            texts.add(contactName(u, p));
        }
        for (String t : texts) {
            if (t != null && t.toLowerCase(Locale.ROOT).contains(q)) {
                return true;
            }
        }
        return false;
    }

    static long dayStart(long millis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis() / 1000;
    }

    /** Recomputes the rows of a message/log view from the store. */
    static synchronized List<long[]> computeRows(View v) {
        List<long[]> rows = new ArrayList<>();
        int typeMask = (v.flags >> 8) & 0xFF;
        int aggregation = v.flags & 0x0F;
        boolean keepEmpty = (v.flags & 0x40) != 0;
        int order = (v.flags >> 20) & 0x0F;
        int group = (v.flags >> 16) & 0x0F;
        List<Conv> convs = new ArrayList<>();
        if (v.kind == View.CONVERSATION) {
            Conv c = sConvs.get(v.conv);
            if (c != null && !c.deleted) {
                convs.add(c);
            }
        } else {
            convs.addAll(convsOf(v.db));
        }
        final Map<long[], Long> sortKey = new HashMap<>();
        for (Conv c : convs) {
            List<Msg> matching = new ArrayList<>();
            for (Msg m : c.messages) {
                if (typeMatches(typeMask, m) && searchMatches(v, c, m)) {
                    matching.add(m);
                }
            }
            if (v.kind == View.LOG && aggregation != 2) {
                Msg pick = matching.isEmpty() ? null
                        : (aggregation & 1) != 0 ? matching.get(0) : matching.get(matching.size() - 1);
                if (pick != null || (keepEmpty && searchMatches(v, c, null))) {
                    long time = pick != null ? pick.time : c.created;
                    long[] row = {c.handle, pick != null ? pick.handle : 0, time / 1000, unreadCount(c) + missedCount(c), 0};
                    sortKey.put(row, time);
                    rows.add(row);
                }
            } else {
                for (Msg m : matching) {
                    long[] row = {c.handle, m.handle, m.time / 1000, m.unread ? 1 : 0, 0};
                    sortKey.put(row, m.time);
                    rows.add(row);
                }
            }
        }
        boolean descending = order == 2 || (order == 0 && v.kind == View.LOG);
        Comparator<long[]> byTime = (a, b) -> Long.compare(sortKey.get(a), sortKey.get(b));
        Collections.sort(rows, descending ? byTime.reversed() : byTime);
        for (long[] row : rows) {
            row[4] = group == 2 ? 0 : dayStart(sortKey.get(row));
        }
        if (group == 1) {
            // Grouped by conversation: rows of one conversation stay together, in first-seen order.
            Map<Long, List<long[]>> byConv = new LinkedHashMap<>();
            for (long[] row : rows) {
                byConv.computeIfAbsent(row[0], k -> new ArrayList<>()).add(row);
            }
            rows = new ArrayList<>();
            for (List<long[]> l : byConv.values()) {
                rows.addAll(l);
            }
        }
        return rows;
    }

    static synchronized void refresh(View v) {
        if (v.kind == View.CONTACTS) {
            v.rows = contactRows(v);
        } else if (v.kind == View.CHATBOTS) {
            v.rows = chatbotRows(v);
        } else {
            v.rows = computeRows(v);
        }
        v.stamps.clear();
        for (long[] r : v.rows) {
            v.stamps.put(r, stamp(r));
        }
        v.sections = new ArrayList<>();
        int group = (v.flags >> 16) & 0x0F;
        long lastKey = Long.MIN_VALUE;
        for (int i = 0; i < v.rows.size(); i++) {
            long[] row = v.rows.get(i);
            long key = v.kind == View.CONTACTS || v.kind == View.CHATBOTS ? row[4]
                    : group == 1 ? row[0] : row[4];
            if (i == 0 || key != lastKey) {
                v.sections.add(i);
                lastKey = key;
            }
        }
    }

    /**
     * Applies the changes since the view last reported and tells its listeners, item by item
     * (RcsAbstractView.onDatasetUpdate(type, section, count, index): 0 update, 1 add, 2 remove; the
     * app's listeners read the item's index from their third argument).
     */
    static void processChanges(long handle) {
        View v = view(handle);
        if (v == null) {
            return;
        }
        List<long[]> before;
        List<long[]> after;
        Map<Long, Integer> oldStamps = new HashMap<>();
        Map<Long, Integer> newStamps = new HashMap<>();
        synchronized (RcsStandIn.class) {
            before = v.rows;
            for (long[] r : before) {
                oldStamps.put(rowKey(r), v.stamps.get(r));
            }
            refresh(v);
            after = v.rows;
            for (long[] r : after) {
                newStamps.put(rowKey(r), v.stamps.get(r));
            }
        }
        List<Long> oldKeys = new ArrayList<>();
        for (long[] r : before) {
            oldKeys.add(rowKey(r));
        }
        List<Long> newKeys = new ArrayList<>();
        for (long[] r : after) {
            newKeys.add(rowKey(r));
        }
        // Removals from the end, then additions in new order, then an update of each row that changed.
        List<Long> kept = new ArrayList<>(oldKeys);
        for (int i = kept.size() - 1; i >= 0; i--) {
            if (!newKeys.contains(kept.get(i))) {
                kept.remove(i);
                v.obj.onDatasetUpdate(2, 0, 1, i);
            }
        }
        List<Long> keptInNewOrder = new ArrayList<>(newKeys);
        keptInNewOrder.retainAll(kept);
        if (!keptInNewOrder.equals(kept)) {
            // The order of remaining items changed: report them all as replaced.
            for (int i = kept.size() - 1; i >= 0; i--) {
                v.obj.onDatasetUpdate(2, 0, 1, i);
            }
            kept.clear();
        }
        for (int i = 0; i < newKeys.size(); i++) {
            if (!kept.contains(newKeys.get(i))) {
                v.obj.onDatasetUpdate(1, 0, 1, i);
            } else if (!Objects.equals(oldStamps.get(newKeys.get(i)), newStamps.get(newKeys.get(i)))) {
                v.obj.onDatasetUpdate(0, 0, 1, i);
            }
        }
    }

    static long rowKey(long[] r) {
        return r[1] != 0 ? r[1] : -r[0];
    }

    /** What a row shows: its values and, for a message, the message's own state. */
    static synchronized int stamp(long[] r) {
        Msg m = r.length > 1 && r[1] != 0 ? sMsgs.get(r[1]) : null;
        return Arrays.hashCode(r) * 31 + (m == null ? 0 : Objects.hash(m.body, m.logState, m.sendingState,
                m.transferState, m.fileName, m.contentUri, m.size, m.delivered, m.displayed, m.unread, m.tag));
    }

    static synchronized long[] rowAt(long handle, int section, int idx) {
        View v = sViews.get(handle);
        if (v == null) {
            return null;
        }
        int start = 0;
        int end = v.rows.size();
        if (section >= 0) {
            if (section >= v.sections.size()) {
                return null;
            }
            start = v.sections.get(section);
            end = section + 1 < v.sections.size() ? v.sections.get(section + 1) : v.rows.size();
        }
        if (idx < 0 || start + idx >= end) {
            return null;
        }
        return v.rows.get(start + idx).clone();
    }

    static synchronized int sectionCount(long handle, int section) {
        View v = sViews.get(handle);
        if (v == null || section < 0 || section >= v.sections.size()) {
            return 0;
        }
        int start = v.sections.get(section);
        int end = section + 1 < v.sections.size() ? v.sections.get(section + 1) : v.rows.size();
        return end - start;
    }

    static void notifyViews(int kind) {
        List<View> views = new ArrayList<>();
        synchronized (RcsStandIn.class) {
            for (View v : sViews.values()) {
                if (v.kind == kind) {
                    views.add(v);
                }
            }
        }
        for (View v : views) {
            v.obj.onStartUpdate(0);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Address book

    static final class Contact {
        int id;
        long ab;
        final String[] names = new String[6];   // RcsAbContactNameAttribute ordinals
        String displayName;
        String avatar;
        String contactId;
        final List<Integer> msisdns = new ArrayList<>();
        final long[] tags = new long[4];
    }

    static final class PhoneNumber {
        int id;
        int contact;
        String msisdn;
        String displayName;
        String uri;
    }

    static final Map<Integer, Contact> sContacts = new LinkedHashMap<>();
    static final Map<Integer, PhoneNumber> sNumbers = new HashMap<>();
    static int sNextItemId = 1;

    static synchronized Contact contact(int id) {
        return sContacts.get(id);
    }

    static synchronized PhoneNumber number(int id) {
        return sNumbers.get(id);
    }

    static synchronized String contactName(Ua u, String msisdn) {
        for (PhoneNumber n : sNumbers.values()) {
            if (same(n.msisdn, msisdn)) {
                Contact c = sContacts.get(n.contact);
                if (c != null && c.displayName != null) {
                    return c.displayName;
                }
                return n.displayName;
            }
        }
        return null;
    }

    static synchronized int createContact(long ab, String contactId, String first, String last, String display,
            String avatar) {
        Contact c = new Contact();
        c.id = sNextItemId++;
        c.ab = ab;
        c.contactId = contactId;
        c.names[0] = first;
        c.names[1] = last;
        String full = ((first == null ? "" : first) + " " + (last == null ? "" : last)).trim();
        c.displayName = !TextUtils.isEmpty(display) ? display : full;
        c.avatar = avatar;
        sContacts.put(c.id, c);
        return c.id;
    }

    static synchronized int addNumber(int contactId, String msisdn, String name, String uri) {
        Contact c = sContacts.get(contactId);
        if (c == null) {
            return 0;
        }
        for (int id : c.msisdns) {
            if (same(sNumbers.get(id).msisdn, msisdn)) {
                return id;
            }
        }
        PhoneNumber n = new PhoneNumber();
        n.id = sNextItemId++;
        n.contact = contactId;
        n.msisdn = msisdn;
        n.displayName = name;
        n.uri = uri;
        sNumbers.put(n.id, n);
        c.msisdns.add(n.id);
        return n.id;
    }

    static synchronized List<long[]> contactRows(View v) {
        List<Contact> list = new ArrayList<>();
        for (Contact c : sContacts.values()) {
            if ((v.flags & 0x01) != 0 && c.msisdns.isEmpty()) {
                continue;
            }
            int blocked = blockState(c);
            if ((v.flags & 0x20) != 0 && blocked != 1) {
                continue;
            }
            if ((v.flags & 0x80) != 0 && blocked != 0) {
                continue;
            }
            list.add(c);
        }
        if ((v.flags & (1 << 25)) == 0) {
            list.sort((a, b) -> String.valueOf(a.displayName).compareToIgnoreCase(String.valueOf(b.displayName)));
        }
        boolean noSections = (v.flags & 0x80000000) != 0;
        List<long[]> rows = new ArrayList<>();
        for (Contact c : list) {
            String name = c.displayName == null ? "" : c.displayName;
            long sectionKey = noSections || name.isEmpty() ? 0 : Character.toUpperCase(name.charAt(0));
            rows.add(new long[] {c.id, 0, 0, 0, sectionKey});
        }
        return rows;
    }

    static synchronized int blockState(Contact c) {
        int blocked = 0;
        for (int id : c.msisdns) {
            if (isBlocked(sNumbers.get(id).msisdn)) {
                blocked++;
            }
        }
        return blocked == 0 ? 0 : blocked == c.msisdns.size() ? 1 : 2;
    }

    static synchronized void resetAddressbook() {
        sContacts.clear();
        sNumbers.clear();
    }

    // ---------------------------------------------------------------------------------------
    // Blacklist

    static final class Blocked {
        String address;
        String name;
        int type;
    }

    static final List<Blocked> sBlacklist = new ArrayList<>();

    static synchronized boolean isBlocked(String address) {
        if (address == null) {
            return false;
        }
        for (Blocked b : sBlacklist) {
            if (b.address.equals(address) || same(b.address, address)) {
                return true;
            }
        }
        return false;
    }

    static boolean block(String address, String name) {
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        synchronized (RcsStandIn.class) {
            if (isBlocked(address)) {
                return true;
            }
            Blocked b = new Blocked();
            b.address = address;
            b.name = name;
            b.type = 0;
            for (Conv c : sConvs.values()) {
                if (c.group && address.equals(c.contributionId)) {
                    b.type = 2;
                }
            }
            if (b.type == 0 && isBotUri(address)) {
                b.type = 1;
            }
            sBlacklist.add(b);
        }
        notifyViews(View.CONTACTS);
        return true;
    }

    static boolean unblock(String address) {
        boolean removed = false;
        synchronized (RcsStandIn.class) {
            for (int i = sBlacklist.size() - 1; i >= 0; i--) {
                Blocked b = sBlacklist.get(i);
                if (b.address.equals(address) || same(b.address, address)) {
                    sBlacklist.remove(i);
                    removed = true;
                }
            }
        }
        notifyViews(View.CONTACTS);
        return removed;
    }

    // ---------------------------------------------------------------------------------------
    // Chatbot directory

    static final class Bot {
        String name;
        String uri;
        String description;
        String category;
        boolean verified = true;
    }

    static final List<Bot> sBots = new ArrayList<>();
    static final Map<Long, Long> sDirectories = new HashMap<>();

    /**
     * Test-side network: adds a chatbot to the directory the server would offer.
     */
    public static synchronized void addChatbotForTest(String name, String uri, String description, String category) {
        Bot b = new Bot();
        b.name = name;
        b.uri = uri;
        b.description = description;
        b.category = category;
        sBots.add(b);
    }

    static synchronized Bot bot(String uri) {
        for (Bot b : sBots) {
            if (b.uri.equals(uri)) {
                return b;
            }
        }
        return null;
    }

    static synchronized List<String> categories() {
        List<String> out = new ArrayList<>();
        for (Bot b : sBots) {
            if (b.category != null && !out.contains(b.category)) {
                out.add(b.category);
            }
        }
        return out;
    }

    /**
     * The directory holds only what addChatbotForTest added. Nothing is fetched from the
     * operator's chatbot directory server.
     */
    static synchronized List<long[]> chatbotRows(View v) {
        List<long[]> rows = new ArrayList<>();
        List<String> cats = categories();
        boolean byCategory = (v.flags & 0x00010000) != 0;
        for (int i = 0; i < sBots.size(); i++) {
            Bot b = sBots.get(i);
            int cat = cats.indexOf(b.category);
            if (v.category != Long.MIN_VALUE && v.category != -1 && cat != v.category) {
                continue;
            }
            if (!TextUtils.isEmpty(v.search) && !(b.name + " " + b.uri + " " + b.description)
                    .toLowerCase(Locale.ROOT).contains(v.search.toLowerCase(Locale.ROOT))) {
                continue;
            }
            rows.add(new long[] {i, 0, 0, 0, byCategory ? cat : 0});
        }
        if (byCategory) {
            rows.sort((a, b) -> Long.compare(a[4], b[4]));
        }
        return rows;
    }

    // ---------------------------------------------------------------------------------------
    // Calls

    static final class Call {
        long handle;
        long ua;
        String msisdn;
        String originalMsisdn;
        String displayName;
        boolean incoming;
        int type;
        int state;
        String callId;
        boolean mute;
        String pendingDtmf;
        boolean localHold;
        boolean video;
        boolean everConnected;
        long startTime;
        int error;
        long parent;
        final List<Long> subcalls = new ArrayList<>();
    }

    static final Map<Long, Call> sCalls = new LinkedHashMap<>();

    static synchronized Call call(long handle) {
        return sCalls.get(handle);
    }

    static synchronized long createCall(long uaHandle, String msisdn, String name, int type, boolean incoming) {
        Call c = new Call();
        c.handle = newHandle();
        c.ua = uaHandle;
        c.msisdn = msisdn;
        c.originalMsisdn = msisdn;
        c.displayName = name;
        c.type = type;
        c.incoming = incoming;
        c.state = incoming ? CALL_VERIFYING : CALL_INIT;
        c.callId = "call-" + c.handle + "@" + Long.toHexString(System.nanoTime());
        sCalls.put(c.handle, c);
        return c.handle;
    }

    static void callEvent(Call c, int event, int oldState) {
        Map<Integer, Object> v = new HashMap<>();
        synchronized (RcsStandIn.class) {
            v.put(9, c.state);
            v.put(10, oldState);
        }
        emit(ua(c.ua), event, 0, v, c.handle);
    }

    /** Moves a call to a new state and reports it; ENDED also logs it and removes it. */
    static void callState(Call c, int state) {
        int old;
        synchronized (RcsStandIn.class) {
            old = c.state;
            if (old == state || old == CALL_ENDED) {
                return;
            }
            c.state = state;
            if (state == CALL_CONNECTED && !c.everConnected) {
                c.everConnected = true;
                c.startTime = now();
            }
        }
        callEvent(c, EV_CALL_STATE, old);
        if (state == CALL_ENDED) {
            logCall(c, -1);
            synchronized (RcsStandIn.class) {
                sCalls.remove(c.handle);
                for (Call other : sCalls.values()) {
                    other.subcalls.remove(c.handle);
                }
            }
            callEvent(c, EV_CALL_REMOVED, CALL_ENDED);
        }
    }

    static int sCallLogOverride = -1;

    /** Writes the call into the one-to-one conversation of its number. */
    static void logCall(Call c, int logState) {
        Ua u = ua(c.ua);
        if (u == null || c.type == 4 || TextUtils.isEmpty(c.msisdn)) {
            return;
        }
        Conv conv;
        synchronized (RcsStandIn.class) {
            conv = oneToOne(u.database, c.msisdn);
            Msg m = newMsg(conv, TYPE_CALL, !c.incoming);
            int state = logState >= 0 ? logState : sCallLogOverride;
            if (state < 0) {
                state = c.incoming ? (c.everConnected ? LOG_INCOMING : LOG_MISSED) : (c.everConnected ? LOG_OUTGOING : LOG_UNANSWERED);
            }
            sCallLogOverride = -1;
            m.logState = state;
            m.unread = state == LOG_MISSED;
            m.time = c.startTime != 0 ? c.startTime : now();
            m.duration = c.everConnected ? (int) ((now() - c.startTime) / 1000) : 0;
            m.fileType = c.video ? 2 : 3;
            m.sendingState = SEND_DELIVERED;
        }
        changed(conv, RcsConversation.RCS_CONVERSATION_UPDATE_NEW_MESSAGES, null);
    }

    /**
     * Test-side network: a call from {@code from} comes in (state VERIFYING, as the engine
     * reports new calls). Returns its handle.
     */
    public static long receiveCallForTest(String from, boolean video) {
        Ua u = currentUa();
        if (u == null) {
            return 0;
        }
        long h = createCall(u.handle, from, contactName(u, from), 1, true);
        Call c = call(h);
        synchronized (RcsStandIn.class) {
            c.video = video;
        }
        callEvent(c, EV_CALL_ADDED, CALL_INIT);
        // The app may ring or reject it while verifying; at the end of the verifying time the engine rings it itself.
        later(() -> {
            if (c.state == CALL_VERIFYING) {
                callState(c, CALL_RINGING);
            }
        });
        return h;
    }

    /** Test-side network: the other party ends the call. */
    public static void remoteHangupForTest(long callHandle) {
        Call c = call(callHandle);
        if (c != null) {
            callState(c, CALL_ENDED);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Autoconfiguration sessions

    static final class Session {
        long handle;
        long ua;
        RcsAutoconfiguration obj;
        RcsAutoconfiguration.ConfigurationParams params;
        String msisdn;
        String pin;
        boolean cancelled;
    }

    static final Map<Long, Session> sSessions = new HashMap<>();

    /** The user message the operator's server adds to the configuration it hands back, if any. */
    static final Map<Integer, Object> sServerMessage = new HashMap<>();

    /**
     * Test-side server: the operator's configuration server sends the user a message with the
     * configuration (title, text, Accept and Decline buttons), which the user must confirm.
     */
    public static synchronized void serverMessageForTest(String title, String message) {
        checkTest();
        sServerMessage.put(4004, title);
        sServerMessage.put(4005, message);
        sServerMessage.put(4006, "1");
        sServerMessage.put(4007, "1");
    }

    static void sessionEvent(final Session s, final int event, final int status, final Map<Integer, Object> data) {
        Ua u = ua(s.ua);
        Runnable r = () -> {
            RcsFields f = data == null ? null : newFields(data);
            ReflectionHelpers.callInstanceMethod(s.obj, "onConfigurationEvent",
                    ClassParameter.from(long.class, s.handle), ClassParameter.from(int.class, event),
                    ClassParameter.from(int.class, status), ClassParameter.from(RcsFields.class, f));
        };
        RcsEngineThread thread = u == null || u.obj == null ? null : ReflectionHelpers.getField(u.obj, "mUseragentThread");
        if (thread != null) {
            thread.runTask(r);
        } else {
            r.run();
        }
    }

    /**
     * One step of the provisioning dialogue: asks for the MSISDN, then for the one-time
     * password, then hands back the configuration built from them.
     */
    static void sessionStep(Session s) {
        RcsAutoconfiguration.ConfigurationParams p = s.params;
        String msisdn;
        boolean needPin;
        synchronized (RcsStandIn.class) {
            if (s.cancelled) {
                return;
            }
            msisdn = !TextUtils.isEmpty(s.msisdn) ? s.msisdn : p == null ? null : p.msisdn;
            needPin = s.pin == null && (p == null || (TextUtils.isEmpty(p.token) && TextUtils.isEmpty(p.pinCode)));
        }
        if (TextUtils.isEmpty(msisdn)) {
            sessionEvent(s, 0, 0, null);
            return;
        }
        if (needPin) {
            sessionEvent(s, 1, 0, null);
            return;
        }
        // The configuration is built here from the MSISDN and the server URI's host, and no
        // configuration server is asked. A real RCS autoconfiguration fetches it over HTTP.
        String domain = "ims.invalid";
        if (p != null && !TextUtils.isEmpty(p.serverUri)) {
            android.net.Uri server = android.net.Uri.parse(p.serverUri);
            if (server.getHost() != null) {
                domain = server.getHost();
            }
        }
        String number = msisdn.startsWith("+") ? msisdn : "+" + msisdn.replaceAll("[^0-9]", "");
        Map<Integer, Object> cfg = new HashMap<>();
        cfg.put(4000, "1"); // version and validity (s), without which the app keeps no configuration
        cfg.put(4001, "86400");
        cfg.put(4002, "token-" + number.substring(1)); // lets the client refresh without a new one-time password
        cfg.put(4015, number.substring(1) + "@" + domain);
        cfg.put(4016, "sip:" + number + "@" + domain);
        cfg.put(4017, domain);
        cfg.put(4044, "tel:" + number);
        cfg.put(4046, domain);
        cfg.put(4047, number.substring(1) + "@" + domain);
        cfg.put(4262, "https://" + domain + "/chatbot-directory"); // the operator's chatbot directory
        cfg.put(4127, "100"); // largest ad-hoc group chat the operator allows
        synchronized (RcsStandIn.class) {
            sSessions.remove(s.handle);
            cfg.putAll(sServerMessage);
        }
        sessionEvent(s, 3, 200, cfg);
    }

    // ---------------------------------------------------------------------------------------

    /** Forgets everything: called between tests. */
    static synchronized void reset() {
        sFields.clear();
        sUas.clear();
        sCapabilities.clear();
        sDbOwner.clear();
        sConvs.clear();
        sMsgs.clear();
        sViews.clear();
        sContacts.clear();
        sNumbers.clear();
        sBlacklist.clear();
        sBots.clear();
        sDirectories.clear();
        sCalls.clear();
        sSessions.clear();
        sServerMessage.clear();
        sRichMessages.clear();
        sCards.clear();
        sConnectionMode = 0;
        sLogFile = null;
        sLogLevel = 3;
    }
}
