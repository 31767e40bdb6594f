/*
 * Sign-in options object with one shared instance. It has no fields, so its equality and hashing
 * reduce to fixed values.
 */
package auth.signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;


public final class DefaultSignInOptions implements Api.ApiOptions.Optional {
    public static final DefaultSignInOptions instance = new DefaultSignInOptions();

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DefaultSignInOptions)) {
            return false;
        }
        // Every compared pair is null, so any two DefaultSignInOptions instances are equal.
        return Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null);
    }

    @Override
    public final int hashCode() {
        // Hashes a constant array, so every instance has the same hash code, which is consistent
        // with equals.
        return Arrays.hashCode(new Object[]{Boolean.FALSE, Boolean.FALSE, null, Boolean.FALSE, Boolean.FALSE, null, null, null, null});
    }
}
