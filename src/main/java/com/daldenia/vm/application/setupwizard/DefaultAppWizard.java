/*
 * Pager wizard that asks the user to make the app the default messaging app, the default phone
 * app, or both. Each page is added only when the launching intent asks for it and the current
 * state still needs it. With no pages, it moves one past the current page. onWizardResult maps a
 * -1 result to 0 for AppModel and any other result to -1.
 */
package com.daldenia.vm.application.setupwizard;

import app.setup.DefaultDialerFragment;
import app.setup.DefaultMessagingFragment;

import app.setup2.PermissionChecker;

import android.os.Bundle;

import com.daldenia.rcssdk.RcsLog;

import app.messaging.NativeMessaging;

import app.ui.base.PagerActivity;

import app.rcs.ConfigUtils;
import app.rcs.ProfileUtils;

import app.engine.AppModel;
import app.engine.DialerEngine;

public class DefaultAppWizard extends PagerActivity {

    @Override
    public final void onWizardResult(int i) {
        if (i == -1) {
            AppModel.handleUiResult(0);
        } else {
            AppModel.handleUiResult(-1);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.slideShowMode = false;


        initPager();
        boolean booleanExtra = getIntent().getBooleanExtra("za.co.rain.raintalk.DefaultAppWizard_KEY_SHOW_DEFAULT_PHONE_PAGE", false);
        boolean booleanExtra2 = getIntent().getBooleanExtra("za.co.rain.raintalk.DefaultAppWizard_KEY_SHOW_DEFAULT_MESSAGING_PAGE", false);
        // The messaging page needs all four conditions: config support, a prompt that is due or
        // pending, the role or default SMS package not yet held, and the intent flag.
        if (ConfigUtils.supportsDefaultMessagingApp() && (ProfileUtils.shouldShowDefaultMessagingDialog() || ProfileUtils.isDefaultMsgQueryPending()) && (!PermissionChecker.hasMessagingRole() || !NativeMessaging.isDefaultSmsPackage(this, "za.co.rain.raintalk")) && booleanExtra2) {
            addPageItem(new DefaultMessagingFragment());
        }

        if (DialerEngine.isDefaultPhoneQueryRequired(this) && booleanExtra) {
            addPageItem(new DefaultDialerFragment());
        }
        if (this.pageAdapter.items.isEmpty()) {
            RcsLog.w("DefaultAppWizard", "loadPages no pages needed");
            this.goToPage(this.viewPager.getCurrentItem() + 1);
        }
    }
}
