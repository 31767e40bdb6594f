package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding of the in-app activity layout (inapp_activity): it holds the binding of the
 * included app bar and the title text and the title and image visibility that InappAppBarBindingImpl
 * pushes into it.
 */
public abstract class ConfigState extends ViewDataBinding {
    /** Binding of the included inapp_appbar layout. */
    public final AppBarBinding appBarBinding;
    /** Text of the app bar title. */
    public String titleText;
    /** View visibility constant for the app bar title. */
    public int titleVisibility;
    /** View visibility constant for the app bar image. */
    public int imageVisibility;

    public ConfigState(DataBindingComponent bindingComponent, View root, AppBarBinding appBarBinding) {
        super(bindingComponent, root, 1);
        this.appBarBinding = appBarBinding;
    }

    public abstract void setTitleText(String titleText);

    public abstract void setTitleVisibility(int titleVisibility);

    public abstract void setImageVisibility(int imageVisibility);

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
