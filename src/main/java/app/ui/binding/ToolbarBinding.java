/*
 * Base binding for a toolbar layout that holds a title, a subtitle, four labels, an icon and an
 * action button. It also holds three nullable Boolean values, which subclasses apply through
 * setLoading, setEnabled and setVisible. The view references are fixed in the constructor, and the
 * Boolean fields start out null.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ToolbarBinding extends ViewDataBinding {
    public final Button actionButton;
    public final AppCompatImageView icon;
    public final AppCompatTextView label1;
    public final AppCompatTextView label2;
    public final AppCompatTextView label3;
    public final AppCompatTextView label4;
    public final AppCompatTextView subtitleText;
    public final AppCompatTextView titleText;
    public final Toolbar toolbar;
    /**
     * These are Boolean objects, so null is possible and distinct from false until a subclass
     * unboxes them.
     */
    public Boolean isEnabled;
    public Boolean isLoading;
    public Boolean isVisible;

    /**
     * The argument order is title, toolbar, subtitle, icon, labels 1 to 4, then the button; each
     * view is assigned to the field at its position.
     */
    public ToolbarBinding(DataBindingComponent dataBindingComponent, View view, AppCompatTextView appCompatTextView, Toolbar toolbar, AppCompatTextView appCompatTextView2, AppCompatImageView appCompatImageView, AppCompatTextView appCompatTextView3, AppCompatTextView appCompatTextView4, AppCompatTextView appCompatTextView5, AppCompatTextView appCompatTextView6, Button button) {
        // The final 0 means no observable fields are tracked, which matches onFieldChange
        // returning false.
        super(dataBindingComponent, view, 0);
        this.titleText = appCompatTextView;
        this.toolbar = toolbar;
        this.subtitleText = appCompatTextView2;
        this.icon = appCompatImageView;
        this.label1 = appCompatTextView3;
        this.label2 = appCompatTextView4;
        this.label3 = appCompatTextView5;
        this.label4 = appCompatTextView6;
        this.actionButton = button;
    }

    /**
     * Each setter is left to a subclass, which decides which dirty bit to set and how the value
     * reaches the views.
     */
    public abstract void setLoading(Boolean isLoading);

    public abstract void setEnabled(Boolean isEnabled);

    public abstract void setVisible(Boolean isVisible);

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
