/*
 * Completes a task source with a TokenResult once an entry has status 4 and a token the validator
 * finds fresh, or with the exception when a failure arrives.
 */
package persistence.handlers;

import entries.TokenEntry;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class RegisteredTokenHandler implements StateListener {
    public final TokenValidator validator;
    public final TaskCompletionSource listener;

    public RegisteredTokenHandler(TokenValidator tokenValidator, TaskCompletionSource responseListener) {
        this.validator = tokenValidator;
        this.listener = responseListener;
    }

    @Override
    public final boolean onFailure(Exception exception) {
        // setException throws IllegalStateException if the source is already complete.
        this.listener.setException(exception);
        return true;
    }

    @Override
    public final boolean onStateReached(TokenEntry entry) {
        int status = entry.status;
        boolean handled = false;
        if (status == 4 && !this.validator.needsRefresh(entry)) {
            String token = entry.token;
            if (token == null) {
                throw new NullPointerException("Null token");
            }
            // The arguments go in the order expiresIn, token, createdAt. Any other status, or a
            // token due for refresh, returns false and leaves the source pending.
            TokenResult result = new TokenResult(entry.expiresIn, token, entry.createdAt);
            this.listener.setResult(result);
            handled = true;
        }
        return handled;
    }
}
