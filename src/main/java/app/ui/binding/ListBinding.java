package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base binding for a layout with a header view above a RecyclerView.
 */
public abstract class ListBinding extends ViewDataBinding {
    public final View header;

    public final RecyclerView recyclerView;

    /**
     * The third argument is stored as header.
     */
    public ListBinding(DataBindingComponent dataBindingComponent, View view, View cardView, RecyclerView recyclerView) {
        super(dataBindingComponent, view, 0);
        this.header = cardView;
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
