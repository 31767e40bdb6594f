package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for the switches screen: three switches and two labels.
 */
public abstract class SwitchesBinding extends ViewDataBinding {
    public final TextView label1;
    public final TextView label2;
    public final SwitchCompat switch1;
    public final SwitchCompat switch2;
    public final SwitchCompat switch3;

    /**
     * The arguments arrive in layout order: label1, switch1, switch2, label2, switch3.
     */
    public SwitchesBinding(DataBindingComponent dataBindingComponent, View view, TextView textView, SwitchCompat switchCompat, SwitchCompat switchCompat2, TextView textView2, SwitchCompat switchCompat3) {
        super(dataBindingComponent, view, 0);
        this.label1 = textView;
        this.switch1 = switchCompat;
        this.switch2 = switchCompat2;
        this.label2 = textView2;
        this.switch3 = switchCompat3;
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
