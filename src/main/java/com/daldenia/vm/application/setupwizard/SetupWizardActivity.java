/*
 * Hosts the current setup page, taken from ContactUtils.page, and shows it as a fragment, or hands
 * tutorial pages to TutorialActivity. onResume loads the page only while the page field is null;
 * onNewIntent clears it so the next resume reloads. For a shown page it sets the background and
 * the header and footer visibility, then picks a fragment by page mode. When the tutorial returns
 * with request code 2, the first button's runnable is posted on -1 and the second button's
 * otherwise. Back asks AppModel to hide the setup wizards instead of finishing.
 */
package com.daldenia.vm.application.setupwizard;

import com.daldenia.vm.application.R;

import app.setup.ImageFragment;
import app.setup.BaseFragment;
import app.setup.SetupWizardFragment;
import app.setup.PageMode;
import app.setup.PageModel;
import app.setup.TermsFragment;
import app.setup.TermsWaitFragment;
import app.setup.WaitFragment;
import app.setup.SetupWizardMainFragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.daldenia.rcssdk.RcsLog;

import app.ui.color.ColorUtils;

import maps.ContactUtils;

import app.ui.base.SecondaryActivity;

import app.engine.AppModel;

import app.common.ButtonConfig;

public class SetupWizardActivity extends SecondaryActivity {
    /**
     * Page being shown; null means it is fetched again on the next resume.
     */
    public PageModel page = null;


    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        // Request code 2 matches the tutorial launch in onResume. Other codes, and code 2 with no
        // page, go to the superclass.
        if (i == 2) {
            PageModel pageModel = this.page;
            if (pageModel != null) {
                Handler handler = this.handler;
                if (i2 != -1) {
                    ButtonConfig uiButton = pageModel.secondButton;
                    if (uiButton != null) {
                        Runnable runnable = (Runnable) uiButton.runnable;
                        if (runnable != null) {
                            // Posting defers the button action to a later message on the handler
                            // instead of running it inside this callback.
                            handler.post(runnable);
                            return;
                        }
                        return;
                    }
                    return;
                }
                ButtonConfig uiButton2 = pageModel.firstButton;
                if (uiButton2 != null) {
                    Runnable runnable2 = (Runnable) uiButton2.runnable;
                    if (runnable2 != null) {
                        handler.post(runnable2);
                        return;
                    }
                    return;
                }
                return;
            }
        }
        super.onActivityResult(i, i2, intent);
    }


    @Override
    public final void onBackPressed() {
        AppModel.hideSetupWizards();
    }


    @Override
    public final void onCreate(Bundle bundle) {
        // The translucent theme is set before super.onCreate and setContentView, so the layout is
        // inflated with it.
        setTheme(R.style.AppTheme_Translucent);
        super.onCreate(bundle);
        setContentView(R.layout.activity_setup_wizard);
    }


    @Override
    public final void onNewIntent(Intent intent) {
        // Clearing the page makes onResume read the current page again for the new intent.
        this.page = null;
        super.onNewIntent(intent);
    }


    @Override
    public final void onResume() {
        super.onResume();
        if (this.page == null) {
            PageModel pageModel = ContactUtils.page;
            this.page = pageModel;
            if (pageModel == null) {
                RcsLog.w("SetupWizardActivity", "refreshPage NULL page");
                // With no page there is nothing to show, so the activity and its task are closed.
                finishAndRemoveTask();
            } else if (pageModel.mode == PageMode.TUTORIAL) {
                Intent intent = new Intent(this, TutorialActivity.class);
                intent.setFlags(65536);
                // Request code 2 is what onActivityResult turns into a button action when the
                // tutorial returns.
                startActivityForResult(intent, 2);
            } else {
                View findViewById = findViewById(16908290);
                int i2 = this.page.tag;
                // Falls back to a plain colour when no background drawable could be applied
                boolean z = true;
                // A page tag of 0 means the page has no background of its own, so the default
                // drawable is looked up by name. getIdentifier also returns 0 when that drawable
                // is missing, which leaves the colour fallback.
                if (i2 == 0) {
                    i2 = getResources().getIdentifier("bg_setupwizard", "drawable", getPackageName());
                }
                if (i2 != 0) {
                    // A failing setBackgroundResource is logged and leaves z true, so the fallback
                    // colour is applied instead.
                    try {
                        findViewById.setBackgroundResource(i2);
                        z = false;
                    } catch (Throwable th) {
                        RcsLog.w("SetupWizardActivity", "setupBackground", th);
                    }
                }
                if (z) {
                    findViewById.setBackgroundColor(ColorUtils.getColor(this, R.color.setup_wizard_background));
                }
                View findViewById2 = findViewById(R.id.layout_wizard_header);
                // A closable page hides the header; any other page shows it.
                if (this.page.closable) {
                    findViewById2.setVisibility(View.GONE);
                } else {
                    findViewById2.setVisibility(View.VISIBLE);
                }
                View findViewById3 = findViewById(R.id.layout_wizard_footer);
                // A cancelable page hides the footer. Otherwise the footer shows only if a footer
                // logo drawable exists by name.
                if (this.page.cancelable) {
                    findViewById3.setVisibility(View.GONE);
                } else {
                    int identifier = getResources().getIdentifier("ic_wizard_footer_logo", "drawable", getPackageName());
                    ImageView imageView = (ImageView) findViewById(R.id.imageview_wizard_footer_logo);
                    if (identifier == 0) {
                        findViewById3.setVisibility(View.GONE);
                    } else {
                        findViewById3.setVisibility(View.VISIBLE);
                        imageView.setImageResource(identifier);
                    }
                }
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                Fragment baseFragment = (BaseFragment) supportFragmentManager.findFragmentById(R.id.fragment_content);
                PageMode pageMode = this.page.mode;
                // Picks the fragment for the page mode, reusing the shown one when it already fits
                if (pageMode != null) {
                    // Ordinal 0 maps to WaitFragment, 8 to 11 to their own fragments, and every
                    // other ordinal, like a null mode, to SetupWizardMainFragment. The mapping
                    // follows PageMode's declaration order, so reordering its constants changes
                    // which fragment appears.
                    int ordinal = pageMode.ordinal();
                    if (ordinal != 0) {
                        switch (ordinal) {
                            case 8:
                                if (!(baseFragment instanceof ImageFragment)) {
                                    baseFragment = new ImageFragment();
                                }
                                break;
                            case 9:
                                if (!(baseFragment instanceof SetupWizardFragment)) {
                                    baseFragment = new SetupWizardFragment();
                                }
                                break;
                            case 10:
                                if (!(baseFragment instanceof TermsWaitFragment)) {
                                    baseFragment = new TermsWaitFragment();
                                }
                                break;
                            case 11:
                                if (!(baseFragment instanceof TermsFragment)) {
                                    baseFragment = new TermsFragment();
                                }
                                break;
                            default:
                                if (!(baseFragment instanceof SetupWizardMainFragment)) {
                                    baseFragment = new SetupWizardMainFragment();
                                }
                                break;
                        }
                    } else if (!(baseFragment instanceof WaitFragment)) {
                        baseFragment = new WaitFragment();
                    }
                } else if (!(baseFragment instanceof SetupWizardMainFragment)) {
                    baseFragment = new SetupWizardMainFragment();
                }
                FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.fragment_fade_in_short, R.anim.fragment_fade_out_short, 0, 0);
                // A fragment that is already added is only shown; a new one replaces whatever is
                // in the content container.
                if (baseFragment.isAdded()) {
                    fragmentTransaction.show(baseFragment);
                } else {
                    fragmentTransaction.replace(R.id.fragment_content, baseFragment, (String) null);
                }
                // Allowing state loss lets the commit go through even after state has been saved,
                // at the cost of not restoring it later.
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

}
