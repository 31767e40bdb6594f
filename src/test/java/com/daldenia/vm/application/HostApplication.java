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
        // Providers attached in attachBaseContext call this before the base context reports an
        // application; returning this keeps their lookups from getting null.
        Context context = super.getApplicationContext();
        return context != null ? context : this;
    }

    /**
     * On a device, binding to a service the manifest declares creates the service on the main thread and hands its
     * binder to the caller's connection there; Robolectric alone hands a null binder.
     */
    @Override
    public boolean bindService(final android.content.Intent intent, final android.content.ServiceConnection connection, final int flags) {
        final android.content.ComponentName name = intent.getComponent();
        // Only explicit intents for this package's own components are created here; implicit
        // intents and other packages go to Robolectric's own handling.
        if (name == null || !name.getPackageName().equals(getPackageName())) {
            return super.bindService(intent, connection, flags);
        }
        try {
            // A service the manifest does not declare fails the bind with false, as on a device.
            getPackageManager().getServiceInfo(name, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        // Posted rather than run at once, so the connection is called back after bindService has
        // returned; the test has to idle the main looper for it to happen.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            try {
                Class<? extends android.app.Service> type = Class.forName(name.getClassName()).asSubclass(android.app.Service.class);
                android.app.Service service = org.robolectric.Robolectric.buildService(type, intent).create().get();
                // The binder is registered before the super call, so Robolectric hands this
                // binder, not null, to the connection.
                org.robolectric.Shadows.shadowOf(this).setComponentNameAndServiceForBindService(name, service.onBind(intent));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("binding " + name, e);
            }
            HostApplication.super.bindService(intent, connection, flags);
        });
        return true;
    }

    @Override
    protected void attachBaseContext(final Context base) {
        // On a device each application starts in a new process; Robolectric keeps the statics of the previous test's
        // application, so the process-wide engine model it built is dropped here.
        app.engine.AppModel.engines.clear();
        app.engine.AppModel.userInterfaces.clear();
        app.engine.AppModel.inForeground = app.engine.AppModel.foreground = app.engine.AppModel.startPending = false;
        app.engine.BootEngine.engineInitialized = false;
        app.engine.AppExit.exiting = true;
        app.engine.UserAgentManager.useragent = null;
        app.engine.CallManager.callbacks.clear();
        app.engine.NotificationEngine.useragent = null;
        app.engine.NotificationEngine.chatReceiver = null;
        app.engine.NotificationEngine.logDataset = null;
        app.engine.NotificationEngine.activeNotifications.clear();
        app.engine.NotificationEngine.logListener.lastItem = null;
        app.messaging.NativeMessaging.instance = null;
        app.contacts.ContactLookup.contactCache.clear();
        app.inapp.ContactRepository.instance = null;
        maps.ContactUtils.page = null;
        // Set by reflection through the field's name, so renaming that field breaks this only at
        // run time.
        org.robolectric.util.ReflectionHelpers.setStaticField(app.broadcast.LocalBroadcastManager.class, "instance", null);
        super.attachBaseContext(base);
        app.setup2.PhoneNumberFormatter.telephonyFeature = null;
        app.rcs.ApplicationSettings.prefs = null;
        app.rcs.ProfileUtils.clearCaches();
        try {
            ProviderInfo[] providers = base.getPackageManager()
                    .getPackageInfo(base.getPackageName(), PackageManager.GET_PROVIDERS).providers;
            // A manifest without providers gives null here, not an empty array.
            if (providers == null) {
                return;
            }
            for (ProviderInfo info : providers) {
                // Each provider needs a no-argument constructor; a class that can't be built stops
                // the whole start with IllegalStateException.
                ContentProvider provider = (ContentProvider) Class.forName(info.name).getDeclaredConstructor().newInstance();
                // attachInfo runs the provider's onCreate, so the initialisers run here, before
                // Application.onCreate.
                provider.attachInfo(this, info);
                // One provider may list several authorities separated by semicolons; each is
                // registered to the same instance.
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
