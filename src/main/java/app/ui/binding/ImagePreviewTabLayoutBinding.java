package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Has no variables, so the only bit ever set is 0x1, and only from f0.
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
  public void b0() {
    // Clearing is the whole pass. After it, e0 returns false until f0 runs again.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean e0() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void f0() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    i0();
  }
}
