/*
 * Handles the outgoing IP call broadcast and decides how to place the call. It can go through
 * native connection integration, the in-app call manager, a circuit-switched call, or a handoff to
 * the system dialer. onReceive filters the action and number, then checks network permission,
 * emergency rules and ignored patterns before branching on the mapped route. placeOutgoingCall is
 * the shared last step for both the native and in-app paths.
 */
package app.call;

import app.setup2.PermissionChecker;
import app.phone.PhoneNumberFormatter;

import app.ui.toast.ToastHelper;

import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import androidx.viewpager2.widget.b_2;

import app.engine.AppModel;
import app.engine.CallManager;
import app.engine.DialerEngine;
import app.ipcall.CallWrapper;
import app.rcs.ConfigUtils;
import app.rcs.ProfileUtils;
import app.settings.DefaultSettings;

import com.daldenia.dialler.nativeintegration.integration.NativeConnectionService;
import com.daldenia.rcssdk.RcsCall;
import com.daldenia.rcssdk.RcsLog;

import java.lang.reflect.Method;

import events.CallEvents;

import app.intents.ConversationIntents;

import app.util.ArrayFactory;

public final class IpCallReceiver extends AbortableReceiver
{
    /**
     * s is the formatted number used by the call manager, and s1 is the raw number passed to the
     * native service. A failure shows the same error toast in both paths, except that the in-app
     * path stays silent when the app is the default dialer.
     */
    public static void placeOutgoingCall(Context context, String s, String s1)
    {
        boolean flag = false;
        if(ConfigUtils.isNativeIntegrationEnabled() && b_2.q(context))
        {
            try
            {
                // The class object is passed as the receiver, so the looked-up method must be
                // static for the call to succeed. Any exception is logged and counts as a failed
                // call.
                Method method = NativeConnectionService.class.getMethod("newOutGoingCall", new Class[] {
                    String.class
                });
                flag = ((Boolean)method.invoke(NativeConnectionService.class, new Object[] {
                    s1
                })).booleanValue();
            }
            catch(Exception exception)
            {
                RcsLog.e("NativeDialler", "invokeNewOutGoingCall", exception);
            }
            if(!flag)
                ToastHelper.showError(context, 2131886511);
        } else
        {
            RcsCall rcscall = CallManager.startCall(s, s1, false, true);
            if(!DialerEngine.isDefaultDialer() && rcscall == null)
                ToastHelper.showError(context, 2131886511);
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if(!"za.co.rain.raintalk.NEW_OUTGOING_IPCALL".equals(action))
        {
            RcsLog.w("IpCallReceiver", "onReceive %s", action);
            return;
        }
        String number = intent.getStringExtra("EXTRA_MSISDN");
        if(TextUtils.isEmpty(number))
        {
            RcsLog.w("IpCallReceiver", "onReceive empty number!");
            return;
        }
        if(CallUtils.handleSpecialNumber(context, number))
            return;
        // With native integration active, all routing below is skipped and the native service gets
        // the raw number.
        if(ConfigUtils.isNativeIntegrationEnabled() && b_2.q(context))
        {
            placeOutgoingCall(context, PhoneNumberFormatter.format(number), number);
            return;
        }
        int route = AppModel.routeOutgoing(number);
        boolean emergency = PhoneNumberUtils.isEmergencyNumber(number);
        boolean allowed = CallUtils.areCallsAllowedOnCurrentNetwork();
        int k = 2131886515;
        if(!allowed)
        {
            // Calls are not allowed on this network, hand the number to the system dialer
            boolean started;
            // CALL places the call directly and needs the permission. Without it, DIAL only opens
            // the dialer with the number filled in.
            if(PermissionChecker.hasPermission("android.permission.CALL_PHONE"))
                started = ConversationIntents.startCallIntent("IpCallReceiver", "android.intent.action.CALL", number);
            else
                started = ConversationIntents.startCallIntent("IpCallReceiver", "android.intent.action.DIAL", number);
            if(!started)
                ToastHelper.show(context, 2131886515);
            return;
        }
        // Emergency numbers continue only when VoIP emergency calls are supported and the route
        // value is 1. Otherwise they fall to the DIAL handoff at the end, as numbers matching
        // ignored patterns do.
        if(!emergency || ProfileUtils.getBoolean("support_voip_emergency_call", false) && route == 1)
        {
            if(!PhoneNumberFormatter.matchesAnyPattern(number, ProfileUtils.getStringArray("ignored_number_patterns", DefaultSettings.IGNORED_NUMBER_PATTERNS)))
            {
                // The mapped state picks the branch: 1 goes to the circuit-switched fallback, 2
                // reports event 5, and anything else places an in-app call.
                int state = ArrayFactory.ordinal(route);
                if(state != 1)
                {
                    boolean featureEnabled = AbortableReceiver.featureEnabled;
                    if(state != 2)
                    {
                        if(emergency)
                        {
                            // The emergency hook is reached by class name through reflection. A
                            // failure is only logged, and the call still proceeds.
                            try
                            {
                                Class emergencyApi = Class.forName("com.daldenia.vm.application.engine.EmergencyCallRestApiImpl");
                                emergencyApi.getMethod("onEmergencyCallStart", null).invoke(emergencyApi, null);
                            }
                            catch(Exception exception)
                            {
                                RcsLog.e("EmergencyCallRestApi", "invokeMethod", exception);
                            }
                        }
                        CallManager.syncCalls();
                        // Without network hold support, a second call cannot start while one
                        // exists, so the user is told and the broadcast is aborted.
                        if(!ProfileUtils.getBoolean("network_supports_hold", true) && CallManager.getCallCount() >= 1)
                        {
                            ToastHelper.show(context, 2131886516);
                            clearResultData();
                            return;
                        }
                        if(!CallManager.isServiceReady() && "android.intent.action.NEW_OUTGOING_CALL".equals(action) && !featureEnabled)
                        {
                            clearResultData();
                            ToastHelper.showError(context, 2131886511);
                        }
                        String s = PhoneNumberFormatter.format(number);
                        CallManager.syncCalls();
                        // Dialing a number already in a call brings up the in-call screen instead
                        // of starting a duplicate.
                        if(CallManager.isNumberInCall(s))
                        {
                            clearResultData();
                            CallManager.showInCallScreen();
                            return;
                        }
                        if(PhoneNumberFormatter.matchesAnyPattern(number, ProfileUtils.getStringArray("call_fail_call_patterns", null)))
                        {
                            clearResultData();
                            ToastHelper.show(context, 2131886512);
                            return;
                        }
                        // If the active call is locally held, a fresh call starts alongside it.
                        // Otherwise the active call's replaceAndHold takes the number. Either way,
                        // this path returns without reaching placeOutgoingCall.
                        if(CallManager.hasActiveCall())
                        {
                            CallWrapper callwrapper = CallManager.activeCall;
                            if(callwrapper != null)
                            {
                                if(callwrapper.isLocallyHeld())
                                    CallManager.startCall(s, s, false, true);
                                else
                                    CallManager.activeCall.replaceAndHold(s);
                            }
                            return;
                        }
                        placeOutgoingCall(context, s, number);
                        return;
                    }
                    CallEvents.report(5);
                    if("android.intent.action.NEW_OUTGOING_CALL".equals(action) && !featureEnabled)
                    {
                        clearResultData();
                        ToastHelper.showError(context, 2131886511);
                    }
                    return;
                }
                // The circuit-switched call is placed only when the app is the default dialer, or
                // when it holds CALL_PHONE and the profile allows fallback from in-app calls.
                // Otherwise event 6 is reported if a call is active, and nothing is dialed.
                if(!DialerEngine.isDefaultDialer()
                        && (!PermissionChecker.hasPermission("android.permission.CALL_PHONE") || !ProfileUtils.getBoolean("fallback_to_cs_from_inapp_ps_call", false)))
                {
                    if(CallManager.hasActiveCall())
                        CallEvents.report(6);
                    return;
                }
                CallManager.placeCsCall(number);
                return;
            }
        }
        // Final handoff to the system dialer. The failure toast uses the emergency message for
        // emergency numbers.
        if(!ConversationIntents.startCallIntent("IpCallReceiver", "android.intent.action.DIAL", number))
            ToastHelper.show(context, PhoneNumberUtils.isEmergencyNumber(number) ? 2131886514 : k);
    }
}
