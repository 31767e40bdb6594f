package com.daldenia.vm.application;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * The host's part that Robolectric leaves out: Android installs the manifest's content providers (Firebase's and
 * androidx.startup's initialisers, the app's file provider) after attachBaseContext and before Application.onCreate.
 * robolectric.properties names this class as the application, so every test and the start command run the app
 * the way a device starts it.
 */
public class HostApplication extends RcsApplication {
    /** On a device the application context is this application already while the providers are installed. */
    @Override
    public Context getApplicationContext() {
        Context context = super.getApplicationContext();
        return context != null ? context : this;
    }

    @Override
    protected void attachBaseContext(final Context base) {
        super.attachBaseContext(base);
        try {
            ProviderInfo[] providers = base.getPackageManager()
                    .getPackageInfo(base.getPackageName(), PackageManager.GET_PROVIDERS).providers;
            if (providers == null) {
                return;
            }
            for (ProviderInfo info : providers) {
                ContentProvider provider = (ContentProvider) Class.forName(info.name).getDeclaredConstructor().newInstance();
                provider.attachInfo(this, info);
                for (String authority : info.authority.split(";")) {
                    ShadowContentResolver.registerProviderInternal(authority, provider);
                }
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("installing the manifest's providers", e);
        }
        // Firebase sessions can't bind their service under Robolectric and fail on a background thread; on a
        // device that would end the app's process, here Crashlytics' handler would end the JVM: print it instead.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> System.err.println("uncaught in " + thread + ": " + e));
    }
}
