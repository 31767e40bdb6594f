/*
 * Content observer whose reaction is chosen by a kind code. Kind 0 debounces list refreshes for a
 * BaseListFragment. Kind 5 counts auto-configuration changes and debounces their listener. Kinds 1
 * to 4 throw, and any other kind makes a settings status service update at once.
 */
package app.inapp;

import android.database.ContentObserver;
import android.os.Handler;


import com.daldenia.vm.application.engine.services.SettingsStatusService;

import app.engine.AutoconfigState;
import app.ipcall.DelayedTask;


public final class ContentChangeObserver extends ContentObserver {
    public final int kind;
    public final Object target;

    /**
     * Change callbacks run on the given handler.
     */
    public ContentChangeObserver(Object target, Handler handler, int kind) {
        super(handler);

        this.kind = kind;
        this.target = target;
    }

    public ContentChangeObserver(int kind, Object target) {
        // With a null handler, onChange runs on whichever thread delivers the notification.
        super(null);

        this.kind = kind;
        this.target = target;
    }

    // Kinds 1 to 4 (appcompat's search suggestions cursor, Measurement's flag and preference
    // observers, and a state changer) were library observers R8 merged in here; the libraries
    // register their own, so their constructors are not kept.

    @Override
    public boolean deliverSelfNotifications() {
        // Kinds 1 and 4 also receive notifications they caused themselves; all other kinds keep
        // the default.
        switch (kind) {
            case 1:
            case 4:
                return true;

            default:
                return super.deliverSelfNotifications();
        }
    }

    @Override
    public final void onChange(boolean selfChange) {
        switch (kind) {
            case 0: {
                BaseListFragment fragment = (BaseListFragment) target;

                fragment.isResumed();

                // While resumed, any pending refresh post is removed and a new one is posted 250
                // ms out, so a burst of changes yields one refresh after the last change;
                // otherwise the change waits for onResume through pendingRefresh.
                if (fragment.isResumed()) {
                    Handler handler = fragment.handler;
                    ViewActionRunnable runnable = fragment.refreshRunnable;

                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, 250);
                } else {
                    fragment.pendingRefresh = true;
                }

                break;
            }

            case 1:
            case 2:
            case 3:
            case 4:
                // Library observers (see the constructors above); never registered by the app.
                throw new UnsupportedOperationException("library observer: " + kind);

            case 5: {
                // The static counter rises on every change, including those that the debounce
                // below collapses into one run.
                AutoconfigState.changeCount++;

                AutoconfigState state = (AutoconfigState) target;

                Handler handler = state.handler;
                // The state's listener must be a DelayedTask; it is reposted with the same 250 ms
                // debounce as kind 0.
                DelayedTask runnable = (DelayedTask) state.listener;

                handler.removeCallbacks(runnable);
                state.handler.postDelayed(runnable, 250);
                break;
            }

            default:
                super.onChange(selfChange);

                int NOTIFICATION_ID = SettingsStatusService.NOTIFICATION_ID;
                ((SettingsStatusService) target).updateStatus();
                break;
        }
    }
}
