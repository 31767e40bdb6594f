/*
 * Disables the user agent when the device powers off. It handles both the standard shutdown
 * broadcast and the quickboot power-off action, and treats them the same way.
 */
package com.daldenia.vm.application.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldenia.rcssdk.RcsUseragent;

import app.engine.UserAgentManager;

public class PowerStateReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if ("android.intent.action.QUICKBOOT_POWEROFF".equals(intent.getAction())) {
            //Handle Quickboot
            RcsUseragent useragent = UserAgentManager.getUseragent();
            // When no user agent is returned there is nothing to disable, so the null case is
            // skipped.
            if(useragent != null) {
                useragent.setEnabled(false);
            }
        }
        else if(Intent.ACTION_SHUTDOWN.equals(intent.getAction())) {
            //Handle power off
            RcsUseragent useragent = UserAgentManager.getUseragent();
            if(useragent != null) {
                useragent.setEnabled(false);
            }
        }
    }
}
