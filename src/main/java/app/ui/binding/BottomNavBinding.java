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
}
