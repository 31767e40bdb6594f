/*
 * Gathers static helpers that build Intents for the app's screens, place outgoing calls, edit a
 * local broadcast manager's receiver tables, and handle small utilities such as edge-effect
 * compatibility, failure results and hash mixing. The class is abstract only for its two font
 * callbacks; every other member is static and keeps no state of its own. Call placement chooses
 * between a blocked-number check, the system telecom service, an in-app IP call broadcast and
 * plain call or dial intents, depending on a feature flag, the default dialer and a permission.
 * Receiver registration and removal keep two maps of the manager consistent while holding the lock
 * of its receivers map.
 */
package app.media;

import app.setup2.PermissionChecker;

import app.rcs.ConfigUtils;
import app.rcs.FeatureUtils;
import app.rcs.ProfileUtils;

import app.result.FailureResult;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.widget.EdgeEffect;

import androidx.appcompat.app.AppCompatActivity;

import com.daldenia.rcssdk.RcsLog;
import com.daldenia.vm.application.RcsApplication;
import com.daldenia.vm.application.alerts.InterceptAlertActivity;
import com.daldenia.vm.application.ipcall.IpCallActivity;
import com.daldenia.vm.application.setupwizard.DefaultAppWizard;
import com.daldenia.vm.application.setupwizard.PermissionActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import app.functions.ValueTransform;

import app.checks.EqualityHelper;

import app.blocklist.BlockNumberDialogFragment;

import app.util.ParcelLogUtils;

import app.engine.DialerEngine;
import app.engine.UserAgentManager;

import app.inapp.DismissClickListener;

import app.broadcast.LocalBroadcastManager;
import app.broadcast.ReceiverRecord;

public abstract class ConversationIntents {

    /**
     * Subclasses get the outcome of a font request: either a reason code, or the typeface with a
     * flag for whether it came from a cache.
     */
    public abstract void onFontRetrievalFailed(int reason);

    public abstract void onFontRetrieved(Typeface typeface, boolean fromCache);

    /**
     * Uses the first rule that applies: a non-null transform's result, cast to CharSequence; then
     * null or a CharSequence, appended directly; then a Character, appended as one char; otherwise
     * String.valueOf. A null value with no transform reaches the CharSequence branch, and
     * StringBuilder appends the text "null".
     */
    public static void appendValue(StringBuilder a, Object value, ValueTransform transform) throws IOException {
        if (transform != null) {
            a.append((CharSequence) transform.apply(value));
        } else if (value == null ? true : value instanceof CharSequence) {
            a.append((CharSequence) value);
        } else if (value instanceof Character) {
            a.append(((Character) value).charValue());
        } else {
            a.append(String.valueOf(value));
        }
    }

    /**
     * The throwable goes through checkNotNull, under the name "exception", before it is wrapped in
     * a FailureResult that throwIfFailure can later unwrap and rethrow.
     */
    public static final FailureResult wrapFailure(Throwable exception) {
        EqualityHelper.checkNotNull(exception, "exception");
        return new FailureResult(exception);
    }

    public static Intent createIpCallIntent(Context context, boolean isOutgoing) {
        Intent intent;
        int flags;

        intent = new Intent(context, IpCallActivity.class);
        // Outgoing calls set one more bit than incoming ones, 0x4000: 0x1000C000 against
        // 0x10008000.
        int baseFlags = isOutgoing ? 0x1000C000 : 0x10008000;

        // Only on one manufacturer at exactly API level 31 is the extra 0x10000 bit left off;
        // every other device gets it, so an incoming call becomes 0x10018000.
        if ((Build.MANUFACTURER.equalsIgnoreCase("samsung")) && Build.VERSION.SDK_INT == 31) {
            flags = baseFlags;
        } else {
            flags = baseFlags | 0x10000;
        }

        intent.setFlags(flags);
        return intent;
    }

    public static Intent createChatIntent(Context context, int conversationId, int openViewOnBackPress, boolean newTask) {
        Intent intent;
        int flags;
        intent = new Intent();
        intent.setClassName(context, "com.daldenia.vm.application.messaging.ChatActivity");
        // 872415232 is 0x34000000, which is 603979776 (0x24000000) plus the 0x10000000 bit that
        // the launch, call and alert intents in this class also set.
        if (newTask) {
            flags = 872415232;
        } else {
            flags = 603979776;
        }
        intent.setFlags(flags);
        intent.putExtra("za.co.rain.raintalk.EXTRA_COVERSATION_ID", conversationId);
        intent.putExtra("za.co.rain.raintalk.EXTRA_OPEN_VIEW_ON_BACK_PRESS", openViewOnBackPress);
        return intent;
    }

    public static Intent createWizardIntent(Context context, String key) {
        Intent intent;
        intent = new Intent(context, DefaultAppWizard.class);
        // Uses the same flags as createPermissionIntent; the caller's key is stored as a boolean
        // extra set to true.
        intent.setFlags(0x10018000);
        intent.putExtra(key, true);
        return intent;
    }

    /**
     * Callers can read 0 as no stretch on every release, because the platform call is reached only
     * from API 31 onward.
     */
    public static float getEdgeDistance(EdgeEffect effect) {
        if (Build.VERSION.SDK_INT >= 31) {
            return effect.getDistance();
        }
        // Before API 31 an edge effect has no distance.
        return 0.0f;
    }

    /**
     * Takes the package manager's launch intent for this app's own package; requireNonNull throws
     * NullPointerException when none exists. newTask selects 0x34000000, otherwise only 0x10000000
     * is set.
     */
    public static Intent createLaunchIntent(Context activity, boolean newTask) {
        Intent intent;

        intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        Objects.requireNonNull(intent);
        intent.setFlags(newTask ? 872415232 : 0x10000000);
        return intent;
    }

    public static Intent createPermissionIntent(Context context) {
        Intent intent;
        intent = new Intent(context, PermissionActivity.class);
        intent.setFlags(0x10018000);
        return intent;
    }

    public static Intent createCallLogIntent(Context context, boolean fromMissedNotification) {
        Intent logIntent;

        // The app's launch intent is used unless the local call log is configured and the device
        // is below API 33; only then is a system VIEW intent for the calls directory built. On API
        // 33 the launch path is taken whatever the config, and the missed-notification extra is
        // added only on that path.
        if (!ConfigUtils.usesLocalCallLog() || Build.VERSION.SDK_INT >= 33) {
            logIntent = createLaunchIntent(context, false);
            if (fromMissedNotification) {
                logIntent.putExtra("za.co.rain.raintalk.EXTRA_FROM_MISSED_CALLS_NOTIFICATION", true);
            }
        } else {
            logIntent = new Intent("android.intent.action.VIEW");
            logIntent.setType("vnd.android.cursor.dir/calls");
            logIntent.setFlags(0x10000000);
        }

        return logIntent;
    }

    /**
     * Uri.parse does not validate the string; the VIEW intent is wrapped in a chooser with a null
     * title.
     */
    public static Intent createViewChooser(String uriString) {
        Uri uri = Uri.parse(uriString);
        return Intent.createChooser(new Intent("android.intent.action.VIEW", uri), null);
    }

    /**
     * Order of decisions: with feature 4096 off, a plain CALL or DIAL intent, depending on
     * permission; otherwise a blocked number is handled according to config; otherwise the telecom
     * service, when this app is the default dialer and holds CALL_PHONE; otherwise an IP call
     * broadcast. Every path then finishes the activity if the IP-dial action started it.
     */
    public static void placeOutgoingCall(AppCompatActivity activity, String number, PhoneAccountHandle accountHandle) {
        if (FeatureUtils.hasFeature(4096)) {
            // 0: call blocked numbers anyway, 1: reject the call, 2: offer to unblock the number
            int cfg = (int) ProfileUtils.getLong(0L, "call_behavior_when_contact_blocked");

            boolean result = false;
            // The block list is consulted only when cfg is non-zero and a user agent exists, and
            // getUseragent is called twice. With cfg 0 a blocked number falls through to the
            // normal call paths.
            if ((cfg != 0) && ((UserAgentManager.getUseragent() != null) && UserAgentManager.getUseragent().mBlacklist.isBlocked(number))) {
                result = true;
            }
            boolean isBlocked = result;

            if (isBlocked) {
                // cfg 2 shows the unblock dialog for a one-element list, and cfg 1 shows an alert
                // with a dismiss button. Any other non-zero cfg that matched a blocked number does
                // nothing, so no call is placed.
                if (cfg == 2) {
                    ArrayList<String> numbers = new ArrayList<>();
                    numbers.add(number);
                    BlockNumberDialogFragment fragment = BlockNumberDialogFragment.newInstanceForNumbers(
                            null, "call", numbers, false);
                    fragment.show(activity.getSupportFragmentManager(), "call_unblock_dialog");
                } else if (cfg == 1) {
                    AlertDialog.Builder dialog = ParcelLogUtils.createAlertDialog(
                            activity, 2131886622,
                            2131886322, false,
                            2131951912);
                    dialog.setPositiveButton(2131886579, new DismissClickListener(11));
                    dialog.create().show();
                }
            } else if (DialerEngine.isDefaultDialer() && PermissionChecker.isGranted("android.permission.CALL_PHONE")) {
                Bundle extras = new Bundle();
                Uri uri = Uri.fromParts("tel", number, null);
                // The account handle is added only when one is given; with null the extras stay
                // empty and the choice is left to the telecom service.
                if (accountHandle != null) {
                    extras.putParcelable("android.telecom.extra.PHONE_ACCOUNT_HANDLE", accountHandle);
                }
                TelecomManager manager = (TelecomManager) activity.getSystemService("telecom");
                manager.placeCall(uri, extras);
            } else {
                startOutgoingIpCall(number);
            }
        } else {
            // Without the feature, CALL is used only with the CALL_PHONE permission; otherwise
            // DIAL opens a dialer with the number filled in.
            RcsLog.w("IpCallUtils", "handleNewOutgoingCall IP_CALL FEATURE disabled");
            if (PermissionChecker.isGranted("android.permission.CALL_PHONE")) {
                sendCallIntent("IpCallUtils", "android.intent.action.CALL", number);
            } else {
                sendCallIntent("IpCallUtils", "android.intent.action.DIAL", number);
            }
        }

        // Reached after every branch above, including the blocked and dialog cases.
        Intent activityIntent = activity.getIntent();
        if (activityIntent != null && "za.co.rain.raintalk.ACTION_DIAL_IPCALL".equals(activityIntent.getAction())) {
            activity.finish();
        }
    }

    /**
     * Resolvable only if resolveActivity finds an activity and queryIntentActivities with no flags
     * also lists at least one match.
     */
    public static boolean isIntentResolvable(Context context, Intent intent) {
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        boolean resolvable = intent.resolveActivity(context.getPackageManager()) != null && !list.isEmpty();
        return resolvable;
    }

    /**
     * From API 31 on, returns the distance the effect actually consumed, which can differ from the
     * request; before that the pull is applied and the whole deltaDistance is reported back.
     */
    public static float onEdgePull(EdgeEffect effect, float deltaDistance, float displacement) {
        if (Build.VERSION.SDK_INT >= 31) {
            return effect.onPullDistance(deltaDistance, displacement);
        } else {
            effect.onPull(deltaDistance, displacement);
            return deltaDistance;
        }
    }

    /**
     * Records the receiver in two maps while holding the receivers map's lock: receivers maps each
     * receiver to its list of records, and actions maps each filter action to the records
     * listening for it. The one record object goes into both maps, so unregisterReceiver can mark
     * it dead in either. Registering the same receiver again appends a second record rather than
     * replacing the first.
     */
    public static void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        LocalBroadcastManager mgr;
        mgr = LocalBroadcastManager.getInstance(RcsApplication.instance.getApplicationContext());
        HashMap receivers = mgr.receivers;
        synchronized (receivers) {
            ReceiverRecord entry = new ReceiverRecord(receiver, filter);
            ArrayList filters = (ArrayList) mgr.receivers.get(receiver);
            if (filters == null) {
                filters = new ArrayList(1);
                mgr.receivers.put(receiver, filters);
            }

            filters.add(entry);

            // A filter with no actions is stored only under its receiver and adds nothing to the
            // actions map.
            for (int i = 0; i < filter.countActions(); ++i) {
                String action = filter.getAction(i);
                ArrayList entries = (ArrayList) mgr.actions.get(action);
                if (entries == null) {
                    entries = new ArrayList(1);
                    mgr.actions.put(action, entries);
                }

                entries.add(entry);
            }

        }
    }

    public static void sendLocalBroadcast(Intent intent) {
        LocalBroadcastManager mgr;
        // Gets the manager from the application context, the same way the register and unregister
        // helpers do.
        mgr = LocalBroadcastManager.getInstance(RcsApplication.instance.getApplicationContext());
        mgr.sendBroadcast(intent);
    }

    /**
     * Logs under tag and returns false when no activity resolves the intent, so startActivity is
     * only called once a handler exists. Uri.fromParts encodes the number into a tel URI instead
     * of parsing it.
     */
    public static boolean sendCallIntent(String tag, String action, String number) {
        Context ctx;
        ctx = RcsApplication.instance.getApplicationContext();
        Intent intent = new Intent(action, Uri.fromParts("tel", number, null));
        intent.setFlags(0x10000000);
        if (intent.resolveActivity(ctx.getPackageManager()) != null) {
            ctx.startActivity(intent);
            return true;
        } else {
            RcsLog.w(tag, "sendCallIntent %s resolveActivity failed!", action);
            return false;
        }
    }

    public static void sendEmail(Context context, String emailAddress) {
        Intent emailIntent;

        // The single address becomes the EMAIL array extra, and subject and body are empty
        // strings; the chooser title is empty too.
        emailIntent = new Intent("android.intent.action.SEND");
        emailIntent.setType("plain/text");

        String address = emailAddress;
        emailIntent.putExtra("android.intent.extra.EMAIL", new String[]{address});

        String subject = "";
        emailIntent.putExtra("android.intent.extra.SUBJECT", subject);

        String text = "";
        emailIntent.putExtra("android.intent.extra.TEXT", text);

        Intent chooser = Intent.createChooser(emailIntent, "");
        context.startActivity(chooser);
    }

    /**
     * Starts no call itself: it posts a local broadcast with the number as EXTRA_MSISDN, and only
     * receivers registered for this action through the local manager get it.
     */
    public static void startOutgoingIpCall(String number) {
        LocalBroadcastManager mgr;
        Intent intent;
        intent = new Intent("za.co.rain.raintalk.NEW_OUTGOING_IPCALL");
        intent.setFlags(0x10000000);
        intent.putExtra("EXTRA_MSISDN", number);

        mgr = LocalBroadcastManager.getInstance(RcsApplication.instance.getApplicationContext());
        mgr.sendBroadcast(intent);
    }

    // MurmurHash3 mixing of a single 32-bit block.
    public static int mixHash(int hash) {
        // The second multiplier is 0x1B873593. Widening to long and casting back keeps the low 32
        // bits, giving the same wrapped result as an int multiplication.
        int multiplier = 0xCC9E2D51;
        long secondMultiplier = 461845907L;

        // With hash 0 every step yields 0, so 0 maps to 0.
        int mixed = (int)((long)hash * (long)multiplier);
        mixed = Integer.rotateLeft(mixed, 15);
        return (int)((long)mixed * secondMultiplier);
    }

    public static void startInterceptAlert(Context context, String number) {
        Intent intent;
        intent = new Intent(context, InterceptAlertActivity.class);
        // The number uses the same EXTRA_MSISDN key as the IP call broadcast.
        intent.putExtra("EXTRA_MSISDN", number);
        intent.setFlags(0x10000000);
        context.startActivity(intent);
    }

    /**
     * Returns normally for any result that is not a FailureResult, null included. A failure's
     * stored exception is rethrown unchanged through sneakyThrow, even a checked one; the throw
     * keyword is never reached at runtime but tells the compiler that the branch ends.
     */
    public static final void throwIfFailure(Object result) {
        if (result instanceof FailureResult) {
            Throwable exception = ((FailureResult) result).exception;
            throw sneakyThrow(exception);
        }
    }

    /**
     * Removes the receiver's record list first. Then, for each record, it walks every action of
     * the record's filter, marks dead and deletes the entries whose receiver is this one, and
     * drops any action whose list becomes empty. Lists are scanned from the end so that remove(k)
     * does not shift entries still to be visited. An unknown receiver changes nothing.
     */
    public static void unregisterReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager mgr;
        mgr = LocalBroadcastManager.getInstance(RcsApplication.instance.getApplicationContext());
        HashMap receivers = mgr.receivers;
        synchronized (receivers) {
            ArrayList filters = (ArrayList) mgr.receivers.remove(receiver);
            if (filters != null) {
                for (int i = filters.size() - 1; i >= 0; --i) {
                    ReceiverRecord record = (ReceiverRecord) filters.get(i);
                    record.dead = true;

                    for (int j = 0; j < record.filter.countActions(); ++j) {
                        String action = record.filter.getAction(j);
                        ArrayList entries = (ArrayList) mgr.actions.get(action);
                        if (entries != null) {
                            for (int k = entries.size() - 1; k >= 0; --k) {
                                ReceiverRecord entry = (ReceiverRecord) entries.get(k);
                                if (entry.receiver == receiver) {
                                    entry.dead = true;
                                    entries.remove(k);
                                }
                            }

                            if (entries.size() <= 0) {
                                mgr.actions.remove(action);
                            }
                        }
                    }
                }
            }

        }
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast to T unchecked, so the throwable is thrown as it is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
