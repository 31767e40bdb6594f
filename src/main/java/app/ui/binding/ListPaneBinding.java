package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base binding for a list pane that exposes one RecyclerView and observes no fields.
 */
public abstract class ListPaneBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;

    public ListPaneBinding(DataBindingComponent bindingComponent, View view, RecyclerView recyclerView) {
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
