package app.credentials;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.auth.CredentialRefresher;

/**
 * Runs when a refresh flow has finished, successfully or not, and schedules the refresher's next
 * check. The kind is kept from the caller.
 */
public final class CompletionContinuation implements OnCompleteListener {
    public final CredentialRefresher refresher;
    public final int kind;
    public final Task flow;

    public CompletionContinuation(CredentialRefresher refresher, int kind, Task flow) {
        this.refresher = refresher;
        this.kind = kind;
        this.flow = flow;
    }

    @Override
    public final void onComplete(Task task) {
        // Runs on success and on failure alike, so the next check is scheduled even after a failed
        // refresh.
        this.refresher.scheduleNext();
    }
}
