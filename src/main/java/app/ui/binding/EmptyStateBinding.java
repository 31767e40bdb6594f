package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base binding for a list that switches between content and an empty state based on a Boolean.
 */
public abstract class EmptyStateBinding extends ViewDataBinding {

    public final RecyclerView recyclerView;
    /**
     * This is a boxed Boolean, so it can be null as well as true or false.
     */
    public Boolean emptyState;

    public EmptyStateBinding(DataBindingComponent dataBindingComponent, View view, RecyclerView recyclerView) {
        super(dataBindingComponent, view, 0);
        this.recyclerView = recyclerView;
    }

    public abstract void setEmptyState(Boolean emptyState);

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
