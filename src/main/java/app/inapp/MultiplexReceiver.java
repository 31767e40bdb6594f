package app.inapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.os.BaseBundle;
import android.text.TextUtils;

import app.audio.AudioRouteManager;
import app.ui.base.BaseAppActivity;
import connection.ConnectionMethodImpl;
import app.engine.AlarmLocationEngine;
import app.engine.AutoconfigState;
import app.engine.BootEngine;
import app.engine.ActiveState;
import app.engine.PushEngine;
import app.engine.SimEngine;
import app.engine.SystemLocationEngine;
import app.engine.UserAgentManager;
import app.autoconfig.AutoconfigTask;
import monitor.StateMonitor;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.daldenia.rcssdk.RcsAutoconfiguration;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsUseragent;
import com.daldenia.vm.application.engine.cm.ConnectionMethodVPS;
import com.daldenia.vm.application.engine.services.SettingsStatusService;

import java.util.Date;

public final class MultiplexReceiver extends BroadcastReceiver {
    public final int mode;
    public Object target;

    public MultiplexReceiver() {
        super();
        this.mode = 1;
    }

    public MultiplexReceiver(int mode, Object target) {
        super();
        this.mode = mode;
        this.target = target;
    }

    public void updateConnectionState(final NetworkInfo networkInfo, final WifiInfo wifiInfo) {
        ConnectionMethodVPS connectionMethodVPS = (ConnectionMethodVPS)this.target;
        NetworkInfo df = connectionMethodVPS.networkInfo;
        int oldDP = connectionMethodVPS.getConnectionState();

        if (networkInfo != null && networkInfo.getType() == 1 && ConnectionMethodVPS.isConnected(networkInfo)) {
            connectionMethodVPS.networkInfo = networkInfo;
            connectionMethodVPS.wifiInfo = wifiInfo;
        } else {
            connectionMethodVPS.networkInfo = null;
            connectionMethodVPS.wifiInfo = null;
        }

        final int newDP = connectionMethodVPS.getConnectionState();

        if (oldDP != newDP) {
            connectionMethodVPS.notifyStateChanged();
            ConnectionMethodImpl.refresh();
        }

        connectionMethodVPS.refreshPending = false;
    }

    @Override
    public final void onReceive(Context context, final Intent intent) {
        switch (this.mode) {
            case 0:
                ((DialpadFragment)this.target).updateVoicemailButton();
                return;
            case 1:
            case 2:
                // Firebase Messaging's connectivity watch and Play Core's install-state receiver:
                // library code run by those libraries from their own (non-public) state; the app
                // never registers these.
                throw new UnsupportedOperationException("run by the library itself: " + this.mode);
            case 3:
                {
                    if (!"com.google.android.gms.auth.api.phone.SMS_RETRIEVED".equals(intent.getAction())) {
                        RcsLog.e("SMSReceiver", "onReceive action mismatch!");
                        return;
                    }

                    BaseBundle extras = intent.getExtras();
                    String message;

                    if(extras==null) {
                        RcsLog.e("SMSReceiver", "onReceive no extras!");
                        return;
                    } else {
                        Status status= (Status)extras.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS");

                        if(status==null) {
                            RcsLog.e("SMSReceiver", "onReceive no status!");
                            return;
                        } else if ( status.getStatusCode() != 0 ) {
                            RcsLog.e("SMSReceiver", "onReceive error %s %s", status.getStatusMessage(), CommonStatusCodes.getStatusCodeString(status.getStatusCode()));
                            return;
                        }

                        message= (String)extras.get("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");

                        if(message==null) {
                            RcsLog.e("SMSReceiver", "onReceive no message!");
                            return;
                        }
                    }

                    {
                        String pin = null;

                        // the PIN is the first word made of digits only
                        {
                            for(String word: message.split("\\s+")) {
                                String digits= word.replaceAll("[^0-9]","");

                                if ( !digits.isEmpty() && word.length()==digits.length() ) {
                                    pin=digits;
                                    break;
                                }
                            }
                        }

                        if(pin==null) {
                            RcsLog.w("SMSReceiver", "parseMessage returning NULL");
                        }

                        if (!TextUtils.isEmpty(pin)) {
                            AutoconfigTask request = (AutoconfigTask)this.target;
                            ((RcsAutoconfiguration)request.autoconfiguration).setPin(pin);
                            if (request.receiver != null) {
                                ((Context)request.context).unregisterReceiver((MultiplexReceiver)request.receiver);
                                request.receiver = null;
                            }
                            request.autoconfiguration = null;
                        } else {
                            RcsLog.e("SMSReceiver", "onReceive failed to parse PIN from: %s", message);
                        }
                    }
                }
                return;
            case 4:
                ((StateMonitor)this.target).update();
                return;
            case 5:
            case 6:
                // media2's becoming-noisy receiver and Measurement's package receiver: library code
                // run by those libraries from their own (non-public) state; the app never
                // registers these.
                throw new UnsupportedOperationException("run by the library itself: " + this.mode);
            case 7:
                {
                    String tag = intent.getAction();
                    BaseAppActivity baseAppActivity = (BaseAppActivity)this.target;

                    if(baseAppActivity.isAvailable()) {
                        baseAppActivity.onAvailable();
                    } else {
                        baseAppActivity.onUnavailable();
                    }

                    baseAppActivity.updateViews();
                }
                return;
            case 8:
                {
                    BootEngine bootEngine = (BootEngine)this.target;

                    if (!bootEngine.isLicenseValid()) {
                        bootEngine.setState(ActiveState.ACTIVE);
                    }
                }
                return;
            case 9:
                ((AutoconfigState)this.target).refreshState();
                return;
            case 10:
                {
                    final String action3 = intent.getAction();
                    if("android.location.MODE_CHANGED".equals(action3)) {
                        SystemLocationEngine systemLocationEngine = (SystemLocationEngine)this.target;
                        if(systemLocationEngine.isSystemLocationOn()) {
                            if(systemLocationEngine.state == ActiveState.ACTIVE) {
                                systemLocationEngine.stopListening();
                                systemLocationEngine.startListening();
                            }
                        } else {
                            systemLocationEngine.deactivate();
                        }
                    } else {
                        RcsLog.e("LocationEngineCOARSE", "onReceive invalid action!");
                    }
                }
                return;
            case 11:
                {
                    char action4;
                    final String action2= intent.getAction();
                    AlarmLocationEngine alarmLocationEngine = (AlarmLocationEngine)this.target;
                    if(action2 != null) {
                        switch (intent.getAction()) {
                            case "za.co.rain.raintalk.engine.LOCATION_ENGINE_WAKE_ALARM":
                                action4 = '\u0003';
                                break;
                            case "za.co.rain.raintalk.engine.LOCATION_ENGINE_REFRESH_ALARM":
                                action4 = '\u0002';
                                break;
                            case "za.co.rain.raintalk.engine.LOCATION_ENGINE_CHECK_ALARM":
                                action4 = '\u0001';
                                break;
                            case "android.location.PROVIDERS_CHANGED":
                                action4 = '\0';
                                break;
                            default:
                                action4 = '\uffff';
                                break;
                        }

                        switch (action4) {
                            case '\0':
                            {
                                if(alarmLocationEngine.isAnyProviderEnabled()) {
                                    alarmLocationEngine.startLocationUpdates();

                                    if(alarmLocationEngine.hasValidLocation() && alarmLocationEngine.state == ActiveState.ACTIVE) {
                                        alarmLocationEngine.setState(ActiveState.ENABLED);
                                        alarmLocationEngine.onTimeout();
                                    }
                                } else {
                                    alarmLocationEngine.stopLocationUpdates();
                                    final long delay = AlarmLocationEngine.getRefreshIntervalMillis();
                                    final Date date = new Date(System.currentTimeMillis() + delay);
                                    final long triggerAt = System.currentTimeMillis() + delay;
                                    alarmLocationEngine.alarmManager.setExactAndAllowWhileIdle(0, triggerAt, alarmLocationEngine.refreshAlarmIntent);
                                }

                                if(alarmLocationEngine.state == ActiveState.ACTIVE) {
                                    alarmLocationEngine.stopListening();
                                    alarmLocationEngine.startListening();
                                }

                                break;
                            }
                            case '\u0001':
                            {
                                long millisecondsUntilExpiry;

                                if(AlarmLocationEngine.lastLocation != null) {
                                    millisecondsUntilExpiry = AlarmLocationEngine.getValidityMillis() - System.currentTimeMillis();
                                } else {
                                    millisecondsUntilExpiry = -1;
                                }

                                if (millisecondsUntilExpiry > 0) {
                                    alarmLocationEngine.scheduleAlarms(millisecondsUntilExpiry);
                                    break;
                                }

                                alarmLocationEngine.deactivate();
                                alarmLocationEngine.stopLocationUpdates();
                                alarmLocationEngine.startLocationUpdates();

                                break;
                            }
                            case '\u0002':
                            {
                                if(AlarmLocationEngine.lastLocation != null && System.currentTimeMillis() > AlarmLocationEngine.getValidityMillis()) {
                                    AlarmLocationEngine.setLastLocation(null);
                                }

                                if(alarmLocationEngine.isAnyProviderEnabled()) {
                                    alarmLocationEngine.startLocationUpdates();
                                    break;
                                }

                                final long delay = AlarmLocationEngine.getRefreshIntervalMillis();
                                final Date date2 = new Date(System.currentTimeMillis() + delay);
                                final long triggerAt = System.currentTimeMillis() + delay;
                                alarmLocationEngine.alarmManager.setExactAndAllowWhileIdle(0, triggerAt, alarmLocationEngine.refreshAlarmIntent);
                                break;
                            }
                            case '\u0003':
                            {
                                alarmLocationEngine.wakeLock.trigger();

                                alarmLocationEngine.stopLocationUpdates();
                                alarmLocationEngine.startLocationUpdates();

                                break;
                            }
                            default:
                            {
                                RcsLog.e("LocationEngineFINE", "onReceive unknown action %s", intent.getAction());
                            }
                        }
                    } else {
                        RcsLog.wtf("LocationEngineFINE", "onReceive null action!");
                    }

                    alarmLocationEngine.updateUI();
                }
                return;
            case 12:
                {
                    PushEngine pushEngine = (PushEngine)this.target;
                    boolean enabled = pushEngine.enabled;

                    if(pushEngine.enabled) {
                        RcsUseragent ua= UserAgentManager.getUseragent();
                        pushEngine.disableBackend(ua);
                        pushEngine.enableBackend(ua);
                    }
                }
                return;
            case 13:
                {
                    SimEngine simEngine = (SimEngine)this.target;
                    simEngine.handler.removeCallbacks(simEngine.terminationSimEngineTask);
                    simEngine.handler.postDelayed(simEngine.terminationSimEngineTask, 3000L);
                }
                return;
            case 14:
                {
                    AudioRouteManager routeManager = (AudioRouteManager)this.target;
                    routeManager.audioManager.isBluetoothScoOn();
                    routeManager.audioManager.isWiredHeadsetOn();

                    if ("android.media.ACTION_SCO_AUDIO_STATE_UPDATED".equals(intent.getAction())) {
                        int state = intent.getIntExtra("android.media.extra.SCO_AUDIO_STATE", -1);

                        if (state == 1) {
                            routeManager.setRoute(3);
                        } else if (state == 0) {
                            routeManager.handleRouteLost(3, 2);
                        }
                    } else if ("android.intent.action.HEADSET_PLUG".equals(intent.getAction())) {
                        if (intent.getIntExtra("state", -1) == 1) {
                            routeManager.setRoute(2);
                        } else {
                            routeManager.handleRouteLost(2, 3);
                        }
                    } else if ("android.bluetooth.headset.profile.action.AUDIO_STATE_CHANGED".equals(intent.getAction())) {
                        int state2 = intent.getIntExtra("android.bluetooth.profile.extra.STATE", -1);

                        if (state2 == 12) {
                            routeManager.setRoute(3);
                        } else if (state2 == 10) {
                            routeManager.handleRouteLost(3, 2);
                        }
                    }
                }
                return;
            case 15:
                {
                    ConnectionMethodVPS cm = (ConnectionMethodVPS)this.target;
                    updateConnectionState(cm.connectivityManager.getActiveNetworkInfo(), cm.wifiManager.getConnectionInfo());
                }
                return;
            case 16:
                // WorkManager's device-state trackers (storage, battery, charging): library code
                // run by WorkManager from its own (non-public) state; the app never registers these.
                throw new UnsupportedOperationException("run by WorkManager itself");
            default:
                {
                    int status = SettingsStatusService.status;
                    ((SettingsStatusService)this.target).refresh();
                }
                return;
        }
    }
}
