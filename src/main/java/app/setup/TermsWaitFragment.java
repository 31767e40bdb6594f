/*
 * Shows a splash-style wait page while the terms are fetched. Each redraw checks that pendingPage
 * is a WAITING_TERMS_AND_CONDITIONS page, then shows its title and image. It schedules the page's
 * timeout action after ten seconds and a ViewActionRunnable after two. It also asks
 * TermsRepository to load, passing a ContentCommitCallback bound to this fragment. onPause removes
 * only the timeout action from the handler.
 */
package app.setup;

import com.daldenia.vm.application.R;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.inapp.ContentCommitCallback;
import app.inapp.ViewActionRunnable;
import app.terms.TermsRepository;
import app.ui.color.ColorUtils;

import com.daldenia.rcssdk.RcsLog;

public class TermsWaitFragment extends BaseFragment {

	public View rootView;

	public boolean isResumed;
	public boolean isPaused;

	@Override
	public final int getLayoutId() {
		return R.layout.fragment_setupwizard_terms_wait;
	}

	@Override
	public final void onViewCreated(final View view, final Bundle savedInstanceState) {
		rootView = view;
		resetView();
	}

	@Override
	public final void resetView() {
		super.resetView();

		clearLowProfileUi();
		hideKeyboard();
	
		if (pendingPage == null) {
			return;
		}

		if (pendingPage.mode != PageMode.WAITING_TERMS_AND_CONDITIONS) {
			RcsLog.e("SetupWizardTCWaitFrag", "refreshPage wrong mode %s", pendingPage.mode);
			return;
		}
		
		// Set/hide title
		final TextView titleTextView = rootView.findViewById(R.id.title_textview);
		if (!TextUtils.isEmpty(pendingPage.title)) {
			titleTextView.setTextColor(ColorUtils.getColor(requireContext(), R.color.login_title_splash));
			titleTextView.setVisibility(View.VISIBLE);
			titleTextView.setText(pendingPage.toSpannable(pendingPage.title));
		} else {
			titleTextView.setVisibility(View.GONE);
		}
		
		// Show image
		final ImageView imageView = rootView.findViewById(R.id.image_splash);
		// With imageResId 0, the image view keeps whatever visibility it already has.
		if (pendingPage.imageResId != 0) {
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageResource(pendingPage.imageResId);
		}
		
		// Schedule the page's timeout action
		if(pendingPage.timeoutAction != null) {
			// The wait here is ten seconds, against two seconds on the other wait pages.
			handler.postDelayed(pendingPage.timeoutAction, 10000L);
		}
		
		handler.postDelayed(new ViewActionRunnable(19, this), 2000);
		
		TermsRepository repo = TermsRepository.getInstance();
		repo.load(new ContentCommitCallback(10, this));
	}
	
	@Override
	public final void onPause() {
		super.onPause();
		if (pendingPage != null && pendingPage.timeoutAction != null) {
			// Removing by the same Runnable instance cancels the posting made in resetView,
			// provided pendingPage has not changed since then.
			handler.removeCallbacks(pendingPage.timeoutAction);
		}
	}
}
