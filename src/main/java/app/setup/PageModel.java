/*
 * Holds one setup page's data, which callers fill in and the setup fragments read on each redraw:
 * text, mode, up to four buttons, a prefill value, a timeout action and display options.
 * toSpannable runs the title or message through HTML only when isHtml is set.
 */
package app.setup;

import android.text.Html;
import android.text.SpannableString;

import app.common.ButtonConfig;

public final class PageModel {
	public String title;
	public String message;
	public PageMode mode;

	public ButtonConfig firstButton;
	public ButtonConfig secondButton;
	public ButtonConfig thirdButton;
	public ButtonConfig fourthButton;
	
	public Runnable timeoutAction;
	public String inputValue;
	
	public boolean closable;
	public boolean cancelable;
	public boolean isHtml = false;
	public int imageResId = 0;
	public int tag = 0;
	/**
	 * -1 means no countdown, so WaitFragment hides its timer and schedules timeoutAction instead.
	 */
	public int countdownMillis = -1;

	public PageModel(final String title, final String message, final PageMode mode) {
		this.title = title;
		this.message = message;
		this.mode = mode;
	}
	
	public PageModel() {
	}
	
	public final SpannableString toSpannable(String string) {
		if (isHtml) {
			return new SpannableString(Html.fromHtml(string, Html.FROM_HTML_MODE_LEGACY));
		}
		return new SpannableString(string);
	}
}
