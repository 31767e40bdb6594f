/*
 * Static helpers for index-check messages, month-day dates, contact photos and screens, setup
 * wizard relaunching, a coroutine-to-callback bridge, and view alpha and visibility. State is
 * shared through static fields: the alpha and reflection flags that the instance view methods
 * settle once and reuse, metaData for getMetaDataString, and page, which refreshSetupState
 * compares on each call. The three index checks build their messages through badPositionIndex or
 * the same formatting, and formatShortDate chooses between the two date formatters.
 */
package maps;

import app.chat.ChatAdapter;
import app.chat.ConfirmFileTransferListener;
import app.engine.AppModel;
import app.maps.proxy.MapUtils;
import app.setup.PageModel;
import app.util.ParcelLogUtils;

import common.PendingRunnable;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.icu.text.DateFormat;
import android.icu.util.TimeZone;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.view.View;

import androidx.core.widget.j_2;


import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.internal.measurement.Concat;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.vm.application.RcsApplication;
import com.daldenia.vm.application.contacthandling.ContactArgs;
import com.daldenia.vm.application.inapp.InAppContactCardActivity;
import com.daldenia.vm.application.setupwizard.SetupWizardActivity;

import app.contacts.Contact;
import app.contact.ContactLookup;
import app.contacts.ContactNames;


import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public abstract class ContactUtils implements j_2
{
    public static boolean rendererInitialized;
    /**
     * Cleared on the first NoSuchMethodError from transition alpha; from then on both alpha
     * methods use plain alpha.
     */
    public static boolean transitionAlphaSupported = true;
    /**
     * Set after the one reflective lookup whether it succeeded or not; viewFlagsField stays null
     * if the field was absent.
     */
    public static boolean viewFlagsLookedUp;
    public static Field viewFlagsField;
    public static int renderer = 1;
    public static Bundle metaData;
    /**
     * Last engine state seen by refreshSetupState.
     */
    public static PageModel page;
    /** Extras of the setup wizard page being left, handed to the next page. */
    public static Bundle pendingExtras;
    /** The contact the setup wizard read from its input; cleared when the input is stored. */
    public static Object cachedContact;

    /**
     * Only builds the message, so callers must first decide that the index is bad. A negative
     * index is reported first: -1 gives "index (-1) must not be negative". Otherwise a negative
     * size throws IllegalArgumentException, and index 5 with size 3 gives "index (5) must not be
     * greater than size (3)".
     */
    public static String badPositionIndex(String desc, int index, int size) {
        if (index < 0) {
            return MapUtils.formatLenient("%s (%s) must not be negative", desc, index);
        }
        if (size < 0) {
            throw new IllegalArgumentException(Concat.h("negative size: ", 26, size));
        }
        return MapUtils.formatLenient("%s (%s) must not be greater than size (%s)", desc, index, size);
    }

    /**
     * Accepts 0 to size - 1, so size 0 rejects every index; size 3 with index 3 fails with "index
     * (3) must be less than size (3)". A negative size raises IllegalArgumentException only for a
     * non-negative index.
     */
    public static void checkElementIndex(int index, int size)
    {
        if (index < 0 || index >= size)
        {
            String message;
            if (index < 0)
            {
                message = MapUtils.formatLenient("%s (%s) must not be negative", "index", index);
            }
            else
            {
                if (size < 0)
                {
                    throw new IllegalArgumentException(Concat.h("negative size: ", 26, size));
                }
                message = MapUtils.formatLenient("%s (%s) must be less than size (%s)", "index", index, size);
            }
            throw new IndexOutOfBoundsException(message);
        }
    }

    /**
     * Unlike an element index, index may equal size: size 3 accepts 0 to 3.
     */
    public static void checkPositionIndex(int index, int size) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(badPositionIndex("index", index, size));
        }
    }

    /**
     * Requires 0 <= start <= end <= size and names the first bad bound, start before end: start 2,
     * end 1, size 5 passes both bound checks and reports "end index (1) must not be less than
     * start index (2)".
     */
    public static void checkPositionIndexes(int start, int end, int size)
    {
        if (start < 0 || end < start || end > size)
        {
            String failureMessage;
            if (start < 0 || start > size)
            {
                failureMessage = badPositionIndex("start index", start, size);
            }
            else if (end < 0 || end > size)
            {
                failureMessage = badPositionIndex("end index", end, size);
            }
            else
            {
                failureMessage = MapUtils.formatLenient("end index (%s) must not be less than start index (%s)", end, start);
            }

            throw new IndexOutOfBoundsException(failureMessage);
        }
    }

    public static String getMetaDataString(String key) {
        if (metaData != null)
        {
            return metaData.getString(key);
        }
        return null;
    }

    public static String formatShortDate(long timeInMillis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeInMillis);

        // The year test uses Calendar in the default time zone: a date in this year prints without
        // a year, any other year with one.
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR))
        {
            return formatMonthDay(timeInMillis, Locale.getDefault());
        }
        else
        {
            return formatMonthYearDay(timeInMillis, Locale.getDefault());
        }
    }

    public static String formatMonthDay(long timeInMillis, Locale locale)
    {
        DateFormat dateFormat = DateFormat.getInstanceForSkeleton("MMMd", locale);
        // Formatted in UTC, so the day shown is the UTC date, which can differ from the local one
        // near midnight.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(new Date(timeInMillis));
    }


    /**
     * Display-photo URIs open as asset files; others go through ContactsContract asking for the
     * high-resolution photo. Any exception, such as a missing file, is logged and becomes null, so
     * callers check for null and close the stream.
     */
    public static InputStream openPhotoStream(ContentResolver cr, Uri photoUri)
    {
        try
        {
            if (photoUri.toString().contains("/display_photo/"))
            {
                AssetFileDescriptor afd = cr.openAssetFileDescriptor(photoUri, "r");
                return afd.createInputStream();
            }
            else
            {
                return ContactsContract.Contacts.openContactPhotoInputStream(cr, photoUri, true);
            }
        }
        catch (Exception e)
        {
            RcsLog.w("ContactUtils", "getPhotoStream", e);
            return null;
        }
    }

    /**
     * Keeps display-photo URIs and drops "/photo" from ones ending in it, so
     * ".../contacts/7/photo" becomes ".../contacts/7". Null or any other shape returns null. The
     * replace removes every "/photo", not only the last.
     */
    public static Uri parsePhotoUri(String uri)
    {
        if (uri == null)
        {
            return null;
        }
        else if (uri.contains("/display_photo/"))
        {
            return Uri.parse(uri);
        }
        else if (uri.endsWith("/photo"))
        {
            return Uri.parse(uri.replace("/photo", ""));
        }

        return null;
    }

    public static String formatMonthYearDay(long timeInMillis, Locale locale)
    {
        DateFormat dateFormat = DateFormat.getInstanceForSkeleton("yMMMd", locale);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(new Date(timeInMillis));
    }

    /**
     * Synchronized so concurrent callers initialize the maps library one at a time.
     */
    public static synchronized int initializeRenderer(Context context)
    {
        // The maps library loads its renderer from Play services and reports the error code.
        return com.google.android.gms.maps.MapsInitializer.initialize(context);
    }

    /**
     * Does nothing only when there was no page and still is none. Otherwise page is replaced; a
     * non-null state relaunches the wizard even when unchanged, while null hides the wizards.
     */
    public static void refreshSetupState()
    {
        PageModel currentState = AppModel.acquireActiveEngine();
        if (page == null && currentState == null)
        {
            return;
        }

        page = currentState;
        if (currentState != null)
        {
            Context context = RcsApplication.instance.getApplicationContext();
            Intent intent = new Intent(context, SetupWizardActivity.class);
            // Started from the application context, so NEW_TASK is needed; SINGLE_TOP with
            // CLEAR_TOP brings a running wizard forward instead of stacking another.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                                    Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                    Intent.FLAG_ACTIVITY_NO_ANIMATION);
            context.startActivity(intent);
        }
        else
        {
            AppModel.hideSetupWizards();
        }
    }

    public static void showConfirmDialog(Context context, ChatAdapter adapter, long messageId, boolean isSuccess)
    {
        int title = isSuccess ? 2131886813 : 2131886815;
        int msgId = 2131886812;

        AlertDialog.Builder builder = ParcelLogUtils.createAlertDialog(context, title, msgId, false, 2131951912);
        // Both buttons share messageId and differ only in the listener's last argument, 1 for
        // positive and 0 for negative; only the title depends on isSuccess.
        builder.setPositiveButton(2131886579, new ConfirmFileTransferListener(adapter, messageId, 1))
               .setNegativeButton(2131886542, new ConfirmFileTransferListener(adapter, messageId, 0));
        builder.create().show();
    }

    public static void openContactCard(Context context, Contact contact)
    {
        Intent intent = new Intent(context, InAppContactCardActivity.class);
        // The contact must have a primary number, read here before any fallback.
        intent.putExtra("za.co.rain.raintalk.CONTACT_EXTRA", new ContactArgs(contact.getPrimaryNumber().number, ContactNames.getDisplayName(contact), contact.lookupKey));
        // Falls back to the contact's own view intent when nothing resolves the in-app card, and
        // starts nothing if that is null too.
        if (intent.resolveActivityInfo(context.getPackageManager(), 0) == null)
        {
            intent = contact.getViewIntent(context.getContentResolver());
        }

        if (intent != null)
        {
            context.startActivity(intent);
        }
    }

    /**
     * Starts block as a cancellable coroutine in an empty context. A Result.Failure goes to
     * onFailure with its exception; any other result goes to onSuccess unchanged. If starting
     * throws an unchecked exception or Error at once, onFailure runs and the throwable is still
     * rethrown.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void executeOrFail(kotlin.jvm.functions.Function1 block, coroutine.ResultCallback onSuccess, coroutine.ResultCallback onFailure) {
        kotlin.coroutines.Continuation completion = new kotlin.coroutines.Continuation() {
            @Override
            public kotlin.coroutines.CoroutineContext getContext() {
                return kotlin.coroutines.EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
                if (result instanceof kotlin.Result.Failure) {
                    onFailure.resume(((kotlin.Result.Failure) result).exception);
                } else {
                    onSuccess.resume(result);
                }
            }
        };
        try {
            kotlinx.coroutines.intrinsics.CancellableKt.startCoroutineCancellable(block, completion);
        } catch (RuntimeException | Error th) {
            onFailure.resume(th);
            throw th;
        }
    }

    /**
     * A missing contact or view intent is only logged, never thrown.
     */
    public static void openNativeContact(Context context, String lookupKey)
    {
        Contact contact = ContactLookup.find(lookupKey);
        if (contact != null)
        {
            Intent intent = contact.getViewIntent(context.getContentResolver());
            if (intent != null)
            {
                context.startActivity(intent);
            }
            else
            {
                RcsLog.e("ContactUtils", "startContactActivity NULL intent for: %s", contact);
            }
        }
        else
        {
            RcsLog.e("ContactUtils", "startNativeContactActivity NULL contact for: %s", lookupKey);
        }
    }


    public void onCreate()
    {
    }

    /**
     * The first NoSuchMethodError clears transitionAlphaSupported, so later calls skip straight to
     * plain alpha.
     */
    public float getViewAlpha(View view) {
        if (transitionAlphaSupported) {
            try {
                return view.getTransitionAlpha();
            } catch (NoSuchMethodError e) {
                transitionAlphaSupported = false;
            }
        }
        return view.getAlpha();
    }

    public void onStart()
    {
    }

    public void onStop()
    {
    }

    public void setViewAlpha(View view, float alpha) {
        if (transitionAlphaSupported) {
            try {
                view.setTransitionAlpha(alpha);
                return;
            } catch (NoSuchMethodError e) {
                transitionAlphaSupported = false;
            }
        }
        view.setAlpha(alpha);
    }

    /**
     * Overwrites only the visibility bits of the view's flags through the cached field; with no
     * field, or on an access failure, nothing happens. For flags 0x4D with View.GONE (0x8), 0x4D &
     * ~0xC is 0x41, so the result is 0x49. Bits of visibility outside 0xC would alter other flags.
     */
    public void setVisibilityFlags(View view, int visibility) {
        if (!viewFlagsLookedUp) {
            try {
                viewFlagsField = View.class.getDeclaredField("mViewFlags");
                viewFlagsField.setAccessible(true);
            } catch (NoSuchFieldException e) {
            }
            viewFlagsLookedUp = true;
        }
        Field field = viewFlagsField;
        if (field != null) {
            try {
                // replace the visibility bits (0xC) of mViewFlags
                field.setInt(view, visibility | (field.getInt(view) & ~0xC));
            } catch (IllegalAccessException e2) {
            }
        }
    }
}
