/*
 * Reacts to tutorial pager scrolling in one of two modes, fixed by the constructor. With a
 * TutorialActivity, it tracks the last page and scroll state, updates the next button's text when
 * the page changes, and animates only the settled current page's items. With a weakly held
 * TabLayout, it keeps the tab strip's indicator and selection in step with the pager.
 */
package app.setup;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.daldenia.vm.application.setupwizard.TutorialActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.tabs.pages.PageItem;
import androidx.viewpager.widget.ViewPager;

public final class TutorialPageListener implements ViewPager.OnPageChangeListener {

    /**
     * In the activity mode these are the last page seen and the last scroll state. In the tab
     * mode, position is the newest scroll state and scrollState is the one before it.
     */
    public int position, scrollState;
    public final int mode;
    public final Object target;

    public TutorialPageListener(TutorialActivity activity) {
        super();
        mode = 0;
        target = activity;
        scrollState = 0;
        // Starting at -1 makes the first onPageScrolled call always count as a page change.
        position = -1;
    }

    private void resetPending(int index)
    {
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {
        switch (mode) {

            case 0:
            {
                // Repeated states are ignored. Each real change reruns animateCurrentPage, so
                // items show once scrolling settles to 0 and hide while it is 1 or 2.
                if (state == this.scrollState)
                    return;

                this.scrollState = state;
                animateCurrentPage();

                break;
            }
            default:
            {
                this.scrollState = this.position;
                this.position = state;
                break;
            }
        }
    }

    @Override
    public final void onPageScrolled(int page, float offset, int offsetPixels) {
        switch (mode) {

            case 0:
            {
                TutorialActivity activity = ((TutorialActivity) this.target);
                if (this.position == page)
                    return;

                activity.viewPager.getCurrentItem();
                this.position = page;

                int last = activity.getPageCount();
                int res_id;

                // The last page gets a different next-button text id from every other page.
                if (page == (last - 1))
                    res_id = 2131886607;
                else
                    res_id = 2131886600;

                activity.nextButtonTextId = res_id;
                activity.updateNextButton();
                animateCurrentPage();

                break;
            }
            default:
            {
                TabLayout layout = (TabLayout) ((WeakReference) this.target).get();
                if (layout == null) {
                    return;
                }
                else {
	                // ViewPager states are 0 for idle, 1 for dragging and 2 for settling. The text
	                // updates unless the pager is settling after anything but a drag, and the
	                // indicator moves unless it is settling straight from idle.
	                layout.setScrollPosition(page, offset, (this.position != 2 || this.scrollState == 1), (this.position != 2 || this.scrollState != 0));

	                break;
                }
            }
        }
    }

    @Override
    public final void onPageSelected(int page)
    {
        switch (mode) {

            case 0:
            {
                break;
            }
            default:
            {
                TabLayout layout = (TabLayout) ((WeakReference) target).get();
                if (layout != null) {
                    // A tab is chosen only when it exists and differs from the selected one. The
                    // indicator moves only when the pager is idle, or has gone straight from idle
                    // to settling.
                    if (layout.getSelectedTabPosition() != page && page < layout.getTabCount()) {
                        boolean updateIndicator = true;
                        if (this.position != 0 && (this.position != 2 || this.scrollState != 0)) {
                            updateIndicator = false;
                        }
                        layout.selectTab(layout.getTabAt(page), updateIndicator);
                        break;
                    }
                }
                break;
            }
        }
    }


    public void animateCurrentPage()
    {
        final TutorialActivity activity = (TutorialActivity) this.target;
        if (activity.simpleMode)
            return; // No animations in simple mode

        final ArrayList holders = activity.pageAdapter.items;

        // Items show only when the pager rests on the last scrolled page. For example, at rest on
        // page 1, page 1's items become visible and start animating while every other page's items
        // are hidden.
        if (this.position == activity.viewPager.getCurrentItem() && this.scrollState == 0) {

            for (int i = 0; i < holders.size(); i++) {

                TutorialFragment tutorial_frag = (TutorialFragment) ((PageItem) holders.get(i)).fragment;
                if (i == this.position) // show current animations
                {
                    for (TutorialItemAnimation itemAnim: tutorial_frag.itemAnimations)
                    {
                        itemAnim.view.setVisibility(View.VISIBLE);
                        if (itemAnim.animation != null)
                            itemAnim.view.startAnimation(itemAnim.animation);
                    }
                } else {
                    tutorial_frag.hideItems();
                }
            }
        } else {
            for(Object holder: holders) {
                TutorialFragment tutorial_frag = (TutorialFragment) ((PageItem) holder).fragment;
                tutorial_frag.hideItems();
            }
        }
    }

    public TutorialPageListener(TabLayout layout) {
        mode = 1;
        target = new WeakReference<>(layout);
    }
}
