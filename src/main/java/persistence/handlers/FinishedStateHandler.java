/*
 * Completes a task source with a token entry's id once the entry reaches status 3, 4 or 5, and
 * ignores failures.
 */
package persistence.handlers;

import entries.TokenEntry;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class FinishedStateHandler implements StateListener {
    public final TaskCompletionSource listener;

    public FinishedStateHandler(TaskCompletionSource responseListener) {
        this.listener = responseListener;
    }

    @Override
    public final boolean onFailure(Exception exception) {
        return false;
    }

    @Override
    public final boolean onStateReached(TokenEntry entry) {
        int status = entry.status;
        if (status == 3 || status == 4 || status == 5) {
            // trySetResult does nothing if the source is already complete, yet true is still
            // returned for these statuses.
            this.listener.trySetResult(entry.id);
            return true;
        }
        return false;
    }
}
