package com.google.android.gms.internal.measurement;

/**
 * The app's own class under a library package name (merged by the minifier). The role still in
 * use: the instance that lifecycle.ReleasableFactory builds, bound to one instance's settings,
 * the request it serves and the shared config.
 */
public final class c_2 {
    public final Object settings;
    public final Object request;
    public final Object config;

    public c_2(Object settings, Object request, Object config) {
        this.settings = settings;
        this.request = request;
        this.config = config;
    }
}
