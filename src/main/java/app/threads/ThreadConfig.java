package app.threads;

import android.os.StrictMode;

/**
 * How the threads of an executor run: their priority and StrictMode policy (null: unchanged).
 */
public final class ThreadConfig {
    public final int priority;
    public final StrictMode.ThreadPolicy policy;

    public ThreadConfig(int priority, StrictMode.ThreadPolicy policy) {
        this.priority = priority;
        this.policy = policy;
    }
}
