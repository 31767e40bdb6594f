/*
 * Base for paged, tab-style screens built on BaseActivity. addPageItem appends a fragment as a
 * page and, once the pager is ready, rebinds the adapter and refreshes tabs, title, indicator and
 * actions. finish is held back 2000 ms while the user agent is not configured, after which
 * TaskRunnable calls back in through finishImmediately.
 */
package app.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.daldenia.vm.application.engine.services.SettingsStatusService;

import java.util.ArrayList;

import app.engine.Controllable;
import app.engine.UserAgentManager;
import app.tabs.BaseActivity;
import app.base.BaseFragment;
import app.tabs.pages.PageAdapter;
import app.tabs.pages.PageItem;
import app.tabs.pages.PageItemBuilder;

public abstract class PagerActivity extends BaseActivity implements Controllable {

    /**
     * Goes straight to the platform finish, skipping the configured check in finish so the delayed
     * call cannot post itself again.
     */
    public static void finishImmediately(PagerActivity activity) {
        activity.superFinish();
    }

    public final void addPageItem(BaseFragment baseFragment) {
        var pageItemBuilder = new PageItemBuilder();
        pageItemBuilder.colorRes = 2131100008;
        pageItemBuilder.selectedColorRes = 2131100009;
        pageItemBuilder.fragment = baseFragment;
        var pageItem = new PageItem(pageItemBuilder);
        PageAdapter pageAdapter = this.pageAdapter;
        ArrayList arrayList = pageAdapter.items;
        boolean modified = false;
        // A page equal to one already listed is skipped, and the pager is rebuilt only when the
        // add really changed the list.
        if (!arrayList.contains(pageItem)) {
            modified = arrayList.add(pageItem);
            if (modified) {
                pageAdapter.notifyChanged();
            }
        }
        if (modified && this.pagerReady) {
            // The current page index is saved before the adapter is set again and restored right
            // after.
            int position = currentPage;
            this.viewPager.setAdapter(this.pageAdapter);
            this.viewPager.setCurrentItem(position);
            if (!this.isRefreshSuspended()) {
                refreshTabs();
                // Layout mode 2 gets one mode icon; any other mode gets the other.
                if (this.layoutMode == 2) {
                    this.modeButton.setImageResource(2131231111);
                } else {
                    this.modeButton.setImageResource(2131231110);
                }
                refreshTitle();
                refreshIndicator();
                refreshActions();
            }
        }
    }

    @Override
    public final boolean isReady() {
        return true;
    }

    @Override
    public final void finish() {
        // Without a configured user agent the close waits 2000 ms on a Handler bound to this
        // thread. Each call made meanwhile posts another delayed finish.
        if (!UserAgentManager.isUseragentConfigured()) {
            new Handler().postDelayed(new TaskRunnable(0, this), 2000L);
        } else {
            super.finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        getLocalClassName();
        super.onCreate(bundle);
        // Paged screens stop the status service that BaseAppActivity screens start on resume when
        // it is needed.
        stopService(new Intent(this, SettingsStatusService.class));
        modeButton.setVisibility(View.INVISIBLE);
        actionButton.setVisibility(View.INVISIBLE);
    }

    private void superFinish() {
        super.finish();
    }
}
