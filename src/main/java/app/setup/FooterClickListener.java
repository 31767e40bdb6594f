/*
 * Routes clicks for the setup controller by action code. Action 0 opens CountryPickerActivity with
 * request code 1 and passes the clicked view's tag as the current region when one is set. Any
 * other code treats the view as one of two extra action buttons. It publishes the controller's
 * extras to ContactUtils.metaData and then runs the page's third or fourth button with action 4 or
 * 5.
 */
package app.setup;

import android.content.Intent;
import android.view.View;

import com.daldenia.rcssdk.RcsLog;
import com.daldenia.vm.application.setupwizard.CountryPickerActivity;

import maps.ContactUtils;

public final class FooterClickListener implements View.OnClickListener {
    public final SetupWizardMainFragment controller;
    public final int action;

    public FooterClickListener(SetupWizardMainFragment controller, int action) {
        this.action = action;
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                // The tag must be a String or null; any other type throws ClassCastException.
                String region = (String) v.getTag();
                Intent intent = new Intent(this.controller.getContext(), CountryPickerActivity.class);
                if (region != null) {
                    intent.putExtra("current_region", region);
                }
                this.controller.startActivityForResult(intent, 1);
                break;
            default:
                SetupWizardMainFragment controller = this.controller;
                // Without a page there are no button configs to run, so the click is only logged.
                if (controller.pendingPage == null) {
                    RcsLog.e("SetupWizardMainFragment", "onClick - action button page is null");
                    return;
                } else if (v.getId() == 2131361846) {
                    // metaData is assigned before performButtonAction, the same order
                    // ClickDispatcher uses for the first two buttons.
                    ContactUtils.metaData = controller.extras;
                    controller.performButtonAction(4, controller.pendingPage.thirdButton);
                    return;
                } else if (v.getId() == 2131361847) {
                    ContactUtils.metaData = controller.extras;
                    controller.performButtonAction(5, controller.pendingPage.fourthButton);
                    return;
                } else {
                    RcsLog.e("SetupWizardMainFragment", "onClick - unknown action button!");
                    return;
                }
        }
    }
}
