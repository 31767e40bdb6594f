package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding with no named view fields, shared by InappBindingImpl and EmptyViewBindingImpl.
 */
public abstract class InappBinding extends ViewDataBinding {
    public InappBinding(Object bindingComponent, View view, int i) {
        super(bindingComponent, view, i);
    }
}
