package executors;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** Executor that runs each command on the main thread. */
public enum DefaultExecutor implements Executor {
    INSTANCE;

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        // Posts and returns at once; the command runs later, even when execute is called on the
        // main thread.
        this.handler.post(command);
    }
}
