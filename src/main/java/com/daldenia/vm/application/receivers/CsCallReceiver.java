/*
 * Screens each outgoing cellular call announced by the new-outgoing-call broadcast, then lets the
 * native dialer go ahead, cancels it, or hands the number to the client's chat or call handling.
 * onReceive runs a chain of guards in a fixed order. Returning without touching the result lets
 * the native call proceed, while clearResultData cancels it before any replacement action. It
 * reads and resets the shared CallManager.pendingNumber and uses profile pattern lists and the
 * configured interception mode.
 */
package com.daldenia.vm.application.receivers;

import app.call.AbortableReceiver;

import app.call.CallUtils;

import app.phone.PhoneNumberFormatter;

import app.engine.CallManager;

import app.engine.UserAgentManager;

import app.rcs.ApplicationSettings;

import app.rcs.ConfigUtils;

import app.rcs.ProfileUtils;

import app.settings.DefaultSettings;

import app.ui.toast.ToastHelper;

import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import androidx.viewpager2.widget.b_2;

import com.daldenia.vm.application.R;

import java.util.Set;

import app.intents.ConversationIntents;

public class CsCallReceiver extends AbortableReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {

        if (!Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
            return;
        }

        // Restricted mode check:
        if (ConfigUtils.isCarrierFlagM() && b_2.q(context)) {
            return;
        }

        if (!ApplicationSettings.isClientEnabled() || !UserAgentManager.isUseragentConfigured()) {
            return;
        }

        String outgoingNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
        if (TextUtils.isEmpty(outgoingNumber)) {
            return;
        }

        // A number matching the pending number passes through once; clearing the field means the
        // next dial of the same number is screened again.
        if (CallManager.matchesPendingNumber(outgoingNumber)) {
            CallManager.pendingNumber = null;
            return;
        }

        if (CallManager.isCallInProgress()) {
            return;
        }

        if (!CallManager.isEngineAvailable()) {
            // featureEnabled is not declared in this class; when it is false the native call is
            // cancelled and a not-started toast shown, otherwise the call goes through untouched.
            if (!featureEnabled) {
                clearResultData();
                ToastHelper.showInfo(context, R.string.toast_service_not_started);
            }
            return;
        }

        String defaultCountry = PhoneNumberFormatter.defaultCountry;
        if (PhoneNumberUtils.isEmergencyNumber(outgoingNumber)) {
            return;
        }

        if (!CallUtils.areCallsAllowedOnCurrentNetwork()) {
            return;
        }

        String[] ignoredNumberPatterns = ProfileUtils.getStringArray(
                "ignored_number_patterns", DefaultSettings.IGNORED_NUMBER_PATTERNS);
        boolean ignored = PhoneNumberFormatter.matchesAnyPattern(outgoingNumber, ignoredNumberPatterns);

        String[] failCallPatterns = ProfileUtils.getStringArray("call_fail_call_patterns", null);
        boolean shouldBlock = PhoneNumberFormatter.matchesAnyPattern(outgoingNumber, failCallPatterns);

        // Ignore patterns are tested before fail patterns, so a number matching both is dialled
        // natively.
        if (ignored) {
            return;
        }

        if (shouldBlock) {
            clearResultData();
            ToastHelper.showError(context, R.string.toast_cannot_fake_call);
            return;
        }

        if (CallUtils.handleSpecialNumber(context, outgoingNumber)) {
            clearResultData();
            return;
        }

        // Only this redirect check uses the normalized form; the pattern checks and the chat or
        // client call use the raw dialled string.
        String normalizedNumber = PhoneNumberFormatter.normalize(outgoingNumber);
        if (CallManager.isRedirectTarget(normalizedNumber)) {
            clearResultData();
            CallManager.handleRestrictedNumber();
            return;
        }

        int mode = CallUtils.getNativeCallInterceptionMode();
        // Mode 3 swaps the call for a chat and mode 1 for a client call; any other value, for
        // example 0 or 2, leaves the native call alone.
        switch (mode) {
            // open a chat with the number instead of calling
            case 3:
                clearResultData();
                ConversationIntents.startChatWithNumber(context, outgoingNumber);
                return;
            // place the call through the client instead
            case 1:
                clearResultData();
                CallManager.startSipCall(outgoingNumber);
                return;
            default:
                return;
        }
    }

}
