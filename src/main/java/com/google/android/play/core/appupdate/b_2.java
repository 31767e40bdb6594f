package com.google.android.play.core.appupdate;

import android.content.Context;

import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.daldenia.rcssdk.RcsLog;

import java.util.concurrent.TimeUnit;

/**
 * The app's own small helpers that the build placed in this package: the debug name of the list
 * adapter being built next ({@link #b}) and the scheduling of the app's one-off background work
 * (configuration refresh, re-registration) through WorkManager, one queued run per work name.
 */
public final class b_2 {

    /** Debug name of the list adapter created next; set by each screen before it builds one. */
    public static String b = null;

    private b_2() {
    }

    /** Cancels the queued work of this name. */
    public static void a(Context context, String workName) {
        try {
            WorkManager.getInstance(context).cancelUniqueWork(workName);
        } catch (IllegalStateException e) {
            RcsLog.e("WorkScheduler", "cancel %s: WorkManager not initialised", workName);
        }
    }

    /** Schedules one run of the worker after delayMs, replacing a queued run of the same name. */
    public static void v(long delayMs, Context context, Class<? extends ListenableWorker> worker, String workName) {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(worker)
                .setInitialDelay(Math.max(0L, delayMs), TimeUnit.MILLISECONDS)
                .addTag(workName)
                .build();
        try {
            WorkManager.getInstance(context).enqueueUniqueWork(workName, ExistingWorkPolicy.REPLACE, request);
        } catch (IllegalStateException e) {
            RcsLog.e("WorkScheduler", "schedule %s: WorkManager not initialised", workName);
        }
    }
}
