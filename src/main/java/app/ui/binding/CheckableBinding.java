package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.chat.MuteOption;

/**
 * Base for a row that edits a MuteOption through a check box.
 */
public abstract class CheckableBinding extends ViewDataBinding {
    public final CheckBox checkBox;
    public MuteOption selection;

    public CheckableBinding(DataBindingComponent bindingComponent, View view, CheckBox checkBox) {
        super(bindingComponent, view, 0);
        this.checkBox = checkBox;
    }

    /**
     * Shows the given option in the widgets; the user's changes are written back into it.
     * Implementations store it in {@link #selection} and request a rebind.
     */
    public abstract void setSelection(MuteOption selection);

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
