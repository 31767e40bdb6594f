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
}
