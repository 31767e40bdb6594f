package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base binding for a RecyclerView shown with a progress bar.
 */
public abstract class ProgressListBinding extends ViewDataBinding {

    public final RecyclerView recyclerView;

    public final ProgressBar progressBar;

    /**
     * The RecyclerView comes before the ProgressBar, and the fields are assigned in that order.
     */
    public ProgressListBinding(DataBindingComponent dataBindingComponent, View view, RecyclerView recyclerView, ProgressBar progressBar) {
        super(dataBindingComponent, view, 0);
        this.recyclerView = recyclerView;
        this.progressBar = progressBar;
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
