package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Base binding for a layout that holds a bottom navigation view.
 */
public abstract class BottomNavBinding extends ViewDataBinding {
    public final BottomNavigationView bottomNavigation;

    public BottomNavBinding(DataBindingComponent dataBindingComponent, View rootView, BottomNavigationView bottomNavigationView) {
        super(dataBindingComponent, rootView, 0);
        this.bottomNavigation = bottomNavigationView;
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
