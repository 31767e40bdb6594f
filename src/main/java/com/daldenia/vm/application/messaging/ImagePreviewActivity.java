/*
 * Previews one or more images before sending, as pages in a ViewPager with a thumbnail tab for
 * each image. The ImagePreviewPresenter2 built by createLifecycleHelper owns three lists indexed
 * alike, previewPaths, fileUris and filePaths, plus the running send task. Removing an image drops
 * the same index from those lists, the tab strip and the pager adapter, then redraws the
 * thumbnails and the remove item's visibility. Sending hands the lists to an
 * ImageSendingWorkerTask kept on the presenter, and Back cancels it.
 */
package com.daldenia.vm.application.messaging;

import app.chat.ImagePagerAdapter;
import app.chat.ImagePreviewPresenter2;
import app.chat.ImageSendingWorkerTask;
import app.chat.PreviewActivityView;

import app.presenter.SelectionStore;

import app.ui.binding.ConversationBaseBinding;
import app.ui.binding.ImagePreviewActivityBinding;
import app.ui.binding.ImagePreviewTabLayoutBinding;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.tabs.TabLayout;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.vm.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.base.ResumeTrackingActivity;

import app.intents.ConversationIntents;

import app.engine.UserAgentManager;

// This activity extends ResumeTrackingActivity and implements the PreviewActivityView interface.
public class ImagePreviewActivity extends ResumeTrackingActivity
        implements PreviewActivityView {

    public ImagePagerAdapter pagerAdapter;
    public ConversationBaseBinding binding;
    public MenuItem removeItem;

    @Override
    public final SelectionStore createLifecycleHelper() {
        return ImagePreviewPresenter2::new;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Without a user agent and its database the screen finishes at once and the layout is
        // never set, so binding stays null.
        if (UserAgentManager.getUseragent() == null ||
                UserAgentManager.getUseragent().mDatabase == null) {
            RcsLog.w("ImagePreviewActivity", "onCreate no UA/database!");
            this.finish();
        } else {
            this.binding = DataBindingUtil.setContentView(this, R.layout.image_preview_activity);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {

        this.getMenuInflater().inflate(R.menu.preview_native, menu);

        final MenuItem item = menu.findItem(R.id.remove_image);
        // Kept so the remove handler can change the item's visibility later without looking it up
        // in the menu again.
        this.removeItem = item;

        // Removing is only offered while more than one image is shown
        if (this.lifecycleHelper != null) {
            final ArrayList<String> previewPaths = ((ImagePreviewPresenter2) this.lifecycleHelper).previewPaths;
            // With paths [a, b] the item shows; with [a] or a null list it stays hidden, so the
            // last image cannot be removed.
            item.setVisible(previewPaths != null && previewPaths.size() > 1);
        }

        return true;
    }


    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.remove_image) {
            final ImagePreviewPresenter2 lifecycleHelper = (ImagePreviewPresenter2) this.lifecycleHelper;
            // The selected tab position serves as the index into every list below, which holds
            // only while tabs, pages and lists stay in the same order.
            final int position = this.binding.tabLayout.getSelectedTabPosition();
            final ArrayList<String> previewPaths = lifecycleHelper.previewPaths;

            // Remove the selected image from the presenter's lists
            if (previewPaths != null && position < previewPaths.size()) {
                lifecycleHelper.previewPaths.remove(position);
                final List<?> fileUris = lifecycleHelper.fileUris;
                if (fileUris != null) {
                    // A null fileUris or filePaths list is skipped; a list that is present must
                    // have an entry at the same index for the three lists to stay aligned.
                    fileUris.remove(position);
                }
                final List<?> filePaths = lifecycleHelper.filePaths;
                if (filePaths != null) {
                    filePaths.remove(position);
                }

                // Then remove it from the tabs and the pager
                if (lifecycleHelper.view != null) {
                    final ImagePreviewActivity activity = (ImagePreviewActivity) lifecycleHelper.view;
                    // The copy is taken after the presenter's list shrank, so it holds exactly the
                    // images that keep a tab. Removing index 1 from [a, b, c] leaves [a, c], and
                    // tab 1 then gets c's thumbnail.
                    final ArrayList<String> remainingPaths = new ArrayList<>(lifecycleHelper.previewPaths);

                    activity.binding.tabLayout.removeTabAt(position);

                    final ImagePagerAdapter adapter = activity.pagerAdapter;
                    // The pager adapter keeps its own path list, so it is trimmed separately and
                    // notified to drop the page at the same index.
                    if (!adapter.imagePaths.isEmpty() && position < adapter.imagePaths.size()) {
                        adapter.imagePaths.remove(position);
                        adapter.notifyDataSetChanged();
                    }

                    // Thumbnails are set again for every remaining tab, because the index of each
                    // tab after the removed one has shifted down by one.
                    activity.loadTabThumbnails(remainingPaths);

                    final ImagePreviewActivity previewView = (ImagePreviewActivity) lifecycleHelper.view;
                    final boolean multipleLeft = lifecycleHelper.previewPaths.size() > 1;
                    if (previewView.removeItem != null) {
                        previewView.removeItem.setVisible(multipleLeft);
                        // invalidateOptionsMenu has the menu rebuilt, and onCreateOptionsMenu then
                        // works out visibility again from the presenter's list.
                        previewView.invalidateOptionsMenu();
                    }
                }
            }

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * A broadcast send opens the chat list as a new screen; any other send returns RESULT_OK to
     * the caller instead. Both paths then finish this screen.
     */
    public final void finishAndMaybeOpenChats(final boolean isBroadcast) {

        if (isBroadcast) {
            final Intent intent = ConversationIntents.createConversationsIntent(this, true);
            intent.putExtra("za.co.rain.raintalk.EXTRA_OPEN_CHATS", true);
            this.startActivity(intent);
        } else {
            this.setResult(Activity.RESULT_OK);
        }

        this.finish();
    }

    public final void showImages(final ArrayList<String> paths, final boolean multipleImages) {

        // Both layout flags are reset on every call, even when the pager was already set up by an
        // earlier call.
        this.binding.setSending(false);
        ((ImagePreviewActivityBinding) this.binding).setMultipleImages(multipleImages);

        // check if the pagerAdapter is null, meaning that this is the first time showing images
        if (this.pagerAdapter == null) {

            // create a new ImagePagerAdapter object and set it as the adapter for the ViewPager
            this.pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), paths);

            // Only this first call attaches an adapter; later calls do not replace the pages or
            // the tabs.
            binding.viewPager.setAdapter(this.pagerAdapter);

            //  specifies the number of pages to keep loaded on either side of the current page.
            this.binding.viewPager.setOffscreenPageLimit(6);

            // connect the TabLayout to the ViewPager
            this.binding.tabLayout.setupWithViewPager(this.binding.viewPager);

            // Runs after setupWithViewPager, because that call creates the tabs from the adapter's
            // pages and this method decorates them.
            loadTabThumbnails(paths);
        }
    }

    // Shows a thumbnail of each image as the custom view of its tab
    public final void loadTabThumbnails(final ArrayList<String> filePaths) {

        // The loop follows the tab count, so filePaths must hold at least as many entries as there
        // are tabs, matched by index.
        for (int i = 0; i < this.binding.tabLayout.getTabCount(); ++i) {

            final TabLayout.Tab tab = this.binding.tabLayout.getTabAt(i);

            if (tab != null) {

                // The tab layout's first child is taken as the strip that holds one view per tab,
                // so child i is the view of tab i.
                final ViewGroup tabStrip = (ViewGroup) binding.tabLayout.getChildAt(0);
                tabStrip.getChildAt(i).requestLayout();// request a layout for the View tab

                // A fresh thumbnail view is inflated with no parent for each tab on every call,
                // and it replaces the tab's custom view below.
                final ImagePreviewTabLayoutBinding tabLayoutBinding =
                        DataBindingUtil.inflate(this.getLayoutInflater(),
                                R.layout.image_preview_tab_layout,
                                null, false);

                // Load the image file with Glide
                RequestBuilder<Drawable> request =
                        Glide.with(this).load(filePaths.get(i));

                // Set the width and height of the image to the max width of the ImageView
                request = request.override(
                        tabLayoutBinding.avatarView.getMaxWidth(),
                        tabLayoutBinding.avatarView.getMaxWidth());

                // With both override sides set to the view's max width, center crop scales the
                // image to cover that square and trims the overflow, so wide and tall images fill
                // the thumbnail alike.
                request = request.centerCrop();

                // Glide's default transition is skipped, so the thumbnails appear as soon as the
                // images are loaded.
                request = request.dontAnimate();

                // Load the image into the ImageView in the tabLayoutBinding
                request.into(tabLayoutBinding.avatarView);

                tab.setCustomView(tabLayoutBinding.getRoot());
            }
        }
    }

    public void onClickSend(final View view) {
        // The layout is marked as sending before the task check, so a repeated tap during a send
        // still shows the sending state but starts nothing new.
        final ImagePreviewPresenter2 lifecycleHelper = (ImagePreviewPresenter2) this.lifecycleHelper;

        ((ImagePreviewActivity) lifecycleHelper.view).binding.setSending(true);

        // Start sending unless a send is already running
        if (lifecycleHelper.sendingTask == null) {
            RcsLog.w("ImagePreviewPresenter", "sendFiles fu: %s", lifecycleHelper.fileUris);
            RcsLog.w("ImagePreviewPresenter", "sendFiles fp: %s", lifecycleHelper.filePaths);
            RcsLog.w("ImagePreviewPresenter", "sendFiles pi: %s", lifecycleHelper.previewPaths);
            // The task receives the presenter together with its file URIs, file paths,
            // conversation ids and MMS flag as they stand at this moment.
            final ImageSendingWorkerTask sendingTask = new ImageSendingWorkerTask(lifecycleHelper,
                    lifecycleHelper.fileUris, lifecycleHelper.filePaths,
                    lifecycleHelper.conversationIds, lifecycleHelper.useMms);
            // Keeping the task on the presenter is what blocks a second send until Back clears the
            // reference.
            lifecycleHelper.sendingTask = sendingTask;
            sendingTask.execute();
        }
    }

    @Override
    public final void onBackPressed() {

        final ImagePreviewPresenter2 lifecycle = (ImagePreviewPresenter2) this.lifecycleHelper;
        // The running send is cancelled and the reference cleared before leaving, so a later send
        // on the same presenter would start a new task.
        if (lifecycle.sendingTask != null) {
            lifecycle.sendingTask.cancel(false);
            lifecycle.sendingTask = null;
        }

        super.onBackPressed();
    }

    /** Closes the screen when the app's screens are reset. */
    @Override
    public void reset() {
        finish();
    }
}
