/*
 * Maps layout resource ids and root view tags to the binding objects of this module's data-bound
 * layouts. getDataBinder turns a layout id into a local index from 1 to 23 through the static
 * table. It then switches on that index, checks the root view's tag against the exact
 * "layout/<name>_0" string, and builds and initialises the matching binding, throwing when the tag
 * is null or different. getLayoutId runs the other way: it finds the tag's position in
 * LAYOUT_TAGS, adds one to get the local index, and looks up the layout id under that value in the
 * same table. The table values, the case labels and the order of LAYOUT_TAGS must therefore stay
 * in step.
 */
package com.daldenia.vm;

import app.ui.binding.AppBarBinding;
import app.ui.binding.AppBarBindingImpl;
import app.ui.binding.BottomNavBindingImpl;
import app.ui.binding.CheckRadioBinding;
import app.ui.binding.ContactDetailsBinding;
import app.ui.binding.ContactDetailsViewBinding;
import app.ui.binding.ContactHeaderBinding;
import app.ui.binding.ContactListBinding;
import app.ui.binding.ContactSummaryFullBinding;
import app.ui.binding.ConversationFullBinding;
import app.ui.binding.EmptyViewBindingImpl;
import app.ui.binding.ImagePreviewActivityBinding;
import app.ui.binding.ImagePreviewFragmentBinding;
import app.ui.binding.ImagePreviewTabLayoutBinding;
import app.ui.binding.InappAppBarBindingImpl;
import app.ui.binding.InappBindingImpl;
import app.ui.binding.InappEmptyBindingImpl;
import app.ui.binding.ListBindingImpl;
import app.ui.binding.LoadingBinding;
import app.ui.binding.ProgressListBindingImpl;
import app.ui.binding.SettingsBindingImpl;
import app.ui.binding.SimpleListBinding;
import app.ui.binding.SwitchesBindingImpl;
import app.ui.binding.TabsBindingImpl;
import app.ui.binding.TextListBindingImpl;

import text.StringFormat;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.daldenia.vm.application.contacthandling.ContactBadge;

import java.util.ArrayList;
import java.util.List;

import static androidx.databinding.DataBinderMapperImpl.mapBindings;
import static androidx.databinding.DataBinderMapperImpl.setContainedBinding;
import static androidx.databinding.DataBinderMapperImpl.setRootTag;

/**
 * Extends the data binding runtime's mapper. Each override keys on either a layout resource id or
 * a root tag, and every lookup goes through INTERNAL_LAYOUT_ID_LOOKUP, so that table is the single
 * place where a layout joins or leaves this mapper.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps a layout resource id to a dense local index from 1 to 23 used by the switch in getDataBinder.
   * SparseIntArray.get returns 0 for an absent key, so 0 means "not a layout of this module" and
   * every real entry must be at least 1. The capacity of 23 matches the number of entries below.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(23);

  static {
    // Each index here must match the case label in getDataBinder that builds that layout's binding.
    // Renumbering one side without the other makes getDataBinder construct the wrong binding class or fall
    // through and return null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.blacklist_activity, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.blocking_contact_dialog, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chatbot_details_activity, 3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chatbot_directory_activity, 4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.contact_select_activity, 5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.conversation_info_fragment, 6);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.conversation_info_media_list_activity, 7);
    // list_pane shares index 7 with conversation_info_media_list_activity, so getDataBinder sends
    // it to case 7. That case accepts only the conversation_info_media_list_activity root tag, and
    // any other tag reaching it throws IllegalArgumentException.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_pane, 7);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.conversation_info_media_pane, 8);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_mute_notifications_duration, 9);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.group_chat_acceptance_activity, 10);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.image_preview_activity, 11);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.image_preview_fragment, 12);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.image_preview_tab_layout, 13);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.inapp_activity, 14);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.inapp_appbar, 15);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.inapp_bottom_navigation_fragment, 16);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.inapp_tab_fragment, 17);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.message_info_view, 18);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.messaging_settings_activity, 19);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.notification_settings_activity, 20);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.profile_editor_boolean_list_item, 21);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_activity, 22);
    // 23 is the highest index, matching both the last case label in getDataBinder and the last of
    // the 23 entries in LAYOUT_TAGS.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.send_to_fragment_layout, 23);
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // A capacity of 1 fits the single mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new mapper instance is created on each call. The returned list holds only the library's
    // base-adapters mapper, so this module declares no other binding dependency here.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id not in the table yields 0, which skips the whole switch and returns null, so
    // lookup can move on to the mappers returned by collectDependencies.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only a positive index belongs to this mapper, and the tag check below runs only in that
    // case. A view from another module's layout is never required to carry a tag here.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // For a layout of this module a missing root tag is an error rather than a miss: it raises a
      // RuntimeException instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case follows one pattern: compare the tag with the literal for that layout and build
      // the binding on a match, or else throw IllegalArgumentException whose message
      // StringFormat.prefixed builds from the received tag and a fixed text.
      switch(localizedLayoutId) {
        case  1: {
          // The literal is the receiver of equals, so a tag of any type is handled: a non-String
          // tag is simply unequal and leads to the throw below.
          if ("layout/blacklist_activity_0".equals(tag)) {
            // No slot array is built for this layout; the binding gets only the root view.
            return new InappEmptyBindingImpl(view);
          }
          throw new IllegalArgumentException(StringFormat.prefixed(tag, "The tag for blacklist_activity is invalid. Received: "));
        }
        case  2: {
          if ("layout/blocking_contact_dialog_0".equals(tag)) {
            // Three slots: 0 is the NestedScrollView root, 1 the title and 2 the list, as the
            // casts below assume. If the layout's views no longer match these types, a cast fails
            // with ClassCastException.
            Object[] bindings = mapBindings(component, view, 3, null, TextListBindingImpl.sViewsWithIds);
            AppCompatTextView titleView = (AppCompatTextView) bindings[1];
            RecyclerView recyclerView = (RecyclerView) bindings[2];
            // The first constructor argument is null; the component parameter of this method
            // reaches only mapBindings.
            TextListBindingImpl binding = new TextListBindingImpl(null, view, titleView, recyclerView);
            // All bits set, so invalidateAll treats every bound field as changed and the first pass writes
            // the whole layout.
            binding.mDirtyFlags = -1L;
            ((NestedScrollView) bindings[0]).setTag(null);
            // setRootTag runs after the fields are assigned and the tag is cleared, and before invalidateAll, so the
            // binding is attached to the root before the first full pass.
            setRootTag(binding, view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException(StringFormat.prefixed(tag, "The tag for blocking_contact_dialog is invalid. Received: "));
        }
        case  3: {
          if ("layout/chatbot_details_activity_0".equals(tag)) {
            // Built from the root view alone, like case 1.
            return new ContactHeaderBinding(view);
          }
          throw new IllegalArgumentException(StringFormat.prefixed(tag, "The tag for chatbot_details_activity is invalid. Received: "));
        }
        case  4: {
          if ("layout/chatbot_directory_activity_0".equals(tag)) {
            // Five slots. Slot 0 is the LinearLayout root whose tag is cleared below, and slot 4
            // is the RecyclerView passed to the binding.
            Object[] bindings = mapBindings(component, view, 5, null, ContactListBinding.viewIdMap);
            AppBarLayout appBarLayout = (AppBarLayout) bindings[2];
            RecyclerView recyclerView = (RecyclerView) bindings[4];
            Toolbar toolbar = (Toolbar) bindings[3];
            View childView = (View) bindings[1];
            ContactListBinding binding = new ContactListBinding(null, view, recyclerView);
            // This binding's dirty field is named dirtyFlags rather than mDirtyFlags; -1L sets all
            // 64 bits in either case.
            binding.dirtyFlags = -1L;
            ((LinearLayout) bindings[0]).setTag(null);
            setRootTag(binding, view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException(StringFormat.prefixed(tag, "The tag for chatbot_directory_activity is invalid. Received: "));
        }
        case  5: {
          if ("layout/contact_select_activity_0".equals(tag)) {
            // Built from the root view alone.
            return new LoadingBinding(view);
          }
          throw new IllegalArgumentException(StringFormat.prefixed(tag, "The tag for contact_select_activity is invalid. Received: "));
        }
        case  6: {
          if ("layout/conversation_info_fragment_0".equals(tag)) {
            // Thirteen slots with an includes table, so slot 5 holds the included
            // ContactDetailsBinding rather than a plain view. Slots 0 to 2 are the containers
            // whose tags are cleared below.
            Object[] bindings = mapBindings(component, view, 13, ConversationFullBinding.includes, ConversationFullBinding.sViewsWithIds);
            RecyclerView firstList = (RecyclerView) bindings[9];
            LinearLayout firstRow = (LinearLayout) bindings[11];
            LinearLayout secondRow = (LinearLayout) bindings[12];
            RecyclerView secondList = (RecyclerView) bindings[10];
            View firstChild = (View) bindings[4];
            View secondChild = (View) bindings[3];
            ContactBadge contactBadge = (ContactBadge) bindings[6];
            ContactDetailsBinding contactDetails = (ContactDetailsBinding) bindings[5];
            AppCompatTextView firstText = (AppCompatTextView) bindings[7];
            AppCompatTextView secondText = (AppCompatTextView) bindings[8];
            // Argument order is not slot order: for example slot 11 goes in third and slot 10
            // fourth. Any change to the constructor's parameter list must be matched here argument
            // by argument.
            ConversationFullBinding binding = new ConversationFullBinding(null, view, firstList, firstRow, secondRow, secondList,
                firstChild, secondChild, contactBadge, contactDetails, firstText, secondText);
            binding.dirtyFlags = -1L;
            // The included layout's binding points back to its container
            ViewDataBinding included = binding.includedPane;
            // setContainedBinding runs only when the binding exposes a non-null included binding
            // through includedPane.
            if (included != null) {
              setContainedBinding(binding, included);
            }
            ((NestedScrollView) bindings[0]).setTag(null);
            ((LinearLayout) bindings[1]).setTag(null);
            ((FrameLayout) bindings[2]).setTag(null);
            setRootTag(binding, view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException(StringFormat.prefixed(tag, "The tag for conversation_info_fragment is invalid. Received: "));
        }
        case  7: {
          if ("layout/conversation_info_media_list_activity_0".equals(tag)) {
            // Three slots: the LinearLayout root, the Toolbar and the RecyclerView. Only the list
            // goes into SimpleListBinding.
            Object[] bindings = mapBindings(component, view, 3, null, SimpleListBinding.viewIdMap);
            Toolbar toolbar = (Toolbar) bindings[1];
            RecyclerView recyclerView = (RecyclerView) bindings[2];
            SimpleListBinding binding = new SimpleListBinding(null, view, recyclerView);
            binding.dirtyFlags = -1L;
            ((LinearLayout) bindings[0]).setTag(null);
            setRootTag(binding, view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException(StringFormat.prefixed(tag, "The tag for conversation_info_media_list_activity is invalid. Received: "));
        }
        case  8: {
          if ("layout/conversation_info_media_pane_0".equals(tag)) {
            // Built from the root view alone.
            return new ContactDetailsViewBinding(view);
          }
          throw new IllegalArgumentException(StringFormat.prefixed(tag, "The tag for conversation_info_media_pane is invalid. Received: "));
        }
        case  9: {
          if ("layout/dialog_mute_notifications_duration_0".equals(tag)) {
            // Built from the root view alone.
            return new CheckRadioBinding(view);
          }
          throw new IllegalArgumentException(StringFormat.prefixed(tag, "The tag for dialog_mute_notifications_duration is invalid. Received: "));
        }
        case  10: {
          if ("layout/group_chat_acceptance_activity_0".equals(tag)) {
            // Eight slots, with slot 0 as the LinearLayout root. The constructor takes slots 3, 2,
            // 5 and 6 in that order.
            Object[] bindings = mapBindings(component, view, 8, null, ContactSummaryFullBinding.viewIdMap);
            Toolbar toolbar = (Toolbar) bindings[1];
            LinearLayout firstRow = (LinearLayout) bindings[7];
            AppCompatTextView titleView = (AppCompatTextView) bindings[3];
            ContactBadge contactBadge = (ContactBadge) bindings[2];
            LinearLayout secondRow = (LinearLayout) bindings[4];
            LinearLayout thirdRow = (LinearLayout) bindings[5];
            RecyclerView recyclerView = (RecyclerView) bindings[6];
            ContactSummaryFullBinding binding = new ContactSummaryFullBinding(null, view, titleView, contactBadge, thirdRow, recyclerView);
            binding.dirtyFlags = -1L;
            ((LinearLayout) bindings[0]).setTag(null);
            setRootTag(binding, view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException(StringFormat.prefixed(tag, "The tag for group_chat_acceptance_activity is invalid. Received: "));
        }
        case  11: {
          if ("layout/image_preview_activity_0".equals(tag)) {
            // Built from the root view alone.
            return new ImagePreviewActivityBinding(view);
          }
          throw new IllegalArgumentException(StringFormat.prefixed(tag, "The tag for image_preview_activity is invalid. Received: "));
        }
        case  12: {
          if ("layout/image_preview_fragment_0".equals(tag)) {
            // No includes and no id table are passed. The four slots are the RelativeLayout root
            // at 0, then the photo, video and image views at 1, 2 and 3.
            Object[] bindings = mapBindings(component, view, 4, null, null);
            ImageView imageView = (ImageView) bindings[3];
            PhotoView photoView = (PhotoView) bindings[1];
            VideoView videoView = (VideoView) bindings[2];
            // Constructor order is image (slot 3), photo (slot 1), video (slot 2).
            ImagePreviewFragmentBinding binding = new ImagePreviewFragmentBinding(null, view, imageView, photoView, videoView);
            binding.mDirtyFlags = -1L;
            ((RelativeLayout) bindings[0]).setTag(null);
            // The three media views are read back through the binding's fields after construction,
            // and each tag is cleared alongside the root's.
            binding.imageView.setTag(null);
            binding.photoView.setTag(null);
            binding.videoView.setTag(null);
            setRootTag(binding, view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException(StringFormat.prefixed(tag, "The tag for image_preview_fragment is invalid. Received: "));
        }
        case  13: {
          if ("layout/image_preview_tab_layout_0".equals(tag)) {
            // A single slot, and slot 0 is the root itself, so the root view is the
            // AppCompatImageView that the binding holds as avatarView.
            AppCompatImageView imageView = (AppCompatImageView) mapBindings(component, view, 1, null, null)[0];
            ImagePreviewTabLayoutBinding binding = new ImagePreviewTabLayoutBinding(null, view, imageView);
            binding.mDirtyFlags = -1L;
            // avatarView is the root view, so clearing its plain tag also clears the
            // "layout/image_preview_tab_layout_0" tag checked above. The keyed setTag call below
            // leaves that plain tag untouched.
            binding.avatarView.setTag(null);
            // Associates the root view with its binding
            view.setTag(2131362214, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException(StringFormat.prefixed(tag, "The tag for image_preview_tab_layout is invalid. Received: "));
        }
        case  14: {
          if ("layout/inapp_activity_0".equals(tag)) {
            // Eight slots, with slot 0 as the RelativeLayout root whose tag is cleared below.
            Object[] bindings = mapBindings(component, view, 8, InappAppBarBindingImpl.includedLayouts, InappAppBarBindingImpl.sViewsWithIds);
            // Slot 3 is the included app bar's binding, which is filled because sIncludes is
            // passed to mapBindings.
            AppBarBinding appBar = (AppBarBinding) bindings[3];
            FrameLayout container = (FrameLayout) bindings[7];
            View firstChild = (View) bindings[1];
            ProgressBar progressBar = (ProgressBar) bindings[6];
            TextView textView = (TextView) bindings[5];
            RelativeLayout relativeLayout = (RelativeLayout) bindings[4];
            View secondChild = (View) bindings[2];
            // Of the eight slots only slot 3, the included app bar binding, goes into the
            // constructor.
            InappAppBarBindingImpl binding = new InappAppBarBindingImpl(null, view, appBar);
            binding.mDirtyFlags = -1L;
            // The included layout's binding points back to its container
            ViewDataBinding included = binding.appBarBinding;
            // setContainedBinding runs only when appBarBinding is non-null.
            if (included != null) {
              setContainedBinding(binding, included);
            }
            ((RelativeLayout) bindings[0]).setTag(null);
            setRootTag(binding, view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException(StringFormat.prefixed(tag, "The tag for inapp_activity is invalid. Received: "));
        }
        case  15: {
          if ("layout/inapp_appbar_0".equals(tag)) {
            // Five slots, and slot 0 is the root AppBarLayout itself. The root's tag is therefore
            // cleared through binding.appBarLayout below rather than through the slot array.
            Object[] bindings = mapBindings(component, view, 5, null, AppBarBindingImpl.sViewsWithIds);
            AppBarLayout appBarLayout = (AppBarLayout) bindings[0];
            Toolbar toolbar = (Toolbar) bindings[4];
            ImageView imageView = (ImageView) bindings[1];
            RelativeLayout relativeLayout = (RelativeLayout) bindings[3];
            TextView textView = (TextView) bindings[2];
            AppBarBindingImpl binding = new AppBarBindingImpl(null, view, appBarLayout, imageView, textView);
            binding.mDirtyFlags = -1L;
            // appBarLayout is the root view, so this clears the "layout/inapp_appbar_0" tag; the
            // image and title tags are cleared next.
            binding.appBarLayout.setTag(null);
            binding.imageView.setTag(null);
            binding.titleView.setTag(null);
            // Associates the root view with its binding
            view.setTag(2131362214, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException(StringFormat.prefixed(tag, "The tag for inapp_appbar is invalid. Received: "));
        }
        case  16: {
          if ("layout/inapp_bottom_navigation_fragment_0".equals(tag)) {
            // Three slots: the LinearLayout root, a FrameLayout container and the
            // BottomNavigationView. Only the navigation view goes into the binding.
            Object[] bindings = mapBindings(component, view, 3, null, BottomNavBindingImpl.sViewsWithIds);
            FrameLayout container = (FrameLayout) bindings[1];
            BottomNavigationView bottomNavigation = (BottomNavigationView) bindings[2];
            BottomNavBindingImpl binding = new BottomNavBindingImpl(null, view, bottomNavigation);
            binding.mDirtyFlags = -1L;
            ((LinearLayout) bindings[0]).setTag(null);
            setRootTag(binding, view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException(StringFormat.prefixed(tag, "The tag for inapp_bottom_navigation_fragment is invalid. Received: "));
        }
        case  17: {
          if ("layout/inapp_tab_fragment_0".equals(tag)) {
            // Three slots: the LinearLayout root, the TabLayout and the ViewPager, both passed to
            // the binding in slot order.
            Object[] bindings = mapBindings(component, view, 3, null, TabsBindingImpl.sViewsWithIds);
            TabLayout tabLayout = (TabLayout) bindings[1];
            ViewPager viewPager = (ViewPager) bindings[2];
            TabsBindingImpl binding = new TabsBindingImpl(null, view, tabLayout, viewPager);
            binding.mDirtyFlags = -1L;
            ((LinearLayout) bindings[0]).setTag(null);
            setRootTag(binding, view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException(StringFormat.prefixed(tag, "The tag for inapp_tab_fragment is invalid. Received: "));
        }
        case  18: {
          if ("layout/message_info_view_0".equals(tag)) {
            Object[] bindings = mapBindings(component, view, 2, null, InappBindingImpl.sViewsWithIds);
            RecyclerView recyclerView = (RecyclerView) bindings[1];
            // The constructor receives the root view and the int 0 rather than a value from the
            // slot array.
            InappBindingImpl binding = new InappBindingImpl(null, view, 0);
            binding.mDirtyFlags = -1L;
            ((NestedScrollView) bindings[0]).setTag(null);
            setRootTag(binding, view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException(StringFormat.prefixed(tag, "The tag for message_info_view is invalid. Received: "));
        }
        case  19: {
          if ("layout/messaging_settings_activity_0".equals(tag)) {
            // Seventeen slots, 0 to 16. Slot 0 is the root LinearLayout, and slots 1 to 16 hold
            // the app bar, toolbar, rows, switches and texts cast below.
            Object[] bindings = mapBindings(component, view, 17, null, SettingsBindingImpl.sViewsWithIds);
            LinearLayout firstRow = (LinearLayout) bindings[5];
            LinearLayout secondRow = (LinearLayout) bindings[7];
            SwitchCompat firstSwitch = (SwitchCompat) bindings[6];
            SwitchCompat secondSwitch = (SwitchCompat) bindings[8];
            View childView = (View) bindings[9];
            AppBarLayout appBarLayout = (AppBarLayout) bindings[1];
            LinearLayout thirdRow = (LinearLayout) bindings[13];
            TextView firstText = (TextView) bindings[14];
            TextView secondText = (TextView) bindings[4];
            LinearLayout fourthRow = (LinearLayout) bindings[10];
            LinearLayout fifthRow = (LinearLayout) bindings[3];
            LinearLayout sixthRow = (LinearLayout) bindings[15];
            SwitchCompat thirdSwitch = (SwitchCompat) bindings[16];
            Toolbar toolbar = (Toolbar) bindings[2];
            SwitchCompat fourthSwitch = (SwitchCompat) bindings[11];
            TextView thirdText = (TextView) bindings[12];
            // Fourteen arguments: null, the root, then twelve of the sixteen non-root views, in
            // the order the constructor declares rather than by slot number.
            SettingsBindingImpl binding = new SettingsBindingImpl(null, view, firstRow, secondRow, firstSwitch, secondSwitch,
                thirdRow, firstText, secondText, fourthRow, fifthRow, sixthRow, thirdSwitch, fourthSwitch);
            binding.mDirtyFlags = -1L;
            ((LinearLayout) bindings[0]).setTag(null);
            setRootTag(binding, view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException(StringFormat.prefixed(tag, "The tag for messaging_settings_activity is invalid. Received: "));
        }
        case  20: {
          if ("layout/notification_settings_activity_0".equals(tag)) {
            // Fifteen slots, 0 to 14, with slot 0 as the root LinearLayout. Each of slots 1 to 14
            // is cast once below.
            Object[] bindings = mapBindings(component, view, 15, null, SwitchesBindingImpl.sViewsWithIds);
            View childView = (View) bindings[6];
            AppBarLayout appBarLayout = (AppBarLayout) bindings[1];
            LinearLayout firstRow = (LinearLayout) bindings[11];
            TextView firstText = (TextView) bindings[12];
            LinearLayout secondRow = (LinearLayout) bindings[13];
            SwitchCompat firstSwitch = (SwitchCompat) bindings[14];
            LinearLayout thirdRow = (LinearLayout) bindings[9];
            SwitchCompat secondSwitch = (SwitchCompat) bindings[10];
            LinearLayout fourthRow = (LinearLayout) bindings[7];
            TextView secondText = (TextView) bindings[8];
            LinearLayout fifthRow = (LinearLayout) bindings[3];
            TextView thirdText = (TextView) bindings[5];
            SwitchCompat thirdSwitch = (SwitchCompat) bindings[4];
            Toolbar toolbar = (Toolbar) bindings[2];
            // Five views go into the binding: slots 12, 14, 10, 8 and 4, in that order.
            SwitchesBindingImpl binding = new SwitchesBindingImpl(null, view, firstText, firstSwitch, secondSwitch, secondText, thirdSwitch);
            binding.mDirtyFlags = -1L;
            ((LinearLayout) bindings[0]).setTag(null);
            setRootTag(binding, view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException(StringFormat.prefixed(tag, "The tag for notification_settings_activity is invalid. Received: "));
        }
        case  21: {
          if ("layout/profile_editor_boolean_list_item_0".equals(tag)) {
            // Three slots: the LinearLayout root, the title at 1 and the switch at 2.
            Object[] bindings = mapBindings(component, view, 3, null, EmptyViewBindingImpl.sViewsWithIds);
            SwitchCompat switchView = (SwitchCompat) bindings[2];
            AppCompatTextView titleView = (AppCompatTextView) bindings[1];
            // Like case 18, the constructor receives the root view and the int 0.
            EmptyViewBindingImpl binding = new EmptyViewBindingImpl(null, view, 0);
            binding.mDirtyFlags = -1L;
            ((LinearLayout) bindings[0]).setTag(null);
            setRootTag(binding, view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException(StringFormat.prefixed(tag, "The tag for profile_editor_boolean_list_item is invalid. Received: "));
        }
        case  22: {
          if ("layout/search_activity_0".equals(tag)) {
            // Four slots: the LinearLayout root and three children.
            Object[] bindings = mapBindings(component, view, 4, null, ListBindingImpl.sViewsWithIds);
            View firstChild = (View) bindings[2];
            View secondChild = (View) bindings[1];
            RecyclerView recyclerView = (RecyclerView) bindings[3];
            // The constructor takes slot 1 and then slot 3.
            ListBindingImpl binding = new ListBindingImpl(null, view, secondChild, recyclerView);
            binding.mDirtyFlags = -1L;
            ((LinearLayout) bindings[0]).setTag(null);
            setRootTag(binding, view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException(StringFormat.prefixed(tag, "The tag for search_activity is invalid. Received: "));
        }
        case  23: {
          if ("layout/send_to_fragment_layout_0".equals(tag)) {
            // Three slots: the RelativeLayout root, the list at 1 and the progress bar at 2,
            // passed to the binding in slot order.
            Object[] bindings = mapBindings(component, view, 3, null, ProgressListBindingImpl.sViewsWithIds);
            RecyclerView recyclerView = (RecyclerView) bindings[1];
            ProgressBar progressBar = (ProgressBar) bindings[2];
            ProgressListBindingImpl binding = new ProgressListBindingImpl(null, view, recyclerView, progressBar);
            binding.mDirtyFlags = -1L;
            ((RelativeLayout) bindings[0]).setTag(null);
            setRootTag(binding, view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException(StringFormat.prefixed(tag, "The tag for send_to_fragment_layout is invalid. Received: "));
        }
      }
    }
    // Reached only for a layout id absent from the table, because each case from 1 to 23 either
    // returns or throws.
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // An empty array returns null before any lookup, so views[0] below is never read out of range.
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // For a layout of this module only the first view's tag is checked, and a null tag throws
      // just as in the single-view method.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Each path that does not throw ends here, so this method builds no binding for any layout id.
    return null;
  }

  /**
   * Returns the layout id of a root tag ("layout/<name>_0"), or 0 when the layout is not one of
   * this module's. The tag carries the layout's name, and each name sits in the lookup table
   * under its local index.
   */
  @Override
  public final int getLayoutId(String tag) {
    // A null tag gives 0, the same result as a tag that is not in LAYOUT_TAGS.
    if (tag == null) {
      return 0;
    }
    // Linear scan in which position i holds the tag of local index i + 1. For example,
    // "layout/inapp_appbar_0" sits at i = 14, so the value searched for is 15 and the key found is
    // R.layout.inapp_appbar.
    for (int i = 0; i < LAYOUT_TAGS.length; i++) {
      if (LAYOUT_TAGS[i].equals(tag)) {
        // indexOfValue scans values linearly and returns the position of one key holding the
        // value, or a negative number when none does. For value 7, which two layouts share, only
        // one of their keys comes back.
        int index = INTERNAL_LAYOUT_ID_LOOKUP.indexOfValue(i + 1);
        // keyAt turns the position into the layout resource id. A negative position maps to 0, the
        // same result as an unknown tag.
        return index < 0 ? 0 : INTERNAL_LAYOUT_ID_LOOKUP.keyAt(index);
      }
    }
    return 0;
  }

  /** The bindings of this module declare no variables set by id, so no BR id has a name here. */
  @Override
  public final String convertBrIdToString(int localId) {
    // Returns null for every id, including 0 and negative ids.
    return null;
  }

  /** Root tags of the layouts, in the order of their local indexes 1 to 23. */
  private static final String[] LAYOUT_TAGS = {
    "layout/blacklist_activity_0", "layout/blocking_contact_dialog_0", "layout/chatbot_details_activity_0",
    "layout/chatbot_directory_activity_0", "layout/contact_select_activity_0", "layout/conversation_info_fragment_0",
    "layout/conversation_info_media_list_activity_0", "layout/conversation_info_media_pane_0",
    "layout/dialog_mute_notifications_duration_0", "layout/group_chat_acceptance_activity_0",
    "layout/image_preview_activity_0", "layout/image_preview_fragment_0", "layout/image_preview_tab_layout_0",
    "layout/inapp_activity_0", "layout/inapp_appbar_0", "layout/inapp_bottom_navigation_fragment_0",
    "layout/inapp_tab_fragment_0", "layout/message_info_view_0", "layout/messaging_settings_activity_0",
    "layout/notification_settings_activity_0", "layout/profile_editor_boolean_list_item_0", "layout/search_activity_0",
    "layout/send_to_fragment_layout_0"
  };
}
