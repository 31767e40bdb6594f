/*
 * Builds a ContactRepository when run as a Callable, after first getting the process-wide
 * CredentialStore. The store is held only through a weak reference. Once nothing else holds it,
 * the next call creates a new one over a shared preferences file, with a Dispatcher running on the
 * given executor. Every constructor argument is passed on to the repository along with the store.
 */
package app.credentials;

import app.ipcall.OverlayViews;

import compat.Registrar;

import app.queue.Dispatcher;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.messaging.FirebaseMessaging;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class StoreLoader implements Callable {

    public final OverlayViews config;
    public final Registrar registrar;
    public final Context context;
    public final ScheduledThreadPoolExecutor executor;
    public final FirebaseMessaging messaging;

    public StoreLoader(Context context, ScheduledThreadPoolExecutor executor,
                FirebaseMessaging messaging, Registrar heartbeat, OverlayViews config) {
        this.context = context;
        this.executor = executor;
        this.messaging = messaging;
        this.registrar = heartbeat;
        this.config = config;
    }

    @Override
    public final Object call() {
        CredentialStore store;
        // Reuse the cached store, or create one backed by the shared preferences
        synchronized (CredentialStore.class) {
            // Locking on the class object makes the check-and-create a single step, so concurrent
            // calls cannot publish two different stores; the weak reference is read inside the
            // lock for the same reason.
            Reference reference = CredentialStore.instance;
            if (reference != null) {
                store = (CredentialStore) reference.get();
            } else {
                store = null;
            }
            // Null here covers both a store never created and one already collected after its weak
            // reference was cleared.
            if (store == null) {
                SharedPreferences preferences = context.getSharedPreferences("com.google.android.gms.appid", 0);
                store = new CredentialStore();
                // prefs is set while holding the store's own monitor, the same lock
                // peekCredentials is synchronized on.
                synchronized (store) {
                    store.prefs = Dispatcher.create(preferences, executor);
                }
                CredentialStore.instance = new WeakReference<>(store);
            }
        }
        return new ContactRepository(messaging, registrar, store, config, context, executor);
    }
}
