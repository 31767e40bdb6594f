package lifecycle2;

import androidx.appcompat.widget.t_2;
import androidx.lifecycle.k_2;
import androidx.lifecycle.m_2;
import androidx.lifecycle.o_2;

import l6.h_2;

public final class StartStopObserver implements m_2 {
    public final t_2 host;

    /**
     * The host is held for the life of the observer.
     */
    public StartStopObserver(t_2 host) {
        this.host = host;
    }

    // Marks the host flag while the owner is between start and stop
    @Override
    public final void b(o_2 owner, k_2 event) {
        h_2.e(this.host, "this$0");
        if (event == k_2.ON_START) {
            this.host.e = true;
            return;
        }
        // All other events leave the flag unchanged.
        if (event == k_2.ON_STOP) {
            this.host.e = false;
        }
    }

}
