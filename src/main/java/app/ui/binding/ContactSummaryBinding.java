package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.daldenia.vm.application.contacthandling.ContactBadge;

/**
 * Base for the contact summary layout. It holds the view references and observes no fields.
 */
public abstract class ContactSummaryBinding extends ViewDataBinding {
    public final ContactBadge contactBadge;
    public final LinearLayout layout;
    public final RecyclerView recyclerView;
    public final AppCompatTextView titleView;

    public ContactSummaryBinding(DataBindingComponent bindingComponent, View view, AppCompatTextView textView, ContactBadge contactBadge, LinearLayout linearLayout, RecyclerView recyclerView) {
        super(bindingComponent, view, 0);
        this.titleView = textView;
        this.contactBadge = contactBadge;
        this.layout = linearLayout;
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
