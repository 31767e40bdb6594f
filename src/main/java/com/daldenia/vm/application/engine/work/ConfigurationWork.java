package com.daldenia.vm.application.engine.work;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.engine.AppModel;

import com.daldenia.rcssdk.RcsLog;

/**
 * Scheduled by ConfigurationEngineBase.scheduleConfigurationWork shortly before the provisioned
 * configuration expires: asks the configuration engine (on the main thread, where the engines
 * live) to fetch the configuration again.
 */
public final class ConfigurationWork extends Worker {

    public ConfigurationWork(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        RcsLog.w("ConfigurationWork", "configuration update due");
        // doWork runs off the main thread, so the update is posted to where the engines live.
        // Success is reported once the update is posted, so WorkManager never sees whether the
        // update itself fails.
        new Handler(Looper.getMainLooper()).post(() -> AppModel.updateConfiguration(false));
        return Result.success();
    }
}
