/*
 * Binds the image preview screen's layout. It maps the inflated view tree into eleven slots,
 * passes five of them to ConversationBaseBinding and keeps the content container and progress bar
 * itself. Setters store a value, set a dirty bit (0x1 for loading, 0x2 for empty) and request a
 * rebind. executeBindings later takes and clears the bits and shows or hides views from the stored
 * values. invalidateAll sets bit 0x4, which makes the next pass recompute every view, and each
 * read or write of mDirtyFlags happens under the binding's own lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public final class ImagePreviewActivityBinding extends ConversationBaseBinding {
  /**
   * Keys are view ids in the layout and values are slots 4 to 10 of the bindings array, which
   * mapBindings fills for views found by id rather than by binding tag.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131362830, 4);
    sViewsWithIds.put(2131362416, 5);
    sViewsWithIds.put(2131362418, 6);
    sViewsWithIds.put(2131362417, 7);
    sViewsWithIds.put(2131362833, 8);
    sViewsWithIds.put(2131362832, 9);
    sViewsWithIds.put(2131362919, 10);
  }

  // views
  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final ProgressBar progressBar;

  // dirty flag
  public long mDirtyFlags = -1L;

  public ImagePreviewActivityBinding(@NonNull View root) {
    // Eleven is the slot count: slots 0 to 3 hold the tagged views (root, content container,
    // subtitle view, progress bar), and slots 4 to 10 come from sViewsWithIds.
    this(root, ViewDataBinding.mapBindings(null, root, 11, null, sViewsWithIds));
  }
  private ImagePreviewActivityBinding(@NonNull View root, @NonNull Object[] bindings) {
    // Slots 7, 6, 2, 9 and 8 become the title, badge, subtitle, tab layout and pager fields, in
    // that order.
    super(null, root
      , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
      , (com.daldenia.vm.application.contacthandling.ContactBadge) bindings[6]
      , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
      , (com.google.android.material.tabs.TabLayout) bindings[9]
      , (com.daldenia.vm.application.messaging.ZoomImageViewPager) bindings[8]
      );
    final androidx.appcompat.widget.Toolbar temp = (androidx.appcompat.widget.Toolbar) bindings[5];
    final com.google.android.material.appbar.AppBarLayout temp1 = (com.google.android.material.appbar.AppBarLayout) bindings[4];
    final com.google.android.material.floatingactionbutton.FloatingActionButton temp2 = (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[10];
    ((RelativeLayout) bindings[0]).setTag(null);
    this.contentContainer = (LinearLayout) bindings[1];
    // The binding tags left on the tagged views are cleared once they have been mapped, and
    // setRootTag then tags the root with this binding.
    this.contentContainer.setTag(null);
    this.progressBar = (ProgressBar) bindings[3];
    this.progressBar.setTag(null);
    this.subtitleView.setTag(null);
    setRootTag(root);
    // Invalidate all
    invalidateAll();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    // The bits are copied and cleared in one locked step, so a setter that runs during the pass
    // sets bits for the next pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Boolean loading = this.loading;
    // setMultipleImages stores empty and marks bit 0x2; a direct assignment takes effect only on a
    // pass that carries the full-invalidate bit 0x4.
    Boolean empty = this.empty;
    // These start at 0, which is View.VISIBLE, but each is applied only under the same mask that
    // computes it, so the default is never written to a view.
    int progressBarVisibility = 0;
    int labelViewVisibility = 0;
    int contentRootVisibility = 0;

    // 0x5 is the loading bit 0x1 plus the full-invalidate bit 0x4. For example, setLoading(true)
    // leaves 0x1, so this block hides the content container and shows the progress bar. Because
    // 0x1 & 0x6 is 0, the subtitle view keeps its visibility.
    if ((dirtyFlags & 0x5L) != 0) {

        // safeUnbox turns a null loading into false, so an unset flag shows the content and hides
        // the progress bar.
        boolean temp2 = ViewDataBinding.safeUnbox(loading);
        if((dirtyFlags & 0x5L) != 0) {
            if(temp2) {
                    dirtyFlags |= 0x140L;
            }
            else {
                    dirtyFlags |= 0xa0L;
            }
        }


        // loading ? View.GONE : View.VISIBLE
        contentRootVisibility = ((temp2) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        // loading ? View.VISIBLE : View.GONE
        progressBarVisibility = ((temp2) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    // 0x6 is the setMultipleImages bit 0x2 plus the full-invalidate bit 0x4.
    if ((dirtyFlags & 0x6L) != 0) {

        // A null empty also unboxes to false, which leaves the subtitle view GONE.
        boolean temp3 = ViewDataBinding.safeUnbox(empty);
        if((dirtyFlags & 0x6L) != 0) {
            if(temp3) {
                    dirtyFlags |= 0x10L;
            }
            else {
                    dirtyFlags |= 0x8L;
            }
        }


        // empty ? View.VISIBLE : View.GONE
        labelViewVisibility = ((temp3) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    // batch finished
    if ((dirtyFlags & 0x5L) != 0) {

        this.contentContainer.setVisibility(contentRootVisibility);
        this.progressBar.setVisibility(progressBarVisibility);
    }
    if ((dirtyFlags & 0x6L) != 0) {

        this.subtitleView.setVisibility(labelViewVisibility);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any leftover bit counts here, including the all-ones starting value.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This assigns rather than ORs, so pending 0x1 or 0x2 bits are dropped; 0x4 is in both
        // masks, so the next pass still recomputes every view.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  /**
   * Sets the flag of dirty bit 0x2 (stored in {@code empty}), which shows or hides the label view.
   * ImagePreviewActivity.showImages passes the presenter's warning flag here (images going out by
   * MMS, or a participant lacking the capability).
   */
  public void setMultipleImages(boolean multipleImages) {
    this.empty = Boolean.valueOf(multipleImages);
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    // notifyChange tells registered callbacks about the change, and requestRebind schedules the
    // pass instead of running it here, so several setter calls in a row can share one
    // executeBindings.
    notifyChange();
    requestRebind();
  }

  @Override
  public void setLoading(@Nullable Boolean loading) {
    this.loading = loading;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyChange();
    requestRebind();
  }
}
