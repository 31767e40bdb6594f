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

    /** The layout declares no variables set by id: callers use the typed setters. */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /** No observable field is registered, so no field change asks for a rebind. */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
