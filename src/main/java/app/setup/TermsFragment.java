/*
 * Shows the terms-and-conditions page. Each redraw hides the root view, checks that pendingPage is
 * a TERMS_AND_CONDITIONS page, reads the stored HTML from TermsRepository under
 * "terms_and_conditions" and loads it into a WebView as base64 data. The view becomes visible only
 * after a matching page is found, so a missing page or one with the wrong mode leaves it
 * invisible. The back button gets an ActionClickListener bound to this fragment.
 */
package app.setup;

import com.daldenia.vm.application.R;

import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;

import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import app.inapp.ActionClickListener;
import app.terms.TermsRepository;

import com.daldenia.rcssdk.RcsLog;


public class TermsFragment extends BaseFragment {

	public View rootView;

	@Override
	public final int getLayoutId() {
		return R.layout.fragment_setupwizard_terms;
	}

	@Override
	public final void onViewCreated(final View view, final Bundle savedInstanceState) {
		rootView = view;
		resetView();
	}

	@Override
	public final void resetView() {
		super.resetView();
		
		hideKeyboard();

		rootView.setVisibility(View.INVISIBLE);

		if (pendingPage == null) {
			return;
		}

		if (pendingPage.mode != PageMode.TERMS_AND_CONDITIONS) {
			RcsLog.e("SetupWizardTCFragment", "refreshPage wrong mode %s", pendingPage.mode);
			return;
		}
		
		TermsRepository repo = TermsRepository.getInstance();
		// Nothing here loads the content; the text is only read from the repository's map, which
		// TermsWaitFragment asks to load. html must be non-null at this point.
		String html = repo.contents.get("terms_and_conditions");
		
		rootView.setVisibility(View.VISIBLE);
		
		// Encode the HTML so it can be loaded as base64 data.
		String encodedHtml = Base64.encodeToString(html.getBytes(), Base64.NO_PADDING);
		
		final WebView term_de = rootView.findViewById(R.id.wv_terms);
		
		 // Forced dark is applied only in night mode, through the framework setting or the WebView
		 // support library (WebSettingsCompat).
		 if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK) && (getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK) == android.content.res.Configuration.UI_MODE_NIGHT_YES) {
            WebSettingsCompat.setForceDark(term_de.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
        }
		
		term_de.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// Base64 data spares loadData from having to escape characters such as # and %.
		term_de.loadData(encodedHtml, "text/html", "base64");

		rootView.findViewById(R.id.button_back).setOnClickListener(new ActionClickListener(15, this));
	}
}
