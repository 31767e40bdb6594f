/*
 * Besides the engine state, supplies shared helpers built on the application context. These cover
 * string resource lookup with format arguments, posting and cancelling status notifications
 * through NotificationEngine, and building intents and drawable ids from resources. Subclasses
 * must implement setEnabled and may override getUiModel, onResume and the other defaults, which
 * report nothing allowed, nothing available and no page.
 */
package app.engine;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.ArrayRes;
import androidx.annotation.NonNull;

import app.rcs.ConfigUtils;
import app.setup.PageModel;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.vm.application.RcsApplication;
import maps.ContactUtils;
import app.notification.NotificationBuilder;

import java.util.AbstractCollection;

/**
 * Base for the app's engines: each one keeps an enabled flag and an ActiveState, and reports state
 * changes to AppModel.
 */
public abstract class BaseEngine {

    /**
     * Handler bound to the main thread, for work that must run there.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public boolean enabled = false;
    public String tag = null;
    public ActiveState state = ActiveState.DISABLED;
    public java.util.Collection listeners = null;

    public boolean isAllowed(int permission) {
        return false;
    }

    public boolean isAvailable() {
        return false;
    }

    public String getEngineName() {
        return BaseEngine.this.getClass().getSimpleName();
    }

    public ActiveState getState2() {
        return state;
    }

    /**
     * Setting the same state again does nothing; only a real change triggers
     * AppModel.updateEngineStates, so callers may set a state unconditionally.
     */
    public void setState(ActiveState newState) {
        if (state != newState) {
            getEngineName();
            state = newState;
            AppModel.updateEngineStates();
        }
    }

    public PageModel getUiModel() {
        return null;
    }

    public void onResume() {
    }

    public Intent getSettingsIntent() {
        return null;
    }

    /**
     * Logs an error when called outside ACTIVE, but still refreshes the setup state.
     */
    public void updateUI() {
        if (state != ActiveState.ACTIVE) {
            RcsLog.e("GenericEngine", "updateUI not in ACTIVE state");
        }
        getEngineName();
        ContactUtils.refreshSetupState();
    }

    public final void cancelNotification(int notificationId) {
        NotificationEngine.getNotifier().cancel(notificationId, null);
    }

    /**
     * Wraps the intent as an activity PendingIntent with request code 0; FLAG_UPDATE_CURRENT makes
     * a later call with an equal intent replace the earlier extras.
     */
    public static void showActivityNotification(
            @NonNull Intent intent, @NonNull String message, int notificationId) {
        final Context context = RcsApplication.instance.getApplicationContext();
        final PendingIntent pendingIntent =
                PendingIntent.getActivity(
                        context, 0, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        showNotification(pendingIntent, message, notificationId);
    }

    /**
     * Bitmask test that is true when any bit of flag is set in current. Example: 3 & 2 = 2 gives
     * true, while 1 & 2 = 0 gives false.
     */
    public static boolean hasFlag(int current, int flag) {
        Integer.toBinaryString(current);
        Integer.toBinaryString(flag);
        return (current & flag) != 0;
    }

    /**
     * Posts the message under notificationId, so a second post with the same id replaces the
     * first, and cancelNotification with that id removes it.
     */
    public static void showNotification(
            @NonNull PendingIntent intent, @NonNull String message, int notificationId) {
        final Context context = RcsApplication.instance.getApplicationContext();
        // Silent calls channel is only used below Android 10
        final NotificationBuilder builder =
                NotificationEngine.createNotificationBuilder(
                        context,
                        intent,
                        2131231008,
                        "err",
                        getStringRes(2131886230),
                        false,
                        ConfigUtils.isSilentCallsMode()
                                        && androidx.viewpager2.widget.b_2.q(context)
                                        && Build.VERSION.SDK_INT < 29
                                ? "za.co.rain.raintalk.notification.silentcalls"
                                : "za.co.rain.raintalk.notification.status");
        builder.contentText = NotificationBuilder.limitLength(message);
        builder.priority = 2;
        builder.defaults = 1;
        final Notification notification = builder.build();
        NotificationEngine.getNotifier().notify(null, notificationId, notification);
    }

    public static String getStringRes(int resId) {
        return RcsApplication.instance.getApplicationContext().getString(resId);
    }

    public static String getStringWithArg(int resId, int argResId) {
        return RcsApplication.instance.getApplicationContext().getString(resId, getStringRes(argResId));
    }

    /**
     * Formats the resource with two fixed string resources as its first and second arguments.
     */
    public static String getStringWithDefaults(int resId) {
        return RcsApplication.instance
                .getApplicationContext()
                .getString(resId, getStringRes(2131886230), getStringRes(2131886934));
    }

    // The array holds the intent action, an optional data URI and an optional MIME type
    public static Intent createIntent(@ArrayRes int resId) {

        final String[] strings = RcsApplication.instance.getApplicationContext().getResources().getStringArray(resId);
        TextUtils.join(", ", strings);
        Intent intent = null;
        // An array of any other length yields null, so callers must handle a missing intent.
        if (strings.length == 3) {
            final Uri uri = !TextUtils.isEmpty(strings[1]) ? Uri.parse(strings[1]) : null;
            intent = new Intent(strings[0], uri);
            if (!TextUtils.isEmpty(strings[2])) {
                intent.setType(strings[2]);
            }
            // NEW_TASK lets the intent be started from a non-activity context such as the
            // application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Looks up a drawable by name in this app's package; getIdentifier returns 0 when no such
     * resource exists.
     */
    public static int getDrawableId(String name) {
        final Resources resources = RcsApplication.instance.getApplicationContext().getResources();
        return resources.getIdentifier(
                name, "drawable", RcsApplication.instance.getApplicationContext().getPackageName());
    }

    public void onReset() {
    }

    public abstract void setEnabled(boolean enabled);
}
