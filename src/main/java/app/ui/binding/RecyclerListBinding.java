package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base binding for a layout whose only exposed view is a RecyclerView. It observes no fields (the
 * count passed is 0).
 */
public abstract class RecyclerListBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;

    public RecyclerListBinding(DataBindingComponent bindingComponent, View view, RecyclerView recyclerView) {
        super(bindingComponent, view, 0);
        this.recyclerView = recyclerView;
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
