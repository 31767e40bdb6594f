/*
 * Binds a media preview page with three views: an image view, a zoomable photo view and a video
 * view, each shown or hidden from two Boolean variables. setIsVideo stores showImage and sets bit
 * 0x1, which drives the photo and video views. setShowPlayButton stores showVideo and sets bit
 * 0x2, which drives the image view. invalidateAll sets 0x4, which covers both. executeBindings
 * takes and clears the bits under lock and applies only the visibilities whose bits were set.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.chrisbanes.photoview.PhotoView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public final class ImagePreviewFragmentBinding extends ViewDataBinding {
  // views
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final PhotoView photoView;

  @NonNull
  public final VideoView videoView;

  // variables
  @Nullable
  public Boolean showImage;
  @Nullable
  public Boolean showVideo;

  // dirty flag
  public long mDirtyFlags;

  public ImagePreviewFragmentBinding(@Nullable DataBindingComponent _bindingComponent, @NonNull View _root,
      @NonNull ImageView imageView, @NonNull PhotoView photoView, @NonNull VideoView videoView) {
    super(_bindingComponent, _root, 0);
    this.imageView = imageView;
    this.photoView = photoView;
    this.videoView = videoView;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Boolean showImage = this.showImage;
    Boolean showVideo = this.showVideo;
    int photoViewViewVisibility = 0;
    int videoViewVisibility = 0;
    int imageViewVisibility = 0;

    // For example, setIsVideo(true) leaves 0x1, so the photo view becomes GONE and the video view
    // VISIBLE. A null or false value gives the opposite, because safeUnbox maps null to false.
    if ((dirtyFlags & 0x5L) != 0) {

        boolean temp = ViewDataBinding.safeUnbox(showImage);
        if((dirtyFlags & 0x5L) != 0) {
            if(temp) {
                    dirtyFlags |= 0x50L;
            }
            else {
                    dirtyFlags |= 0x28L;
            }
        }


        // showImage ? View.GONE : View.VISIBLE
        photoViewViewVisibility = ((temp) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        // showImage ? View.VISIBLE : View.GONE
        videoViewVisibility = ((temp) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    // Only bits 0x2 and 0x4 reach this block. A true showVideo makes the image view VISIBLE, and
    // false or null makes it GONE.
    if ((dirtyFlags & 0x6L) != 0) {

        boolean temp2 = ViewDataBinding.safeUnbox(showVideo);
        if((dirtyFlags & 0x6L) != 0) {
            if(temp2) {
                    dirtyFlags |= 0x100L;
            }
            else {
                    dirtyFlags |= 0x80L;
            }
        }


        // showVideo ? View.VISIBLE : View.GONE
        imageViewVisibility = ((temp2) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    // batch finished
    if ((dirtyFlags & 0x6L) != 0) {

        this.imageView.setVisibility(imageViewVisibility);
    }
    if ((dirtyFlags & 0x5L) != 0) {

        this.photoView.setVisibility(photoViewViewVisibility);
        this.videoView.setVisibility(videoViewVisibility);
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
        // Replaces any pending bits with 0x4, which both masks include, so the next pass sets all
        // three views from the stored values.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  /** The item is a video: shows the video view and hides the photo view (bit 0x1). */
  public void setIsVideo(@Nullable Boolean showImage) {
    this.showImage = showImage;
    synchronized(this) {
        // Each setter sets its bit before requesting the rebind, so the scheduled pass sees the
        // new value together with its bit.
        mDirtyFlags |= 0x1L;
    }
    notifyChange();
    requestRebind();
  }
  /** Shows or hides the play button image over the video (bit 0x2). */
  public void setShowPlayButton(@Nullable Boolean showVideo) {
    this.showVideo = showVideo;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyChange();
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
