package app.setup;

import com.daldenia.vm.application.R;

import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.g0_2;

import app.boundary.BoundaryCasts;
import app.inapp.ActionClickListener;
import app.terms.TermsRepository;
import app.web.WebFeatures;
import app.webcompat.FeatureFlags;
import app.webcompat.WebViewGlue;

import com.daldenia.rcssdk.RcsLog;

import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;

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

	/**
	 * The view stays invisible until the page is known to be a terms page, so a wrong mode or a
	 * missing page shows nothing.
	 */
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
		// The terms text must already be in the repository; the getBytes call fails if it is
		// missing.
		String html = repo.contents.get("terms_and_conditions");
		
		rootView.setVisibility(View.VISIBLE);
		
		// Encode the HTML so it can be loaded as base64 data.
		String encodedHtml = Base64.encodeToString(html.getBytes(), Base64.NO_PADDING);
		
		final WebView term_de = rootView.findViewById(R.id.wv_terms);
		
		 // Forced dark is applied only in night mode. It uses the framework setting where possible
		 // and the WebView support interface otherwise. If neither supports it, an exception is
		 // thrown, even though the feature check passed.
		 if (WebFeatures.isFeatureSupported("FORCE_DARK") && (getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK) == android.content.res.Configuration.UI_MODE_NIGHT_YES) {
            if (FeatureFlags.FORCE_DARK.isSupportedByFramework()) {
                g0_2.m(term_de.getSettings());
			} else if (FeatureFlags.FORCE_DARK.isSupportedByWebView()) {
				((WebSettingsBoundaryInterface) BoundaryCasts.cast(WebSettingsBoundaryInterface.class,
						((WebkitToCompatConverterBoundaryInterface) WebViewGlue.instance.converter).convertSettings(term_de.getSettings())))
						.setForceDark(2);
			} else {
				throw new UnsupportedOperationException(
						"This method is not supported by the current version of the framework and the current WebView APK");
			}
        }
		
		term_de.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// The HTML is passed as base64, so characters such as '#' or '%' in it are not read as URL
		// syntax.
		term_de.loadData(encodedHtml, "text/html", "base64");

		rootView.findViewById(R.id.button_back).setOnClickListener(new ActionClickListener(15, this));
	}
}
