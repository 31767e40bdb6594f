package app.net;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * Runs tasks on a handler's thread (responses are delivered on the main thread).
 */
public final class HandlerExecutor implements Executor {
    public final Handler handler;
    public final int kind;

    public HandlerExecutor(Handler handler, int kind) {
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public void execute(Runnable command) {
        // Tasks always run later, in posting order, on the handler's thread, even when this is
        // called from that thread.
        handler.post(command);
    }
}
