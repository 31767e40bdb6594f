/*
 * Lifecycle observer bound to the one t_2 given at construction; the field is final, so each
 * observer serves a single host.
 */
package lifecycle2;

import androidx.appcompat.widget.t_2;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.internal.Intrinsics;

public final class StartStopObserver implements LifecycleEventObserver {
    public final t_2 host;

    public StartStopObserver(t_2 host) {
        this.host = host;
    }

    // Marks the host flag while the owner is between start and stop
    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        // Throws when the host is null, so the fault shows on the first event.
        Intrinsics.checkNotNullParameter(this.host, "this$0");
        if (event == Lifecycle.Event.ON_START) {
            this.host.e = true;
            return;
        }
        // All other events, such as ON_RESUME or ON_DESTROY, leave e unchanged.
        if (event == Lifecycle.Event.ON_STOP) {
            this.host.e = false;
        }
    }

}
