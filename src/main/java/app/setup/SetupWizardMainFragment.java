/*
 * Draws the setup page held in pendingPage: a title, a message with tappable links, an image, up
 * to four buttons and, depending on the mode, a phone-number, PIN/password or manual-configuration
 * input. onViewCreated restores or guesses the country code, attaches the listeners and then calls
 * resetView. resetView redraws everything from pendingPage and ends by calling storeInput, whose
 * result enables the next button. storeInput checks the current mode's fields and writes them as
 * extras under SetupWizardController keys. performButtonAction either starts a button's intent for
 * a result or posts its runnable, and onActivityResult maps request codes 2 to 5 back to the four
 * buttons. The picked country lives in selectedCountry and in the country name view's tag.
 */
package app.setup;

import com.daldenia.vm.application.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Pair;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.chat.ConversationTextWatcher;
import app.common.ButtonConfig;
import app.inapp.PendingAction;
import app.inapp.ViewActionRunnable;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import app.rcs.ProfileUtils;
import app.system.ConfigFiles;
import app.helpers.CallStateHelper;
import app.setup2.PhoneNumberFormatter;
import app.ui.color.ColorUtils;
import app.util.ParcelLogUtils;

import com.daldenia.rcssdk.RcsLog;
import com.daldenia.vm.application.setupwizard.CountryInfo;

import java.util.Locale;

import maps.ContactUtils;

public class SetupWizardMainFragment extends BaseFragment {

	/**
	 * The inner setup container, set in onViewCreated. resetView, storeInput and the country
	 * helpers all look up views through it, so it must be set before any of them runs.
	 */
	public View rootView;
	/**
	 * One watcher instance is shared by the number, PIN/password and both manual-configuration
	 * fields.
	 */
	public final ConversationTextWatcher textWatcher = new ConversationTextWatcher(1, this);
	/**
	 * One editor-action listener is shared by the same four fields as textWatcher.
	 */
	public final EditorActionListener editorActionListener = new EditorActionListener(0, this);

	@Override
	public final int getLayoutId() {
		return R.layout.conversation_panel_compose_wait;
	}

	@Override
	public final void onViewCreated(final View view, final Bundle savedInstanceState) {
		// Views are looked up under this container rather than under the fragment's root view.
		rootView = view.findViewById(R.id.fragment_setup_wizard_main);

		// Initialize country info from saved instance state, or use default country.
		if (savedInstanceState != null) {
			final EditText et = rootView.findViewById(R.id.msisdn_edittext);
			final String countryCode = savedInstanceState.getString("msisdnCountryCode", "");
			final String countryIso = savedInstanceState.getString("msisdnSelectedCountryIso", "");
			final String nationalNumber = savedInstanceState.getString("msisdnExtension", "");

			// An empty saved ISO is not null, so applyCountry skips the region lookup and leaves
			// the country name blank. With no saved code the country fields are left untouched,
			// but the number is still restored.
			if (!TextUtils.isEmpty(countryCode)) {
				final int ccode = Integer.parseInt(countryCode);
				applyCountry(ccode, countryIso);
			}
			et.setText(nationalNumber);
			// Puts the cursor after the restored digits.
			et.setSelection(nationalNumber.length());
		} else {
			// A configured default country code wins over the SIM. It is passed with a null ISO,
			// so applyCountry derives the region from the code.
			if (ProfileUtils.getStringResource(R.string.config_default_country_code).length() > 0) {
				applyCountry(Integer.parseInt(ProfileUtils.getStringResource(R.string.config_default_country_code)), null);
			} else {
				// The SIM's ISO is upper-cased because libphonenumber region codes are upper case;
				// for example, SIM "gb" becomes "GB", which gives code 44. An unknown region
				// returns 0, in which case nothing is applied.
				final String simCountryIso = CallStateHelper.getTelephonyManager().getSimCountryIso().toUpperCase(Locale.US);
				final int countryCode = PhoneNumberUtil.getInstance().getCountryCodeForRegion(simCountryIso);
				if (countryCode > 0) {
					applyCountry(countryCode, simCountryIso);
				}
			}
		}

		final EditText editTextCC = rootView.findViewById(R.id.country_code_edittext);
		final View buttonCC = rootView.findViewById(R.id.country_spinner_textview);
		// Listeners are attached only after the initial country fill above, so that fill fires
		// neither countryCodeWatcher nor textWatcher.
		if (ProfileUtils.getStringResource(R.string.config_default_country_code).length() != 0) {
			buttonCC.setVisibility(View.GONE);
			buttonCC.setOnClickListener(null);
			editTextCC.setFocusable(false);
		} else {
			buttonCC.setOnClickListener(new FooterClickListener(this, 0));
			// With no fixed code, the picker opens on click and typed codes go through
			// countryCodeWatcher. With a fixed code the picker is hidden and the code field cannot
			// take focus.
			editTextCC.addTextChangedListener(countryCodeWatcher);
		}

		final EditText editTextMS = rootView.findViewById(R.id.msisdn_edittext);
		editTextMS.addTextChangedListener(textWatcher);
		editTextMS.setOnEditorActionListener(editorActionListener);
		
		final EditText editTextPIN = rootView.findViewById(R.id.pin_or_password);
		editTextPIN.addTextChangedListener(textWatcher);
		editTextPIN.setOnEditorActionListener(editorActionListener);
		
		final EditText editTextCfg = rootView.findViewById(R.id.manual_cfg);
		editTextCfg.addTextChangedListener(textWatcher);
		editTextCfg.setOnEditorActionListener(editorActionListener);
		
		final View cfgContainer = rootView.findViewById(2131361944);
		// The file-path field appears only when this resource flag is set. Its label shows the
		// directory that ConfigFiles.getPath returns for null.
		if (ProfileUtils.getResources().getBoolean(R.bool.config_show_cfg_file)) {
			cfgContainer.setVisibility(View.VISIBLE);
			final EditText editTextFile = rootView.findViewById(R.id.manual_file);
			editTextFile.addTextChangedListener(textWatcher);
			editTextFile.setOnEditorActionListener(editorActionListener);
			
			final TextView pathLabel = rootView.findViewById(R.id.manual_file_path);
			pathLabel.setText(getString(R.string.wizard_manual_enter_path, ConfigFiles.getPath(null)));
		} else {
			cfgContainer.setVisibility(View.GONE);
		}

		// The first draw happens here, after every listener is in place.
		resetView();
	}

	@Override
	public final void resetView() {
		super.resetView();

		clearLowProfileUi();

		// Without a page, only the base-class reset and the low-profile clearing above take
		// effect.
		if (pendingPage == null) {
			return;
		}
		
		final TextView titleTextView = rootView.findViewById(R.id.title_textview);
		final TextView contentTextView = rootView.findViewById(R.id.content_textview);

		// Set title and content colors.
		final int titleColor = pendingPage.mode == PageMode.SPLASH ? R.color.login_title_splash : R.color.login_title;
		// Splash pages use the splash title colour for both the title and the message.
		final int contentColor = pendingPage.mode == PageMode.SPLASH ? R.color.login_title_splash : R.color.login_message;
		titleTextView.setTextColor(ColorUtils.getColor(requireContext(), titleColor));
		contentTextView.setTextColor(ColorUtils.getColor(requireContext(), contentColor));

		// Set/hide title.
		if (!TextUtils.isEmpty(pendingPage.title)) {
			titleTextView.setVisibility(View.VISIBLE);
			titleTextView.setText(pendingPage.toSpannable(pendingPage.title));
		} else {
			titleTextView.setVisibility(View.GONE);
		}
		
		// Set/hide content.
		if (!TextUtils.isEmpty(pendingPage.message)) {
			contentTextView.setVisibility(View.VISIBLE);
			// The message is converted first, then web, email and phone text in it is linkified.
			// LinkMovementMethod lets the view respond to taps on those spans.
			final SpannableString ss = pendingPage.toSpannable(pendingPage.message);
			Linkify.addLinks(ss, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
			contentTextView.setText(ss);
			contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			contentTextView.setText(null);
			contentTextView.setVisibility(View.GONE);
		}

		// Set/hide image.
		final ImageView normalImageView = rootView.findViewById(R.id.image_normal);
		final ImageView splashImageView = rootView.findViewById(R.id.image_splash);
		// Splash pages use their own image view, and only the normal image is capped in height.
		if (pendingPage.imageResId != 0) {
			if(pendingPage.mode == PageMode.SPLASH) {
				normalImageView.setVisibility(View.GONE);
				splashImageView.setVisibility(View.VISIBLE);
				splashImageView.setImageResource(pendingPage.imageResId);
			} else {
				splashImageView.setVisibility(View.GONE);
				normalImageView.setVisibility(View.VISIBLE);
				normalImageView.setImageResource(pendingPage.imageResId);
			
				// Limit the image height to 60% of the display height.
				final WindowManager wm = (WindowManager) requireContext().getSystemService(Context.WINDOW_SERVICE);
				final Display display = wm.getDefaultDisplay();
				final Point size = new Point();
				display.getSize(size);
				// For example, a display 2,000 pixels tall gives a cap of 1,200 pixels.
				normalImageView.setMaxHeight((int) (size.y * 0.60));
			}
		} else {
			normalImageView.setVisibility(View.GONE);
			splashImageView.setVisibility(View.GONE);
			// Resource 0 clears any image left over from an earlier page.
			normalImageView.setImageResource(0);
			splashImageView.setImageResource(0);
		}

		// bindButton returns false when a config is missing, has no runnable or has an empty
		// label.
		final boolean showButton1 = bindButton(R.id.button_next, pendingPage.firstButton);
		final boolean showButton2 = bindButton(R.id.setupWizardMainFragment_actionButton2, pendingPage.secondButton);
		View containerView = rootView.findViewById(R.id.container);
		// The shared container appears only when both buttons are bound; if only the first one is,
		// the container is hidden.
		if(showButton1 && showButton2) {
			containerView.setVisibility(View.VISIBLE);
		} else {
			containerView.setVisibility(View.GONE);
		}
		
		// On error pages the fourth button is rebuilt on every redraw and overwrites whatever the
		// page held. It offers saving logs only when log files exist; otherwise it is removed.
		if(pendingPage.mode == PageMode.ERROR) {
			if (ParcelLogUtils.hasLogFiles(requireContext())) {
				String title = getString(R.string.settings_debug_menu_save_logs_menu);
				ViewActionRunnable clb = new ViewActionRunnable(18, this);
				pendingPage.fourthButton = new ButtonConfig(0, clb, title);
			} else {
				pendingPage.fourthButton = null;
			}
		}
		// setupButton hides each footer entry unless its config has both a runnable and a label.
		setupButton(R.id.wizard_footer_third_button, R.id.three_buttons_btn1_textview, pendingPage.thirdButton);
		setupButton(2131361847, R.id.three_buttons_btn2_textview, pendingPage.fourthButton);
		
		// Pick the input view for the current mode.
		EditText inputView = null;
		// The modes are mutually exclusive, so at most one of these blocks shows its container and
		// sets inputView.
		if(pendingPage.mode == PageMode.MSISDN) {
			rootView.findViewById(R.id.msisdn_container).setVisibility(View.VISIBLE);
			inputView = rootView.findViewById(R.id.msisdn_edittext);
		} else {
			rootView.findViewById(R.id.msisdn_container).setVisibility(View.GONE);
		}
		if(pendingPage.mode == PageMode.PIN || pendingPage.mode == PageMode.PASSWORD) {
			rootView.findViewById(R.id.pin_container).setVisibility(View.VISIBLE);
			inputView = rootView.findViewById(R.id.pin_or_password);
			
			int inputType;
			// PIN and password share one field, so its input type is reset on every redraw: a
			// numeric keypad for PIN, masked text for password.
			if(pendingPage.mode == PageMode.PIN) {
				inputType = InputType.TYPE_CLASS_NUMBER;
			} else {
				inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
			}
			inputView.setInputType(inputType);
		} else {
			rootView.findViewById(R.id.pin_container).setVisibility(View.GONE);
		}
		if(pendingPage.mode == PageMode.MANUAL_CFG) {
			rootView.findViewById(R.id.cfg_container).setVisibility(View.VISIBLE);
			inputView = rootView.findViewById(R.id.manual_cfg);
			// The address field follows the operator's profile when the page is shown: the first
			// pages come before the user agent, and its profile, exist.
			inputView.setVisibility(ProfileUtils.getBoolean("ac_show_uri_input", false) ? View.VISIBLE : View.GONE);
		} else {
			rootView.findViewById(R.id.cfg_container).setVisibility(View.GONE);
		}
		
		if (inputView != null) {
			if (pendingPage.mode == PageMode.MSISDN) {
				// Do reverse parse if needed
				if (!TextUtils.isEmpty(pendingPage.inputValue) && selectedCountry == null) {
					final String number = pendingPage.inputValue;
					Pair<String, String> ccAndNumber;
					try {
						final String region = PhoneNumberFormatter.getDefaultRegion();
						final Phonenumber.PhoneNumber parsed = PhoneNumberUtil.getInstance().parse(number, region);
						ccAndNumber = new Pair<>(Integer.toString(parsed.getCountryCode()), Long.toString(parsed.getNationalNumber()));
					} catch (Exception e) {
						RcsLog.w("PhoneUtils", "parseNumber %s", e.getMessage());
						ccAndNumber = null;
					}
					if(ccAndNumber != null) {
						inputView.setText(ccAndNumber.second);
						inputView.setSelection(ccAndNumber.second.length());
						
						final EditText editTextCC = rootView.findViewById(R.id.country_code_edittext);
						// A fixed default code overrides the parsed code in the code field.
						if (ProfileUtils.getStringResource(R.string.config_default_country_code).length() > 0) {
							editTextCC.setText(ProfileUtils.getStringResource(R.string.config_default_country_code));
						} else {
							editTextCC.setText(ccAndNumber.first);
						}
					}
				}
				// Cleared after every MSISDN redraw, so later redraws reverse-parse again.
				selectedCountry = null;
			} else if (pendingPage.mode == PageMode.MANUAL_CFG) {
				EditText manualFile = rootView.findViewById(R.id.manual_file);
				// A "file:" value goes into the file field with the configuration root removed; a
				// path outside that root leaves the file field empty. For example, with root /x/,
				// "file:/x/a.xml" shows a.xml.
				if (pendingPage.inputValue != null && pendingPage.inputValue.startsWith("file:")) {
					// Drops the five characters of "file:".
					String file = pendingPage.inputValue.substring(5);
					String root = ConfigFiles.getPath(null);
					manualFile.setText(file.startsWith(root) ? file.substring(root.length()) : null);
					inputView.setText(null);
					// Focus then goes to the file field instead of the address field.
					inputView = manualFile;
				} else {
					manualFile.setText(null);
					inputView.setText(pendingPage.inputValue);
				}
			} else if (!TextUtils.isEmpty(pendingPage.inputValue)) {
				inputView.setText(pendingPage.inputValue);
			}

			inputView.requestFocus();
			if (getActivity() != null) {
				// Zero delay still queues the action, so it runs after this redraw returns. It is
				// skipped when the fragment has no activity.
				inputView.postDelayed(new PendingAction(this, 11, inputView), 0);
			}
		} else {
			// Pages with no input field hide the keyboard.
			hideKeyboard();
		}
		
		// Set this at the end of the refresh page
		rootView.findViewById(R.id.button_next).setEnabled(storeInput());
		// Schedule the page's timeout action.
		if(pendingPage.timeoutAction != null) {
			// The timeout action runs two seconds after the redraw, and it is posted again on
			// every redraw of a page that has one.
			handler.postDelayed(pendingPage.timeoutAction, 2000L);
		}
	}


	/**
	 * Checks the current mode's input and stores it through putExtra, returning whether the page
	 * may go on. Modes without input return true. extras is reset first, so only the current
	 * mode's value is kept.
	 */
	public final boolean storeInput() {
		boolean success = true;

		extras = null;

		// Persist text input
		ContactUtils.cachedContact = null;
		// With no page or no mode, success stays true.
		if(pendingPage != null && pendingPage.mode != null) {
			switch (pendingPage.mode) {
				case MSISDN:
					final String msisdnCC = ((EditText) rootView.findViewById(R.id.country_code_edittext)).getText().toString();
					final String msisdnNU = ((EditText) rootView.findViewById(R.id.msisdn_edittext)).getText().toString();
					// Both parts only have to be non-empty; no digit or format check is made here.
					success = msisdnCC.length() > 0 && msisdnNU.length() > 0;
					if (success) {
						// For example, code "44" and number "7700" are stored as "+447700".
						final String msisdn = '+' + msisdnCC + msisdnNU;
						putExtra(msisdn, "SetupWizardController_MSISDN");
					}
					break;

				case MANUAL_CFG:
					final String manualCfg = ((EditText) rootView.findViewById(R.id.manual_cfg)).getText().toString();
					// A typed address wins, and the file path is used only when the address is
					// empty. The path is stored as "file:" plus ConfigFiles.getPath of it, which
					// is the prefix resetView strips when prefilling.
					success = manualCfg.length() > 0;
					if (success) {
						putExtra(manualCfg, "SetupWizardController_MANUAL_SRC");
					} else {
						final String manualPath = ((EditText) rootView.findViewById(R.id.manual_file)).getText().toString();
						success = manualPath.length() > 0;
						if (success) {
							putExtra("file:" + ConfigFiles.getPath(manualPath), "SetupWizardController_MANUAL_SRC");
						}
					}
					break;

				case PASSWORD:
					final String password = ((EditText) rootView.findViewById(R.id.pin_or_password)).getText().toString();
					success = password.length() > 0;
					if (success) {
						putExtra(password, "SetupWizardController_PASSWORD");
					}
					break;
					
				// Same field as PASSWORD, but stored under the PIN key.
				case PIN:
					final String pin = ((EditText) rootView.findViewById(R.id.pin_or_password)).getText().toString();
					success = pin.length() > 0;
					if (success) {
						putExtra(pin, "SetupWizardController_PIN");
					}
					break;

				default:
					break;
			}
		}

		return success;
	}

	/**
	 * If both an intent and a runnable are set, the intent wins. A null button, or one with
	 * neither, is only logged.
	 */
	public final void performButtonAction(final int requestCode, final ButtonConfig button) {
		if (button == null) {
			RcsLog.e("SetupWizardMainFragment", "performButtonAction - null button!");
			return;
		}
		if (button.intent != null) {
			// Start setting by Intent
			String action = ((Intent) button.intent).getAction();
			final Intent intentToStart;
			if (action != null) {
				// An intent that carries an action is wrapped in an untitled chooser; one without
				// an action is started directly.
				intentToStart = Intent.createChooser((Intent) button.intent, null);
			} else {
				intentToStart = (Intent) button.intent;
			}
			// The result comes back through onActivityResult with this same request code.
			startActivityForResult(intentToStart, requestCode);
		} else if (button.runnable != null) {
			handler.post((Runnable) button.runnable);
		} else {
			RcsLog.e("SetupWizardMainFragment", "performButtonAction - nothing to do!");
		}
	}
	
	/**
	 * Fills the country fields from a calling code. A null ISO is looked up from the code, so 44
	 * gives "GB". The name is that region's display name in the default locale, for example
	 * "United Kingdom" in English. An empty ISO leaves the name null.
	 */
	public final void applyCountry(int countryCode, String countryIso) {
		if (countryIso == null) {
			countryIso = PhoneNumberUtil.getInstance().getRegionCodeForCountryCode(countryCode);
		}
		
		String name = null;
		if (!TextUtils.isEmpty(countryIso)) {
			// A locale with no language is built only so its country's display name can be read.
			final Locale locale = new Locale("", countryIso);
			locale.getDisplayCountry(); // result of this first call is discarded
			name = locale.getDisplayCountry();
		}
		
		fillCountryFields(name, countryIso, String.valueOf(countryCode));
	}

	/**
	 * Setting the code text fires countryCodeWatcher whenever that watcher is attached.
	 */
	public final void fillCountryFields(final String countryName, final String countryIso, final String countryCode) {
		final TextView countryNameTextView = rootView.findViewById(R.id.country_spinner_textview);
		final EditText countryCodeEditText = rootView.findViewById(R.id.country_code_edittext);

		countryNameTextView.setText(countryName);
		// The ISO code is kept in the name view's tag so that onSaveInstanceState can save it.
		countryNameTextView.setTag(countryIso);
		countryCodeEditText.setText(countryCode);
		
		if (countryCode != null) {
			countryCodeEditText.setSelection(countryCode.length());
		}
	}
	
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		ButtonConfig btn = null;

		switch (requestCode) {
			case 1:
				if (resultCode == Activity.RESULT_OK) {
					// data is read only on RESULT_OK. Remembering the pick stops the next MSISDN
					// redraw from reverse-parsing over these fields.
					final CountryInfo ci = data.getParcelableExtra("selection_result");
					selectedCountry = ci;
					if (ci != null) {
						fillCountryFields(ci.countryName, ci.areaCode, ci.telephonyCountryCode);
					}
				}
				break;
				
			case 2:
				// btn stays null when there is no page, so nothing gets posted.
				btn = pendingPage != null ? pendingPage.firstButton : null;
				break;
				
			case 3:
				btn = pendingPage != null ? pendingPage.secondButton : null;
				break;
				
			case 4:
				btn = pendingPage != null ? pendingPage.thirdButton : null;
				break;
				
			case 5:
				btn = pendingPage != null ? pendingPage.fourthButton : null;
				break;
				
			// Nothing to do for this request.
			case 6:
				break;
				
			default:
				RcsLog.w("SetupWizardMainFragment", "onActivityResult unknown request code!");
		}
		
		if (btn != null) {
			if(btn.runnable != null) {
				handler.post((Runnable) btn.runnable);
			}
		}
	}

	/**
	 * A footer entry is shown only when it has a runnable and a label, and the click listener goes
	 * on the whole container rather than the text view. Unlike bindButton, it reports nothing and
	 * sets no colour.
	 */
	public final void setupButton(int containerId, int id, ButtonConfig btn) {
		View container =  rootView.findViewById(containerId);
		TextView button = rootView.findViewById(id);
		if (btn == null || btn.runnable == null || TextUtils.isEmpty((String) btn.label)) {
			container.setVisibility(View.GONE);
			container.setOnClickListener(null);
		} else {
			container.setVisibility(View.VISIBLE);
			button.setText((String) btn.label);
			container.setOnClickListener(new FooterClickListener(this, 1));
		}
	}
	
	/**
	 * Returns whether the button was shown, which resetView uses to decide the shared container's
	 * visibility.
	 */
	public final boolean bindButton(int id, ButtonConfig btn) {
		final TextView button = rootView.findViewById(id);
		if (btn == null || btn.runnable == null || TextUtils.isEmpty((String) btn.label)) {
			button.setVisibility(View.GONE);
			button.setOnClickListener(null);
			return false;
		} else {
			button.setVisibility(View.VISIBLE);
			button.setText((String) btn.label);
			
			int btnColorBg = R.color.grey_Ghost_Blue;
			// Style 1 and style 2 pick alternative backgrounds; any other style keeps the default.
			if (1 == btn.style) {
				btnColorBg = R.color.setting_profile_bg;
			} else if (2 == btn.style) {
				btnColorBg = R.color.primary_Main_Blue;
			}
			button.setBackgroundColor(ColorUtils.getColor(requireContext(), btnColorBg));
			button.setOnClickListener(new ClickDispatcher(0, this));
			return true;
		}
	}

	/**
	 * Set from the country picker's result and cleared after the next MSISDN redraw.
	 */
	public CountryInfo selectedCountry = null;

	/**
	 * Attached to the code field only when no default country code is configured.
	 */
	public final CountryCodeWatcher countryCodeWatcher = new CountryCodeWatcher(this);

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		final EditText et = rootView.findViewById(R.id.country_code_edittext);
		outState.putString("msisdnCountryCode", et.getText().toString());
		final EditText et2 = rootView.findViewById(R.id.msisdn_edittext);
		outState.putString("msisdnExtension", et2.getText().toString());
		
		// The selected country's ISO code is kept in the view's tag
		final TextView tv_Country = rootView.findViewById(R.id.country_spinner_textview);
		// The ISO key is written only when the tag is set; otherwise onViewCreated restores it as
		// empty.
		if (tv_Country.getTag() != null) {
			outState.putString("msisdnSelectedCountryIso", (String) tv_Country.getTag());
		}
	}
}
