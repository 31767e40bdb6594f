package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.tabs.TabLayout;
import com.daldenia.vm.application.contacthandling.ContactBadge;
import com.daldenia.vm.application.messaging.ZoomImageViewPager;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Shared base for the conversation bindings. Subclasses implement setLoading and choose which
 * dirty bit it marks. Both Boolean flags may be null. This class declares no setter for empty.
 */
public abstract class ConversationBaseBinding extends ViewDataBinding {
  public Boolean loading;

  public Boolean empty;

  @NonNull
  public final AppCompatTextView titleView;

  @NonNull
  public final ContactBadge contactBadge;

  @NonNull
  public final AppCompatTextView subtitleView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ZoomImageViewPager viewPager;

  public ConversationBaseBinding(DataBindingComponent _bindingComponent, View _root,
      AppCompatTextView titleView, ContactBadge contactBadge, AppCompatTextView subtitleView,
      TabLayout tabLayout, ZoomImageViewPager viewPager) {
    super(_bindingComponent, _root, 0);
    this.titleView = titleView;
    this.contactBadge = contactBadge;
    this.subtitleView = subtitleView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  public abstract void setLoading(@Nullable Boolean loading);

  /**
   * While a message is being sent the screen shows its progress bar instead of the content; this is
   * the loading flag under the name the image preview screen uses.
   */
  public void setSending(boolean sending) {
    setLoading(Boolean.valueOf(sending));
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
