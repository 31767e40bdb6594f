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
}
