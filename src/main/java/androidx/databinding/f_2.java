/*
 * View attach listener whose behavior is chosen by n. Kind 0 takes the ViewDataBinding stored in
 * the view's tag and runs its o Runnable; any other kind hands the view to
 * ConfigState.onViewAttached. Each kind removes the listener, so a registration acts on one attach
 * only, and detaching does nothing.
 */
package androidx.databinding;

import android.view.View;

import java.util.WeakHashMap;

import view.ConfigState;
import app.views.ViewTagStore;

public final class f_2 implements View.OnAttachStateChangeListener {
    public final int n;

    public f_2(int kind) {
        this.n = kind;
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewAttachedToWindow(View view) {
        switch (n) {
            case 0:
                // The tag must hold a ViewDataBinding or the cast fails.
                ViewDataBinding viewDataBinding = view != null ? (ViewDataBinding) view.getTag(2131362214) : null;
                viewDataBinding.o.run();
                view.removeOnAttachStateChangeListener(this);
                return;
            default:
                view.removeOnAttachStateChangeListener(this);
                // Reading the map makes sure its owner class is initialized first.
                WeakHashMap map = ViewTagStore.weakMap;
                ConfigState.onViewAttached(view);
                return;
        }
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewDetachedFromWindow(View view) {
    }

    private final void a(View view) {
    }

    private final void b(View view) {
    }
}
