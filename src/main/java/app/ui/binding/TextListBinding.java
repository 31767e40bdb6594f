package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base binding pairing a text view with a RecyclerView.
 */
public abstract class TextListBinding extends ViewDataBinding {

    public final AppCompatTextView textView;
    public final RecyclerView recyclerView;

    /**
     * The text view comes before the RecyclerView in the argument order.
     */
    public TextListBinding(DataBindingComponent dataBindingComponent, View view, AppCompatTextView appCompatTextView, RecyclerView recyclerView) {
        super(dataBindingComponent, view, 0);
        this.textView = appCompatTextView;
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
