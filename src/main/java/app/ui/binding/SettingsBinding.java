/*
 * Base binding for a settings layout that holds six rows, four switches and two labels as final
 * view references, assigned once in the constructor. It binds no variables and tracks no
 * observable fields, and subclasses supply the dirty-flag handling.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class SettingsBinding extends ViewDataBinding {
    public final TextView label1;
    public final TextView label2;
    public final LinearLayout row1;
    public final LinearLayout row2;
    public final LinearLayout row3;
    public final LinearLayout row4;
    public final LinearLayout row5;
    public final LinearLayout row6;
    public final SwitchCompat switch1;
    public final SwitchCompat switch2;
    public final SwitchCompat switch3;
    public final SwitchCompat switch4;

    /**
     * The argument order differs from the field grouping: rows 1 and 2, switches 1 and 2, row 3,
     * labels 1 and 2, rows 4 to 6, then switches 3 and 4. A caller must pass the views in exactly
     * this order.
     */
    public SettingsBinding(DataBindingComponent dataBindingComponent, View view, LinearLayout linearLayout, LinearLayout linearLayout2, SwitchCompat switchCompat, SwitchCompat switchCompat2, LinearLayout linearLayout3, TextView textView, TextView textView2, LinearLayout linearLayout4, LinearLayout linearLayout5, LinearLayout linearLayout6, SwitchCompat switchCompat3, SwitchCompat switchCompat4) {
        // The final 0 tells ViewDataBinding that no observable fields are tracked, which matches
        // onFieldChange always returning false.
        super(dataBindingComponent, view, 0);
        this.row1 = linearLayout;
        this.row2 = linearLayout2;
        this.switch1 = switchCompat;
        this.switch2 = switchCompat2;
        this.row3 = linearLayout3;
        this.label1 = textView;
        this.label2 = textView2;
        this.row4 = linearLayout4;
        this.row5 = linearLayout5;
        this.row6 = linearLayout6;
        this.switch3 = switchCompat3;
        this.switch4 = switchCompat4;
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
