package com.daldenia.vm.application.engine.work;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.engine.UserAgentManager;

import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsUseragent;

/**
 * Scheduled by UseragentStateListener ten seconds before the server's next registration time:
 * holds the registration wake lock (released by the listener when registered again) and renews the
 * user agent's registration.
 */
public final class RegistrationWork extends Worker {

    public RegistrationWork(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        RcsUseragent useragent = UserAgentManager.useragent;
        if (useragent == null) {
            RcsLog.e("RegistrationWork", "no user agent to register");
            // Success is reported, not retry, so WorkManager does not keep rerunning the work
            // while there is no user agent.
            return Result.success();
        }
        // The lock is taken before registering so the device stays awake until the listener sees
        // the new registration and releases it.
        UserAgentManager.registrationWakeLock.acquire();
        useragent.register();
        // Success is returned as soon as register() is called; the outcome arrives through the
        // state listener.
        return Result.success();
    }
}
