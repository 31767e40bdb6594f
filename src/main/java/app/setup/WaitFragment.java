/*
 * Shows a waiting page with an optional countdown. Each redraw checks that pendingPage is a
 * WAITING page. It then either replaces any running timer with a CountdownTimer for
 * countdownMillis, or hides the timer view and posts the page's timeout action after two seconds.
 * The timer writes the remaining time once a second and clears countdownTimer when it finishes.
 * Title and message are shown as plain text and hidden when empty.
 */
package app.setup;

import com.daldenia.vm.application.R;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.daldenia.rcssdk.RcsLog;

public class WaitFragment extends BaseFragment  {
	
	public View rootView;
	/**
	 * The running timer: resetView replaces it, and both CountdownTimer.onFinish and onPause
	 * cancel it and set it to null.
	 */
	public CountDownTimer countdownTimer = null;

	@Override
	public final int getLayoutId() {
		return R.layout.fragment_setupwizard_wait_msisdn;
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

		if (pendingPage.mode != PageMode.WAITING) {
			RcsLog.e("SetupWizardWaitFragment", "refreshPage wrong mode %s", pendingPage.mode);
			return;
		}
		
		final AppCompatTextView timerTextView = rootView.findViewById(R.id.timer_textview);
		// -1 is PageModel's default and means no countdown.
		if(pendingPage.countdownMillis != -1) {
			if (countdownTimer != null) {
				// The old timer is cancelled first so that two timers never write to the same
				// view.
				countdownTimer.cancel();
				countdownTimer = null;
			}
			timerTextView.setVisibility(View.VISIBLE);
			final CountdownTimer timer = new CountdownTimer(this, pendingPage.countdownMillis);
			timer.timerView = timerTextView;
			// The initial text is set before start so the view is not blank until the first tick;
			// 90,000 ms shows as 01:30.
			timerTextView.setText(DateUtils.formatElapsedTime(pendingPage.countdownMillis / 1000));
			// start returns the timer itself, so the field holds the same instance that onFinish
			// later checks.
			countdownTimer = timer.start();
		} else {
			timerTextView.setVisibility(View.GONE);
			// Schedule the page's timeout action
			if(pendingPage.timeoutAction != null) {
				handler.postDelayed(pendingPage.timeoutAction, 2000L);
			}
		}

		final AppCompatTextView titleTextView = rootView.findViewById(2131363145);
		final AppCompatTextView contentTextView = rootView.findViewById(2131363143);

		if (TextUtils.isEmpty(pendingPage.title)) {
			titleTextView.setText("");
			titleTextView.setVisibility(View.GONE);
		} else {
			titleTextView.setText(pendingPage.title);
			titleTextView.setVisibility(View.VISIBLE);
		}
		if (TextUtils.isEmpty(pendingPage.message)) {
			contentTextView.setText("");
			contentTextView.setVisibility(View.GONE);
		} else {
			contentTextView.setText(pendingPage.message);
			contentTextView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public final void onPause() {
		super.onPause();
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
	}
}
