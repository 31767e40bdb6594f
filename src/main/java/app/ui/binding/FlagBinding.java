package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base for bindings driven by one nullable Boolean flag.
 */
public abstract class FlagBinding extends ViewDataBinding {
    public Boolean flag;

    public abstract void setFlag(Boolean value);

    public FlagBinding(Object bindingComponent, View view, int localFieldCount) {
        super(bindingComponent, view, localFieldCount);
    }
}
