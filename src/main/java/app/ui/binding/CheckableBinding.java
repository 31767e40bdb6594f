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
}
