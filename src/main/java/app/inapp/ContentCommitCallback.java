package app.inapp;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.CountDownLatch;

import app.autoconfig.AutoconfigTask;
import app.setup.TermsWaitFragment;

/**
 * One callback class serving several callers (merged by the minifier); kind picks the case:
 * <ul>
 * <li>3: end of a text-colour flash started by ViewAnimations.animateTextColor for a contact
 * row; the row needs nothing more, so it only marks the flash as over.</li>
 * <li>10: the terms and conditions texts of TermsRepository are loaded for a
 * TermsWaitFragment.</li>
 * <li>12: the Play services SMS Retriever was started (or failed to start) for an
 * AutoconfigTask of the configuration engine.</li>
 * <li>23: continuation that releases a thread waiting on a task (TaskAwaiter).</li>
 * <li>25: continuation that runs the next queued runnable of a SerialExecutor.</li>
 * </ul>
 * Other kinds complete without further work here.
 */
public final class ContentCommitCallback implements Continuation, OnCompleteListener, Runnable {
    public final int kind;
    public final Object target;
    /** Kind 3: set once the flash animation has ended. */
    public volatile boolean done;

    public ContentCommitCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /** Kind 3: called when the animation ends. */
    @Override
    public final void run() {
        // The field is volatile so that a reader on another thread sees the end of the flash.
        done = true;
    }

    @Override
    public final Object then(Task task) {
        // Every kind returns null, so a task continued with this callback has a null result.
        switch (kind) {
            case 10: {
                // The page moves on only after both the load and its 2 s minimum display time
                // (ViewActionRunnable 19, which sets isPaused); whichever comes second runs the
                // page's timeout action, and the posted 10 s copy is removed.
                TermsWaitFragment fragment = (TermsWaitFragment) target;
                // isResumed marks the load as done; isPaused is the flag for the minimum display
                // time.
                fragment.isResumed = true;
                if (fragment.isPaused && fragment.pendingPage != null) {
                    Runnable timeoutAction = fragment.pendingPage.timeoutAction;
                    if (timeoutAction != null) {
                        // Removing the posted copy before running the action keeps it from running
                        // twice.
                        fragment.handler.removeCallbacks(timeoutAction);
                        timeoutAction.run();
                    }
                }
                return null;
            }
            case 12: {
                // With the retriever running, the autoconfiguration starts together with the
                // receiver that reads the PIN from the SMS; without it, the autoconfiguration
                // starts alone and the PIN has to be typed in.
                AutoconfigTask autoconfigTask = (AutoconfigTask) target;
                // A failed or cancelled task also passes null.
                autoconfigTask.starter.startAutoconfig(task.isSuccessful() ? autoconfigTask : null);
                return null;
            }
            case 23:
                ((CountDownLatch) target).countDown();
                return null;
            case 25:
                ((Runnable) target).run();
                return null;
            default:
                return null;
        }
    }

    @Override
    public final void onComplete(Task task) {
        // Both interfaces share one switch, and the value returned by then is dropped.
        then(task);
    }
}
