/*
 * Holds a shared OptionsBuilder and constructs profile and email Scope objects once at class
 * initialization, without keeping them.
 */
package auth.signin;

import app.telemetry.OptionsBuilder;

import com.google.android.gms.common.api.Scope;

public abstract class SignInConstants {
    public static final OptionsBuilder optionsBuilder = new OptionsBuilder(2);

    static {
        new Scope(1, "profile");
        new Scope(1, "email");
    }
}
