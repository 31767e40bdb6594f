/*
 * Builds a pager of the permission and device-settings pages the app still needs, or skips ahead
 * when nothing is missing. onCreate sets four flags (power exemption, data saver, roaming, OEM
 * quirks) from live checks. It ORs in the values saved by onSaveInstanceState, so a page requested
 * before recreation stays requested. Pages are then added in a fixed order: role request,
 * permissions, data restriction, roaming, then one page per OEM quirk. An intent flag replaces all
 * of this with a single settings page.
 */
package com.daldenia.vm.application.setupwizard;

import com.daldenia.vm.application.R;

import app.setup.PermissionListFragment;
import app.setup.PermissionOemFragment;
import app.setup.SettingsStepFragment;
import app.setup.RoleRequestFragment;
import app.setup.PermissionRequestFragment;
import app.setup.DataRoamingFragment;
import app.setup.SimpleSettingsFragment;
import app.setup.DataRestrictionFragment;

import app.setup2.OemQuirks;
import app.setup2.PermissionChecker;

import android.os.Build;
import android.os.Bundle;

import com.daldenia.vm.application.utils.OemSettings$Quirk;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.ui.base.PagerActivity;

import app.rcs.ApplicationSettings;
import app.rcs.ConfigUtils;

import app.engine.AppModel;

public class PermissionActivity extends PagerActivity {
    public boolean hasDataSaver = false;
    public boolean hasOem = false;
    public boolean hasPower = false;
    public boolean hasRoaming = false;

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
        getIntent().hasExtra("za.co.rain.raintalk.PermissionActivity_KEY_WRITE_SETTINGS_PAGE_ONLY");
        // Write-settings mode returns early, so the four flags keep their defaults and are never
        // computed.
        if (getIntent().getBooleanExtra("za.co.rain.raintalk.PermissionActivity_KEY_WRITE_SETTINGS_PAGE_ONLY", false)) {
            addPageItem(new SimpleSettingsFragment());
            return;
        }
        // Starting from false means only the saved bundle can turn a flag on before the live
        // checks run.
        this.hasPower = false;
        this.hasDataSaver = false;
        this.hasRoaming = false;
        this.hasOem = false;
        if (bundle != null) {
            this.hasDataSaver = bundle.getBoolean("PermissionActivity_KEY_HAS_DATASAVER", false);
            this.hasRoaming = bundle.getBoolean("PermissionActivity_KEY_HAS_ROAMING", false);
            this.hasPower = bundle.getBoolean("PermissionActivity_KEY_HAS_POWER", false);
            this.hasOem = bundle.getBoolean("PermissionActivity_KEY_HAS_OEM", false);
        }

        HashMap g = PermissionChecker.getMissingByGroup();
        // Each page stays requested if it was already requested before the state was saved
        this.hasPower = !PermissionChecker.hasPowerExemption() || this.hasPower;
        // The data saver page needs the config slide enabled. It then shows if restriction was
        // ever enabled, if background data is blocked, or if the slide has not been shown yet
        // while restriction is enabled in config. The slide-shown default is true except on first
        // install, so with no stored value that last branch is off after an upgrade.
        this.hasDataSaver = ConfigUtils.getConfigResources().getBoolean(R.bool.showDataRestrictionSlide) && (ApplicationSettings.getBooleanSetting("dataRestrictionWasEnabled", false) || !PermissionChecker.isBackgroundDataAllowed() || (!ApplicationSettings.getBooleanSetting("dataRestrictionSlideShown", !ApplicationSettings.isAppFirstInstall()) && ConfigUtils.getConfigResources().getBoolean(R.bool.enableDataRestriction))) || this.hasDataSaver;
        this.hasRoaming = !PermissionChecker.isRoamingAllowed() || this.hasRoaming;
        // OEM pages are offered only before the wizard has been shown once, and only if quirks
        // exist.
        this.hasOem = !ApplicationSettings.isPermissionWizardShown() && !OemQuirks.quirks.isEmpty() || this.hasOem;
        // After the first run, the user's don't-ask choices override even a flag restored as true.
        if (ApplicationSettings.isPermissionWizardShown()) {
            if (ApplicationSettings.getBooleanSetting("SettingsDataRoamingDontAsk", false)) {
                this.hasRoaming = false;
            }

            if (ApplicationSettings.getBooleanSetting("SettingsDataSaverDontAsk", false)) {
                this.hasDataSaver = false;
            }
        }
        // The role condition is repeated here, so a missing role on its own is enough to build the
        // wizard.
        if (g.size() != 0 || this.hasPower || this.hasDataSaver || this.hasRoaming || this.hasOem || (Build.VERSION.SDK_INT >= 29 && PermissionChecker.isRoleAvailable() && !PermissionChecker.isRoleHeld())) {
            if (Build.VERSION.SDK_INT >= 29 && PermissionChecker.isRoleAvailable() && !PermissionChecker.isRoleHeld()) {
                addPageItem(new RoleRequestFragment());
            }
            // With runtime permissions enabled, one list page covers both permissions and the
            // power exemption. Otherwise there is one request page per permission group, plus a
            // separate settings page for power.
            if (getResources().getBoolean(R.bool.requestRuntimePermissions)) {
                if (PermissionChecker.getMissingRuntimePermissions() != null || this.hasPower) {
                    addPageItem(new PermissionListFragment());
                }
            } else {
                for (Object next : g.keySet()) {
                    List list = (List) g.get(next);
                    // A null group list fails here with a NullPointerException instead of
                    // producing an empty page.
                    Objects.requireNonNull(list);
                    String[] strArr = new String[list.size()];

                    for (int i = 0; i < list.size(); i++) {
                        // Example: a group with two checker entries yields a two-element array of
                        // their permission strings, passed along with the group key as the
                        // category.
                        strArr[i] = ((PermissionChecker) list.get(i)).permission;
                    }

                    PermissionRequestFragment permissionRequestFragment = new PermissionRequestFragment();
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("PermissionRequestFragment_CATEGORY", (String) next);
                    bundle2.putStringArray("PermissionRequestFragment_PERMISSIONS", strArr);
                    permissionRequestFragment.setArguments(bundle2);
                    addPageItem(permissionRequestFragment);
                }
                if (this.hasPower) {
                    addPageItem(new SettingsStepFragment());
                }
            }

            if (this.hasDataSaver) {
                addPageItem(new DataRestrictionFragment());
            }
            if (this.hasRoaming) {
                addPageItem(new DataRoamingFragment());
            }
            if (this.hasOem) {
                Iterator it = OemQuirks.quirks.iterator();
                while (it.hasNext()) {
                    OemSettings$Quirk oemSettings$Quirk = (OemSettings$Quirk) it.next();
                    Bundle bundle3 = new Bundle();
                    bundle3.putParcelable("PermissionOemFragment_KEY_QUIRK", oemSettings$Quirk);
                    PermissionOemFragment permissionOemFragment = new PermissionOemFragment();
                    permissionOemFragment.setArguments(bundle3);
                    addPageItem(permissionOemFragment);
                }
            }
            return;
        }
        // Nothing is needed, so no pages are added and the pager is asked to move one past the
        // current page.
        goToPage(this.viewPager.getCurrentItem() + 1);
    }


    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putBoolean("PermissionActivity_KEY_HAS_DATASAVER", this.hasDataSaver);
        bundle.putBoolean("PermissionActivity_KEY_HAS_ROAMING", this.hasRoaming);
        bundle.putBoolean("PermissionActivity_KEY_HAS_POWER", this.hasPower);
        bundle.putBoolean("PermissionActivity_KEY_HAS_OEM", this.hasOem);
    }
}
