package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Has no variables, so the only bit ever set is 0x1, and only from invalidateAll.
 */
public final class ImagePreviewTabLayoutBinding extends ViewDataBinding {
  // views
  @NonNull
  public final AppCompatImageView avatarView;

  // dirty flag
  public long mDirtyFlags;

  public ImagePreviewTabLayoutBinding(@Nullable DataBindingComponent _bindingComponent, @NonNull View _root,
      @NonNull AppCompatImageView avatarView) {
    super(_bindingComponent, _root, 0);
    this.avatarView = avatarView;
  }

  @Override
  public void executeBindings() {
    // Clearing is the whole pass. After it, hasPendingBindings returns false until invalidateAll runs again.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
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
