/*
 * Runs a dedicated looper thread whose handler executes posted Runnables in order. The constructor
 * starts the thread and blocks until run() has built the handler, so runTask can be used as soon
 * as construction returns.
 */
package com.daldenia.rcssdk.utils;

import android.os.Handler;
import android.os.Looper;

import com.daldenia.rcssdk.RcsEngine;
import com.daldenia.rcssdk.RcsLog;

import java.util.concurrent.Semaphore;

/**
 * Thread wrapper for the RcsEngine.
 *
 * The thread registers itself with the engine and runs posted tasks on its
 * own looper.
 */
public class RcsEngineThread extends Thread {

    private static final String DLOG_TAG = "RcsEngineThread";

    private final Semaphore mSemaphore;
    private Handler mHandler;

    public RcsEngineThread(String name) {
        // Starts with zero permits, so acquire waits for the single release in run().
        mSemaphore = new Semaphore(0);
        try {
            setName(name);
            start();
            mSemaphore.acquire();
        } catch (InterruptedException e) {
            RcsLog.e(DLOG_TAG, "constructor", e);
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        Looper looper = Looper.myLooper();
        if (looper != null) {
            looper.quit();
        }
    }

    @Override
    public void run() {
        synchronized (this) {
            RcsEngine.registerThread();
            Looper.prepare();
            mHandler = new Handler(Looper.myLooper());
            mSemaphore.release();
        }
        // Blocks here, processing posted tasks until the looper quits.
        Looper.loop();
    }

    public void runTask(Runnable runnable)
    {
        mHandler.post(runnable);
    }

}
