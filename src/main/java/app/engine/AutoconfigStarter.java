/*
 * Starts an autoconfiguration run for a ConfigurationEngineAcs with the parameters given at
 * construction. When given a task, it first replaces that task's broadcast receiver with a fresh
 * one that listens for the Google Play services SMS retrieval broadcast. It then starts the SDK
 * autoconfiguration and stores the handle on the controller, and on the task when the start
 * succeeded. While the controller is ACTIVE it moves the UI to WAITING, or to ERROR with code 3 if
 * the start returned null. Finally it clears the controller's pending task.
 */
package app.engine;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import app.autoconfig.AutoconfigTask;
import app.inapp.MultiplexReceiver;
import app.rcs.ConfigUtils;
import app.task.ReceiverCompat;

import com.daldenia.rcssdk.RcsAutoconfiguration;
import com.daldenia.rcssdk.RcsUseragent;

public final class AutoconfigStarter {

  public final RcsAutoconfiguration.ConfigurationParams params;
  public final ConfigurationEngineAcs controller;

  public AutoconfigStarter(ConfigurationEngineAcs controller,
      RcsAutoconfiguration.ConfigurationParams params) {
    this.controller = controller;
    this.params = params;
  }

  public final void startAutoconfig(AutoconfigTask task) {
    if (task != null) {
      MultiplexReceiver receiver = task.receiver;
      final Context context = task.context;

      // The old receiver is unregistered before it is replaced so the context never holds two
      // receivers for one task. The null check skips unregistering a receiver that was never
      // registered.
      if (receiver != null) {
        context.unregisterReceiver(receiver);
        task.receiver = null;
      }

      task.autoconfiguration = null;

      /* start SMS receiver */
      task.receiver = new MultiplexReceiver(3, task);
      IntentFilter filter = new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
      // From Android 13 registration goes through the compat helper. Older versions register with
      // the SEND permission, so only senders holding it can deliver this broadcast.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        ReceiverCompat.registerReceiver(context, task.receiver, filter);
      } else {
        context.registerReceiver(task.receiver, filter,
            "com.google.android.gms.auth.api.phone.permission.SEND", null);
      }
    }

    RcsUseragent useragent = UserAgentManager.getUseragent();

    RcsAutoconfiguration autoconfiguration =
        RcsAutoconfiguration.start(useragent, params, ConfigUtils.getRcsProfile(), controller);

    controller.autoconfiguration = autoconfiguration;
    if (autoconfiguration != null && task != null) task.autoconfiguration = autoconfiguration;
    if (controller.state == ActiveState.ACTIVE) {
      if (autoconfiguration == null) {
        controller.uiState = AutoconfigState2.ERROR;
        controller.errorCode = 3;
      } else {
        controller.uiState = AutoconfigState2.WAITING;
      }
      controller.updateUI();
    }
    if (task != null) controller.autoconfigTask = null;
  }
}
