/*
 * Keeps the setup controller's country selection in step with a country-code text field. When the
 * text changes to something new, the selected country is cleared unless the text still equals that
 * country's telephony code. The code then either applies the parsed number or resets the country
 * fields to the select-country prompt. After every edit the next button is enabled only if
 * controller.storeInput() accepts the input.
 */
package app.setup;

import com.daldenia.vm.application.R;

import android.text.Editable;
import android.view.View;

import com.daldenia.vm.application.setupwizard.CountryInfo;

import utils.TextWatcherBase;

public final class CountryCodeWatcher extends TextWatcherBase {
    public final SetupWizardMainFragment controller;
    public String lastText;

    public CountryCodeWatcher(SetupWizardMainFragment controller) {
        this.controller = controller;
        this.lastText = null;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String text = editable.toString();
        View actionButton = this.controller.rootView.findViewById(R.id.button_next);
        actionButton.setEnabled(this.controller.storeInput());
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        String text = charSequence.toString();
        // A change whose text equals the last one handled is skipped, so each distinct text is
        // processed once.
        if (text.equals(this.lastText)) {
            return;
        }
        this.lastText = text;
        CountryInfo country = this.controller.selectedCountry;
        // If the text matches the selected country's code, the selection stands; for example,
        // typing "44" while a country with code "44" is selected changes nothing.
        if (country == null || !country.telephonyCountryCode.equals(text)) {
            Integer integer;
            try {
                // Empty or non-numeric text, such as "" or "4a", fails to parse and falls through
                // to the prompt branch.
                integer = Integer.valueOf(text);
            } catch (NumberFormatException exception) {
                integer = null;
            }
            this.controller.selectedCountry = null;
            if (integer != null) {
                this.controller.applyCountry(integer, null);
            } else {
                SetupWizardMainFragment setupWizardMainFragment = this.controller;
                setupWizardMainFragment.fillCountryFields(setupWizardMainFragment.getString(R.string.SetupWizardController_msg_select_country), null, "");
            }
        }
    }

}
