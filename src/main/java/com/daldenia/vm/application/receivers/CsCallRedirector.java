/*
 * Answers the platform's call-redirection callback for each outgoing call. It lets the call
 * through unmodified, cancels it, re-places it with a rewritten number, or replaces it with a chat
 * or client call. onPlaceCall walks a guard chain like the broadcast receiver's, but every return
 * path first answers through PlatformCompat with placeCallUnmodified or cancelCall. It shares
 * CallManager.pendingNumber with the receiver and reads profile and carrier settings on each call.
 */
package com.daldenia.vm.application.receivers;

import app.call.CallUtils;

import app.setup2.PermissionChecker;
import app.phone.PhoneNumberFormatter;

import app.engine.CallManager;
import app.engine.DialerEngine;
import app.engine.UserAgentManager;

import app.inapp.PlatformCompat;

import app.rcs.ApplicationSettings;
import app.rcs.ConfigUtils;
import app.rcs.ProfileUtils;

import app.settings.DefaultSettings;

import app.ui.toast.ToastHelper;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telecom.CallRedirectionService;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;

import androidx.viewpager2.widget.b_2;

import com.daldenia.vm.application.R;
import com.daldenia.vm.application.RcsApplication;
import com.daldenia.vm.application.alerts.GrantPermissionsActivity;

import java.util.Set;

import app.intents.ConversationIntents;

@TargetApi(Build.VERSION_CODES.Q)
public class CsCallRedirector extends CallRedirectionService {

    /**
     * Read once when the class is loaded, so later changes to the resource are not seen by this
     * field.
     */
    public static final boolean suppressCallErrorToast = ConfigUtils.getResources2().getBoolean(R.bool.suppress_call_error_toast);

    @Override
    public final void onPlaceCall(Uri handle, PhoneAccountHandle accountHandle, boolean allowDefaultHandling) {
        if(!ApplicationSettings.isClientEnabled() || !UserAgentManager.isUseragentConfigured()) {
            // allow the call
            PlatformCompat.placeCallUnmodified(this);
            return;
        }

        String outgoingNumber = handle.getSchemeSpecificPart();
        // On Huawei devices where this app is the default dialer and may place calls, a leading 0
        // is swapped for the profile's country code. The original call is cancelled and the new
        // number placed through TelecomManager; with the default +27, "0123" becomes "+27123". An
        // empty profile value skips the rewrite and the normal checks continue.
        if (Build.MANUFACTURER.equalsIgnoreCase("huawei") && DialerEngine.isDefaultDialer() && PermissionChecker.isGranted(Manifest.permission.CALL_PHONE) && outgoingNumber.startsWith("0")) {
            if (!ProfileUtils.getString("hardcoded_country_code_for_huawei", "+27").isEmpty()) {
                outgoingNumber = ProfileUtils.getString("hardcoded_country_code_for_huawei", "+27") + outgoingNumber.substring(1);

                PlatformCompat.cancelCall(this);
                final Bundle bundle = new Bundle();
                final Uri uri2 = Uri.fromParts("tel", outgoingNumber, null);
                TelecomManager systemService = (TelecomManager) RcsApplication.instance.getApplicationContext().getSystemService(Context.TELECOM_SERVICE);
                systemService.placeCall(uri2, bundle);
                return;
            }
        }

        // Permissions are checked only under carrier flag M; otherwise the array stays null and
        // the whole permission block is skipped.
        String[] missingPermissions = null;
        if (ConfigUtils.isCarrierFlagM()) {
            missingPermissions = PermissionChecker.getMissingPermissions();
        }

        if(missingPermissions != null) {
            if (ConfigUtils.isCarrierFlagM()) {
                if ("com.google.android.dialer".equals(getSystemService(TelecomManager.class).getDefaultDialerPackage())) {
                    // With the Google dialer as default and show_default_phone_query set to 2,
                    // missing permissions are ignored and the call passes through.
                    if ((int) ProfileUtils.getLong(1L, "show_default_phone_query") == 2) {
                        PlatformCompat.placeCallUnmodified(this);
                        return;
                    }
                }
            }

            if (!ApplicationSettings.getBooleanSetting("ignoreNextGrantPermissionDialogALWAYS", false)) {
                // show_default_phone_query defaults to 1, so the user is sent to the grant screen
                // and this call is cancelled. That does not happen if the profile sets the value
                // to 0 or the ALWAYS flag is set; the call then passes through.
                if ((int) ProfileUtils.getLong(1L, "show_default_phone_query") != 0) {
                    Intent i = new Intent(this, GrantPermissionsActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);

                    PlatformCompat.cancelCall(this);
                    return;
                }
            }

            PlatformCompat.placeCallUnmodified(this);
            return;
        }

        // Restricted mode check:
        if(b_2.q(this)) {
            PlatformCompat.placeCallUnmodified(this);
            return;
        }

        if ( ConfigUtils.isCarrierFlagM() ) {

            boolean isSupportedHandle = false;

            // Under carrier flag M a call reaches the interception checks only when b_2.p() is
            // true and the DialerEngine accepts the account handle; otherwise it passes through
            // unmodified.
            if(b_2.p()) {
                DialerEngine dialerEngine = (DialerEngine) b_2.j().o;
                isSupportedHandle = dialerEngine.isSupportedAccountHandle(accountHandle);
            }

            if(!isSupportedHandle) {
                PlatformCompat.placeCallUnmodified(this);
                return;
            }

        }

        if(CallManager.matchesPendingNumber(outgoingNumber)) {
            CallManager.pendingNumber = null;
            PlatformCompat.placeCallUnmodified(this);
            return;
        }

        if(CallManager.isCallInProgress()) {
            PlatformCompat.placeCallUnmodified(this);
            return;
        }

        if(!CallUtils.areCallsAllowedOnCurrentNetwork()) {
            PlatformCompat.placeCallUnmodified(this);
            return;
        }

        // When the engine is unavailable, the suppress_call_error_toast resource decides: true
        // lets the call through silently, false shows a toast and cancels it.
        if(!CallManager.isEngineAvailable()) {
            if (suppressCallErrorToast) {
                PlatformCompat.placeCallUnmodified(this);
                return;
            }
            ToastHelper.showInfo(this, R.string.toast_service_not_started);
            PlatformCompat.cancelCall(this);
            return;
        }

        String[] ignoredNumberPatterns = ProfileUtils.getStringArray(
                "ignored_number_patterns", DefaultSettings.IGNORED_NUMBER_PATTERNS);
        boolean ignored = PhoneNumberFormatter.matchesAnyPattern(outgoingNumber, ignoredNumberPatterns);

        String[] failCallPatterns = ProfileUtils.getStringArray("call_fail_call_patterns", null);
        boolean shouldBlock = PhoneNumberFormatter.matchesAnyPattern(outgoingNumber, failCallPatterns);

        if(ignored) {
            PlatformCompat.placeCallUnmodified(this);
            return;
        }

        if(shouldBlock) {
            PlatformCompat.cancelCall(this);
            ToastHelper.showError(this, R.string.toast_cannot_fake_call);
            return;
        }

        if(CallUtils.handleSpecialNumber(this, outgoingNumber)) {
            PlatformCompat.cancelCall(this);
            return;
        }

        String normalizedNumber = PhoneNumberFormatter.normalize(outgoingNumber);
        if(CallManager.isRedirectTarget(normalizedNumber)) {
            CallManager.handleRestrictedNumber();
            PlatformCompat.cancelCall(this);
            return;
        }

        int mode = CallUtils.getNativeCallInterceptionMode();
        // Mode 3 opens a chat and mode 1 starts a client call, each cancelling the native call
        // after starting the replacement; any other mode lets the native call go ahead.
        switch (mode) {
            // open a chat with the number instead of calling
            case 3:
                ConversationIntents.startChatWithNumber(this, outgoingNumber);
                PlatformCompat.cancelCall(this);
                return;
            // place the call through the client instead
            case 1:
                CallManager.startSipCall(outgoingNumber);
                PlatformCompat.cancelCall(this);
                return;
            default:
                PlatformCompat.placeCallUnmodified(this);
                return;
        }
    }
}
