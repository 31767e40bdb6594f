/*
 * Base activity for update screens: it always reports itself as not ready, and on reset it
 * finishes and removes its whole task.
 */
package app.ui.base;

import android.app.Activity;

import app.engine.Controllable;

public abstract class UpdateActivity extends Activity implements Controllable {
    @Override
    public final boolean isReady() {
        return false;
    }

    @Override
    public final void reset() {
        finishAndRemoveTask();
    }
}
