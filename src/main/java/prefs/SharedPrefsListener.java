/*
 * Forwards shared-preference changes to each entry of ApplicationSettings.listeners that is itself
 * a preference-change listener, but only for instances of kind 1; any other kind ignores every
 * change.
 */
package prefs;

import android.content.SharedPreferences;

import app.rcs.ApplicationSettings;

import java.util.ArrayList;

/**
 * Listener on the app's shared preferences. Kind 1 passes each change on to the listeners
 * registered in ApplicationSettings.listeners.
 */
public final class SharedPrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    public final int kind;

    public SharedPrefsListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        if (kind == 1) {
            ArrayList<Object> copy;
            synchronized (ApplicationSettings.listeners) {
                // The list is copied while holding its monitor, so listeners can be added or
                // removed during the calls without a ConcurrentModificationException, and the lock
                // is not held while they run.
                copy = new ArrayList<Object>(ApplicationSettings.listeners);
            }
            for (Object listener : copy) {
                if (listener instanceof SharedPreferences.OnSharedPreferenceChangeListener) {
                    ((SharedPreferences.OnSharedPreferenceChangeListener) listener).onSharedPreferenceChanged(preferences, key);
                }
            }
        }
    }
}
