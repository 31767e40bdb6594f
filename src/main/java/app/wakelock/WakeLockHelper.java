package app.wakelock;

import android.content.Context;
import android.os.PowerManager;

import com.daldenia.rcssdk.RcsLog;
import com.daldenia.vm.application.RcsApplication;

/**
 * A lazily created, non reference-counted wake lock: acquire holds it (for at most the timeout,
 * when one is set), release lets it go; either may be called any number of times.
 */
public class WakeLockHelper {

    public final int levelAndFlags;
    public final String tag;
    /** Longest hold in milliseconds; 0 holds until released. */
    public final long timeoutMs;
    public PowerManager.WakeLock wakeLock;

    public WakeLockHelper(int levelAndFlags, String tag) {
        // Timeout 0: the lock is held until release().
        this(tag, levelAndFlags, 0);
    }

    public WakeLockHelper(String tag, int levelAndFlags, long timeoutMs) {
        this.tag = tag;
        this.levelAndFlags = levelAndFlags;
        this.timeoutMs = timeoutMs;
    }

    private PowerManager.WakeLock getWakeLock() {
        if (wakeLock == null) {
            // Needs RcsApplication.instance to be set. Without a power manager, wakeLock stays
            // null and the next call tries again.
            PowerManager powerManager = (PowerManager) RcsApplication.instance.getApplicationContext()
                    .getSystemService(Context.POWER_SERVICE);
            if (powerManager != null) {
                wakeLock = powerManager.newWakeLock(levelAndFlags, tag);
                // Not reference-counted, so one release() undoes any number of acquire() calls.
                wakeLock.setReferenceCounted(false);
            }
        }
        return wakeLock;
    }

    public synchronized void acquire() {
        PowerManager.WakeLock lock = getWakeLock();
        if (lock == null) {
            RcsLog.w("WakeLockHelper", "no power manager for %s", tag);
        } else if (timeoutMs > 0) {
            // A timed hold ends by itself after timeoutMs even when release() is never called.
            lock.acquire(timeoutMs);
        } else {
            lock.acquire();
        }
    }

    public synchronized void release() {
        // Skips the release when the lock was never created or its timeout has already let it go.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * Takes the lock and lets it go at once: enough for an ACQUIRE_CAUSES_WAKEUP lock to wake the
     * device and screen before a location request.
     */
    public synchronized void trigger() {
        acquire();
        release();
    }

    public synchronized boolean isHeld() {
        return wakeLock != null && wakeLock.isHeld();
    }
}
