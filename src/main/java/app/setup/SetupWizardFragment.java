/*
 * Presents the credential setup page, with username, password and nickname fields and an optional
 * export-settings entry. Each reset leaves fullscreen mode. If a page is set, it then tints
 * several views and attaches SetupClickListener instances with action codes 0 to 3 to four
 * controls. It also prefills the nickname with the device name. The export entry appears only when
 * the page's second button carries an intent. getFieldText reads an edit text by id for the
 * listener's submit step.
 */
package app.setup;

import com.daldenia.vm.application.R;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;

import java.util.WeakHashMap;

import app.common.ButtonConfig;
import compat.ViewCache;
import app.ui.view.ViewCompatUtils;
import app.compat.ReceiverRegistry;

public class SetupWizardFragment extends BaseFragment {

    public View rootView;
    public boolean isPasswordHidden = true;

    @Override
    public final int getLayoutId() { return R.layout.fragment_setup_wizard; }

    @Override
    public final void resetView() {
        super.resetView();

        // Leave fullscreen mode
        clearLowProfileUi();

        // Without a page nothing is wired, and the views keep whatever listeners and text they had
        // before.
        if (pendingPage == null) {
          return;
        }

        // Set tints for the edit text widgets and buttons
        ColorStateList tintList = ReceiverRegistry.getColorStateList(requireContext(), R.color.color_setup_wizard_edit_text_tint);

        WeakHashMap viewCache = ViewCache.views;
        ViewCompatUtils.setTintList(rootView.findViewById(R.id.setupWizardFragment_otpEditText), tintList);

        tintList = ReceiverRegistry.getColorStateList(requireContext(), R.color.color_setup_wizard_fragment_name_edit_text);
        ViewCompatUtils.setTintList(rootView.findViewById(2131362600), tintList);

        tintList = ReceiverRegistry.getColorStateList(requireContext(), R.color.color_setup_wizard_fragment_button_show_pass);
        ViewCompatUtils.setTintList(rootView.findViewById(2131362598), tintList);

        tintList = ReceiverRegistry.getColorStateList(requireContext(), R.color.color_setup_wizard_fragment_adv_container_icon);
        // This view gets a tint here and the action 3 click listener below.
        ViewCompatUtils.setTintList(rootView.findViewById(2131362606), tintList);


        // Set click listeners to buttons
        AppCompatImageButton hidePasswordButton =
                (AppCompatImageButton) rootView.findViewById(R.id.setupWizardFragment_hidePassImageButton);
        // Listeners are created anew on every reset; setOnClickListener replaces the previous one,
        // so repeated resumes do not stack handlers.
        hidePasswordButton.setOnClickListener(new SetupClickListener(this, 0));

        // Set click listeners to buttons
        AppCompatImageButton showPasswordButton =
                (AppCompatImageButton) rootView.findViewById(R.id.setupWizardFragment_showPassImageButton);
        showPasswordButton.setOnClickListener(new SetupClickListener(this, 1));

        View exportSettingsButton = rootView.findViewById(R.id.setupWizardFragment_settingsContainer);
        ButtonConfig buttonConfig = pendingPage.secondButton;
        // Checking the intent here lets action 2 cast and launch it without its own null test.
        if (buttonConfig != null && (Intent) buttonConfig.intent != null) {
            // Only if there is an intent configured to be launched
            exportSettingsButton.setVisibility(View.VISIBLE);
            exportSettingsButton.setOnClickListener(new SetupClickListener(this, 2));
        } else {
            // GONE rather than INVISIBLE, so the entry takes no layout space.
            exportSettingsButton.setVisibility(View.GONE);
        }

        View activateButton = rootView.findViewById(2131362606);
        activateButton.setOnClickListener(new SetupClickListener(this, 3));

        AppCompatEditText nickName = (AppCompatEditText) rootView.findViewById(R.id.setupWizardFragment_nickNameEditText);
        // For example, MANUFACTURER "M" and MODEL "X1" give "M X1"; %1s and %2s only set a minimum
        // width, so nothing is cut at this step.
        String deviceName = String.format("%1s %2s", Build.MANUFACTURER, Build.MODEL);

        // Trim the device name to 30 characters
        if (deviceName.length() > 30) {
            // A longer name keeps its first 30 characters, so a 34-character name loses its last
            // 4.
            deviceName = deviceName.substring(0, 30);
        }

        // The prefill replaces whatever the user typed each time the page resets, such as on
        // resume.
        nickName.setText(deviceName);
        nickName.setSelection(deviceName.length());

    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        rootView = view;
        // rootView must be set before resetView, which looks up every view through it.
        resetView();
    }

    public final String getFieldText(int viewId) {
        AppCompatEditText field = (AppCompatEditText) rootView.findViewById(viewId);

        // Returns null when the id is not in the layout or the text is null, and the listener's
        // TextUtils.isEmpty check treats null as empty.
        if (field != null && field.getText() != null) {
            return field.getText().toString();
        } else {
            return null;
        }
    }
}
