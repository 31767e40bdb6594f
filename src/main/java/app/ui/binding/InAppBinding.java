package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Declares setters only for label, radius and padding. count and state are plain fields, so
 * writing them marks nothing dirty.
 */
public abstract class InAppBinding extends ViewDataBinding {
  // fields
  @NonNull
  public final AppBarBinding handler;

  // variables
  public int count;

  public int state;

  // methods
  public abstract void setLabel(String label);

  public abstract void setRadius(int radius);

  public abstract void setPadding( int padding);

  // constructor
  public InAppBinding(DataBindingComponent _bindingComponent, View _root,
      AppBarBinding handler) {
    super(_bindingComponent, _root, 1);
    this.handler = handler;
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
