package app.credentials;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import app.auth.CredentialRefresher;

/**
 * Runs once the access and the refresh load have both finished: fails with the first load's
 * error, otherwise completes with the two results. The kind is kept from the caller.
 */
public final class CombineContinuation implements Continuation {
    public final CredentialRefresher refresher;
    public final Task access;
    public final Task refresh;
    public final int kind;

    public CombineContinuation(CredentialRefresher refresher, Task access, Task refresh, int kind) {
        this.refresher = refresher;
        this.access = access;
        this.refresh = refresh;
        this.kind = kind;
    }

    @Override
    public final Object then(Task whenAll) {
        // access is checked first, so when both loads failed, the access error is the one
        // reported.
        if (!this.access.isSuccessful()) {
            return Tasks.forException(this.access.getException());
        }
        if (!this.refresh.isSuccessful()) {
            return Tasks.forException(this.refresh.getException());
        }
        // Results are ordered access, then refresh. The whenAll task and kind are not read.
        return Tasks.forResult(new Object[]{this.access.getResult(), this.refresh.getResult()});
    }
}
