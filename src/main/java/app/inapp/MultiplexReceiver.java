package app.inapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.os.BaseBundle;
import android.text.TextUtils;

import audio.AudioRouteManager;
import app.ui.base.BaseAppActivity;
import app.ui.base.TaskRunnable;
import check.EqualityHelper;
import connection.ConnectionMethodImpl;
import device.DeviceUtil;
import app.engine.AlarmLocationEngine;
import app.engine.AutoconfigState;
import app.engine.BootEngine;
import app.engine.EngineState;
import app.engine.PushEngine;
import app.engine.SimEngine;
import app.engine.SystemLocationEngine;
import app.engine.UserAgentManager;
import holder.SmsPinRequest;
import holder.UpdateCallbackHolder;
import logging.Logger2;
import measurement.MeasurementFlags;
import measurement.MeasurementLog;
import measurement.MeasurementScheduler;
import measurement.MeasurementService;
import measurement.MeasurementTask;
import monitor.StateMonitor;
import sync.MessagingSyncTask;
import app.task.Preconditions;
import tracker.BatteryLowTracker;
import tracker.ChargingTracker;
import tracker.DeviceStateTracker;
import tracker.StorageTracker;
import update.UpdateStateListener;
import util.UiUtil;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.measurement.Y3_2;
import com.google.android.play.core.install.zza;
import com.google.firebase.messaging.FirebaseMessaging;
import com.daldenia.rcssdk.RcsAutoconfiguration;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsUseragent;
import com.daldenia.vm.application.engine.cm.ConnectionMethodVPS;
import com.daldenia.vm.application.engine.services.SettingsStatusService;

import java.util.Date;
import java.util.HashSet;
import java.util.Objects;

public final class MultiplexReceiver extends BroadcastReceiver {
    public final int mode;
    public Object target;

    public MultiplexReceiver() {
        super();
        this.mode = 1;
    }

    public MultiplexReceiver(MeasurementService b) {
        super();
        this.mode = 6;
        this.target = b;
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
                if(((MessagingSyncTask)this.target) != null && ((MessagingSyncTask)this.target).isDeviceConnected()) {
                    ((FirebaseMessaging)((MessagingSyncTask)this.target).messaging).getClass();
                    FirebaseMessaging.b((MessagingSyncTask)this.target, 0L);
                    ((FirebaseMessaging)((MessagingSyncTask)this.target).messaging).b.unregisterReceiver(this);
                    this.target = null;
                }
                return;
            case 2:
                {
                    final com.google.android.play.core.appupdate.c_2 registry = (com.google.android.play.core.appupdate.c_2)this.target;
                    registry.getClass();
                    if (!context.getPackageName().equals(intent.getStringExtra("package.name"))) {
                        registry.a.log("ListenerRegistryBroadcastReceiver received broadcast for third party app: %s", intent.getStringExtra("package.name"));
                        return;
                    }
                    registry.a.log("List of extras in received intent:");
                    for (final String key : intent.getExtras().keySet()) {
                        final Logger2 logger = registry.a;
                        final Object[] array;
                        final Object value;
                        array = new Object[2];
                        array[0] = key;
                        value = intent.getExtras().get(key);
                        array[1] = value;
                        logger.log("Key: %s; value: %s", array);
                    }
                    final Logger2 logger = registry.a;
                    logger.log("List of extras in received intent needed by fromUpdateIntent:");
                    logger.log("Key: %s; value: %s", "install.status", intent.getIntExtra("install.status", 0));
                    logger.log("Key: %s; value: %s", "error.code", intent.getIntExtra("error.code", 0));
                    final zza installState = new zza(intent.getIntExtra("install.status", 0), intent.getLongExtra("bytes.downloaded", 0L), intent.getLongExtra("total.bytes.to.download", 0L), intent.getIntExtra("error.code", 0), intent.getStringExtra("package.name"));
                    registry.a.log("ListenerRegistryBroadcastReceiver.onReceive: %s", installState);

                    synchronized(registry) {
                        for (UpdateStateListener listener : new HashSet<>(registry.d)) {
                            int status = installState.a;
                            UpdateCallbackHolder holder = listener.holder;

                            // install status: 4 installed, 5 failed, 11 downloaded
                            if (status == 4) {
                                ((com.google.android.play.core.appupdate.e)holder.manager).a((UpdateStateListener)holder.listener);
                            } else if (status == 5) {
                                ((androidx.viewpager2.widget.b_2)holder.controller).G();
                                UiUtil.showMessage(((BaseAppActivity)((androidx.viewpager2.widget.b_2)holder.controller).o).getApplicationContext(), 2131887031);
                            } else if (status == 11) {
                                ((androidx.viewpager2.widget.b_2)holder.controller).x();
                            }
                        }
                    }
                }
                return;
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
                        } else if ( status.n != 0 ) {
                            RcsLog.e("SMSReceiver", "onReceive error %s %s", status.o, Preconditions.statusCodeToString(status.n));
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
                            SmsPinRequest request = (SmsPinRequest)this.target;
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
                if ("android.media.AUDIO_BECOMING_NOISY".equals(intent.getAction())) {
                    androidx.media2.player.c_2 focusHandler = (androidx.media2.player.c_2)this.target;
                    final int streamType;
                    synchronized (focusHandler.d) {
                        intent.toString();
                        Objects.toString(focusHandler.h);
                        if (!focusHandler.k || focusHandler.h == null) {
                            return;
                        }
                        streamType = focusHandler.h.a.c();
                    }
                    if (streamType == 1) {
                        ((androidx.media2.player.c_2)this.target).f.c();
                    } else if (streamType == 14) {
                        androidx.media2.player.Y player = ((androidx.media2.player.c_2)this.target).f;
                        player.t(player.k() * 0.2f);
                    }
                    return;
                }
                return;
            case 6:
                {
                    MeasurementService app_receiver = (MeasurementService)this.target;

                    if (intent == null) {
                        MeasurementLog log = app_receiver.logger;
                        MeasurementService.checkInitialized(log);
                        log.warn.log("App receiver called with null intent");
                    } else {
                        String action= intent.getAction();
                        if (action == null) {
                            MeasurementLog log = app_receiver.logger;
                            MeasurementService.checkInitialized(log);
                            log.warn.log("App receiver called with null action");
                        } else if(!action.equals("com.google.android.gms.measurement.TRIGGERS_AVAILABLE")) {
                            MeasurementLog log = app_receiver.logger;
                            MeasurementService.checkInitialized(log);
                            log.warn.log("App receiver called with unknown action");
                        } else {
                            Y3_2.a();

                            if (app_receiver.config.isEnabled(null, MeasurementFlags.TRIGGERS)) {
                                MeasurementLog log = app_receiver.logger;
                                MeasurementService.checkInitialized(log);
                                log.verbose.log("App receiver notified triggers are available");
                                MeasurementScheduler scheduler = app_receiver.scheduler;
                                MeasurementService.checkInitialized(scheduler);
                                MeasurementTask task = new MeasurementTask(3);
                                task.service = app_receiver;
                                scheduler.post(task);
                            }
                        }
                   }
                }
                return;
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

                    if (!bootEngine.isRunning()) {
                        bootEngine.setState(EngineState.ACTIVE);
                    }
                }
                return;
            case 9:
                ((AutoconfigState)this.target).refresh();
                return;
            case 10:
                {
                    final String action3 = intent.getAction();
                    if("android.location.MODE_CHANGED".equals(action3)) {
                        SystemLocationEngine systemLocationEngine = (SystemLocationEngine)this.target;
                        if(systemLocationEngine.isLocationModeOn()) {
                            if(systemLocationEngine.state == EngineState.ACTIVE) {
                                systemLocationEngine.stopMonitoring();
                                systemLocationEngine.startMonitoring();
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
                                if(alarmLocationEngine.isProviderEnabled()) {
                                    alarmLocationEngine.requestUpdates();

                                    if(alarmLocationEngine.hasTimedOut() && alarmLocationEngine.state == EngineState.ACTIVE) {
                                        alarmLocationEngine.setState(EngineState.ENABLED);
                                        alarmLocationEngine.onTimeout();
                                    }
                                } else {
                                    alarmLocationEngine.removeUpdates();
                                    final long delay = AlarmLocationEngine.getRefreshInterval();
                                    final Date date = new Date(System.currentTimeMillis() + delay);
                                    final long triggerAt = System.currentTimeMillis() + delay;
                                    alarmLocationEngine.alarmManager.setExactAndAllowWhileIdle(0, triggerAt, alarmLocationEngine.refreshIntent);
                                }

                                if(alarmLocationEngine.state == EngineState.ACTIVE) {
                                    alarmLocationEngine.stopMonitoring();
                                    alarmLocationEngine.startMonitoring();
                                }

                                break;
                            }
                            case '\u0001':
                            {
                                long millisecondsUntilExpiry;

                                if(AlarmLocationEngine.expiry != null) {
                                    millisecondsUntilExpiry = AlarmLocationEngine.getExpiryTime() - System.currentTimeMillis();
                                } else {
                                    millisecondsUntilExpiry = -1;
                                }

                                if (millisecondsUntilExpiry > 0) {
                                    alarmLocationEngine.scheduleCheck(millisecondsUntilExpiry);
                                    break;
                                }

                                alarmLocationEngine.deactivate();
                                alarmLocationEngine.removeUpdates();
                                alarmLocationEngine.requestUpdates();

                                break;
                            }
                            case '\u0002':
                            {
                                if(AlarmLocationEngine.expiry != null && System.currentTimeMillis() > AlarmLocationEngine.getExpiryTime()) {
                                    AlarmLocationEngine.setExpiry(null);
                                }

                                if(alarmLocationEngine.isProviderEnabled()) {
                                    alarmLocationEngine.requestUpdates();
                                    break;
                                }

                                final long delay = AlarmLocationEngine.getRefreshInterval();
                                final Date date2 = new Date(System.currentTimeMillis() + delay);
                                final long triggerAt = System.currentTimeMillis() + delay;
                                alarmLocationEngine.alarmManager.setExactAndAllowWhileIdle(0, triggerAt, alarmLocationEngine.refreshIntent);
                                break;
                            }
                            case '\u0003':
                            {
                                alarmLocationEngine.wakeHelper.trigger();

                                alarmLocationEngine.removeUpdates();
                                alarmLocationEngine.requestUpdates();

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

                    alarmLocationEngine.updateStatus();
                }
                return;
            case 12:
                {
                    PushEngine pushEngine = (PushEngine)this.target;
                    EngineState state = pushEngine.state;
                    boolean enabled = pushEngine.enabled;

                    if(pushEngine.enabled) {
                        RcsUseragent ua= UserAgentManager.getUseragent();
                        pushEngine.disable(ua);
                        pushEngine.enable(ua);
                    }
                }
                return;
            case 13:
                {
                    SimEngine simEngine = (SimEngine)this.target;
                    simEngine.handler.removeCallbacks((TaskRunnable)simEngine.telephonyManager);
                    simEngine.handler.postDelayed((TaskRunnable)simEngine.telephonyManager, 3000L);
                }
                return;
            case 14:
                {
                    AudioRouteManager routeManager = (AudioRouteManager)this.target;
                    routeManager.audioManager.isBluetoothScoOn();
                    routeManager.audioManager.isWiredHeadsetOn();
                    AudioRouteManager.logState();

                    if ("android.media.ACTION_SCO_AUDIO_STATE_UPDATED".equals(intent.getAction())) {
                        int state = intent.getIntExtra("android.media.extra.SCO_AUDIO_STATE", -1);

                        if (state == 1) {
                            routeManager.onRouteConnected(3);
                        } else if (state == 0) {
                            routeManager.onRouteDisconnected(3, 2);
                        }
                    } else if ("android.intent.action.HEADSET_PLUG".equals(intent.getAction())) {
                        if (intent.getIntExtra("state", -1) == 1) {
                            routeManager.onRouteConnected(2);
                        } else {
                            routeManager.onRouteDisconnected(2, 3);
                        }
                    } else if ("android.bluetooth.headset.profile.action.AUDIO_STATE_CHANGED".equals(intent.getAction())) {
                        int state2 = intent.getIntExtra("android.bluetooth.profile.extra.STATE", -1);

                        if (state2 == 12) {
                            routeManager.onRouteConnected(3);
                        } else if (state2 == 10) {
                            routeManager.onRouteDisconnected(3, 2);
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
                {
                    EqualityHelper.checkNotNull(context, "context");
                    EqualityHelper.checkNotNull(intent, "intent");
                    DeviceStateTracker tracker = (DeviceStateTracker)this.target;
                    switch (tracker.type) {
                        case 0:
                            {
                                EqualityHelper.checkNotNull(intent, "intent");
                                String action = intent.getAction();
                                if (action == null)
                                    break;
                                DeviceUtil.get().getClass();
                                int tag = ChargingTracker.logTag;

                                switch (action) {
                                    case "android.intent.action.ACTION_POWER_DISCONNECTED":
                                        tracker.setState(false);
                                        break;
                                    case "android.os.action.DISCHARGING":
                                        tracker.setState(false);
                                        break;
                                    case "android.os.action.CHARGING":
                                        tracker.setState(true);
                                        break;
                                    case "android.intent.action.ACTION_POWER_CONNECTED":
                                        tracker.setState(true);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        break;
                        case 1:
                            EqualityHelper.checkNotNull(intent, "intent");
                            if ((intent.getAction()) == null)
                                break;
                            else {
                                DeviceUtil.get().getClass();
                                int tag = BatteryLowTracker.logTag;
                                intent.getAction();
                                String action = intent.getAction();

                                if (action != null) {
                                    final int hashCode = action.hashCode();
                                    if (hashCode != -1980154005) {
                                        if (hashCode != 490310653 || !action.equals("android.intent.action.BATTERY_LOW")) {
                                            break;
                                        }
                                        tracker.setState(false);
                                    } else {
                                        if (!action.equals("android.intent.action.BATTERY_OKAY")) {
                                            break;
                                        }
                                        tracker.setState(true);
                                    }
                                }
                            }
                        break;
                        default:
                            EqualityHelper.checkNotNull(intent, "intent");
                            if((intent.getAction()) == null)
                                break;
                            else {
                                DeviceUtil.get().getClass();
                                int tag = StorageTracker.logTag;
                                intent.getAction();
                                String action = intent.getAction();

                                if (action != null) {
                                    final int hashCode = action.hashCode();
                                    if (hashCode != -1181163412) {
                                        if (hashCode != -730838620 || !action.equals("android.intent.action.DEVICE_STORAGE_OK")) {
                                            break;
                                        }
                                        tracker.setState(true);
                                    } else {
                                        if (!action.equals("android.intent.action.DEVICE_STORAGE_LOW")) {
                                            break;
                                        }
                                        tracker.setState(false);
                                    }
                                }
                            }
                        break;
                    }
                }
                return;
            default:
                {
                    int status = SettingsStatusService.status;
                    ((SettingsStatusService)this.target).refresh();
                }
                return;
        }
    }
}
