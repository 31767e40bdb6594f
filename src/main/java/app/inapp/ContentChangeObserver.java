package app.inapp;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

import androidx.appcompat.widget.Z0_2;

import com.google.android.gms.internal.measurement.B1_2;
import com.google.android.gms.internal.measurement.D1;
import com.daldenia.vm.application.engine.services.SettingsStatusService;

import app.engine.AutoconfigState;
import profile.ProfileStateChanger;
import app.ipcall.DelayedTask;

import java.util.Iterator;

/**
 * One observer type serving several targets; kind selects the cast of target and the reaction, so
 * kind and target type must agree.
 */
public final class ContentChangeObserver extends ContentObserver {
    public final int kind;
    public final Object target;

    public ContentChangeObserver(Object target, Handler handler, int kind) {
        super(handler);

        this.kind = kind;
        this.target = target;
    }

    public ContentChangeObserver(int kind, Object target) {
        super(null);

        this.kind = kind;
        this.target = target;
    }

    public ContentChangeObserver(Z0_2 target) {
        super(new Handler());

        kind = 1;
        this.target = target;
    }

    public ContentChangeObserver(ProfileStateChanger target) {
        super(new Handler());

        kind = 4;
        this.target = target;
    }

    /**
     * Kinds 1 and 4 also react to changes they caused themselves.
     */
    @Override
    public boolean deliverSelfNotifications() {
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
                // Visible fragments get a refresh debounced to 250 ms, so a burst of changes
                // triggers one refresh; otherwise the refresh waits until resume.
                BaseListFragment fragment = (BaseListFragment) target;

                fragment.H();

                if (fragment.H()) {
                    Handler handler = fragment.handler;
                    ViewActionRunnable runnable = fragment.refreshRunnable;

                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, 250);
                } else {
                    fragment.pendingRefresh = true;
                }

                break;
            }

            case 1: {
                Z0_2 loader = (Z0_2) target;

                // Requery happens only when the loader flag is set and the cursor is still open; a
                // closed or null cursor is left alone.
                if (loader.o) {
                    Cursor cursor = loader.p;

                    if (cursor != null && !cursor.isClosed()) {
                        loader.n = loader.p.requery();
                    }
                }
                break;
            }

            case 2:
                ((B1_2) target).a.set(true);
                break;

            case 3: {
                D1 preferences = (D1) target;

                synchronized (preferences.r) {
                    preferences.s = null;
                    preferences.p.run();
                }

                // Any listener present causes an exception here, so the listener set must stay
                // empty for this path to return.
                synchronized (preferences) {
                    Iterator iterator = preferences.t.iterator();
                    if (iterator.hasNext()) {
                        if (iterator.next() == null) {
                            throw null;
                        }
                        throw new ClassCastException();
                    }
                }
                break;
            }

            case 4: {
                ProfileStateChanger profileStateChanger = (ProfileStateChanger) target;

                // Inactive changers only record the change; applying waits until they become
                // active.
                if (profileStateChanger.active) {
                    profileStateChanger.applyChange();
                } else {
                    profileStateChanger.changePending = true;
                }
                break;
            }

            case 5: {
                // Counts every change even though the task itself is debounced to one run per 250
                // ms quiet period.
                AutoconfigState.changeCount++;

                AutoconfigState state = (AutoconfigState) target;

                Handler handler = state.handler;
                DelayedTask runnable = (DelayedTask) state.task;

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
