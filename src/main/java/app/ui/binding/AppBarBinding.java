package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Base binding for the app bar layout, holding its image and title views and the visibility values
 * applied to them.
 */
public abstract class AppBarBinding extends ViewDataBinding {
    public final AppBarLayout appBarLayout;
    public final ImageView imageView;
    public final TextView titleView;
    /**
     * This holds a View visibility constant and is set directly by InappAppBarBindingImpl.
     */
    public int titleVisibility;
    public int imageVisibility;

    public AppBarBinding(DataBindingComponent dataBindingComponent, View rootView, AppBarLayout appBarLayout, ImageView imageView, TextView titleView) {
        super(dataBindingComponent, rootView, 0);
        this.appBarLayout = appBarLayout;
        this.imageView = imageView;
        this.titleView = titleView;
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
