/*
 * Choreographer frame callback that runs the held binding's o Runnable whenever a frame fires it,
 * ignoring the frame time.
 */
package androidx.databinding;

import android.view.Choreographer;

public final class g implements Choreographer.FrameCallback {
    public final ViewDataBinding n;

    public g(ViewDataBinding binding) {
        this.n = binding;
    }

    @Override // android.view.Choreographer.FrameCallback
    public final void doFrame(long frameTimeNanos) {
        this.n.o.run();
    }
}
