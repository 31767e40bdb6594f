/*
 * Counts down from a given duration in one-second steps and writes the remaining whole seconds as
 * elapsed-time text into timerView, which must be set before start. When it finishes, it cancels
 * and clears the owning WaitFragment's countdownTimer.
 */
package app.setup;

import android.os.CountDownTimer;
import android.text.format.DateUtils;

import androidx.appcompat.widget.AppCompatTextView;

public final class CountdownTimer extends CountDownTimer {
	public final WaitFragment owner;
	public AppCompatTextView timerView;

	public CountdownTimer(final WaitFragment owner, final long millisInFuture) {
		super(millisInFuture, 1000);
		this.owner = owner;
	}

	@Override
	public final void onFinish() {
		if (owner.countdownTimer != null) {
			owner.countdownTimer.cancel();
			owner.countdownTimer = null;
		}
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		// Integer division truncates, so 1,500 ms left shows as 00:01.
		timerView.setText(DateUtils.formatElapsedTime(millisUntilFinished / 1000));
	}
}
