package app.engine;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.SubscriptionInfo;
import android.text.TextUtils;
import android.util.Pair;

import androidx.viewpager2.widget.b_2;

import app.callforward.CallForwardListener;
import carrier.CarrierMessaging;
import app.intents.ConversationIntents;
import app.rcs.ApplicationSettings;
import app.rcs.ConfigUtils;
import app.rcs.ProfileUtils;
import app.setup.PageMode;
import app.setup.PageModel;
import app.helpers.CallStateHelper;
import app.setup2.PermissionChecker;

import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsUseragent;
import com.daldenia.vm.application.RcsApplication;

import java.util.ArrayList;
import java.util.Collection;
import java.util.regex.Pattern;

public final class DialerEngine extends BaseEngine {
	public final int kind;

	public static boolean isSupportedAccountHandle(PhoneAccountHandle handle) {
		if (!PermissionChecker.hasPermission(Manifest.permission.READ_PHONE_STATE) || !PermissionChecker.hasPhonePermissions()) {
			RcsLog.w("NativeDiallerEngine", "isSupportedAccountHandle missing permissions!");
			return false;
		}

		// carrier codes are parsed once and cached
		if (ConfigUtils.carrierCodes == null) {
			// Parsed on first call only; a null result is parsed again on the next call, while an
			// empty list is kept and reported as supported.
			ConfigUtils.carrierCodes = ConfigUtils.parseMccMncPairs(ConfigUtils.getResources().getStringArray(2130903052));
		}
		ArrayList<Pair<String, String>> list = ConfigUtils.carrierCodes;
		// With no carrier codes every account counts as supported, so the check only narrows
		// support when a list is configured.
		if (list == null || list.isEmpty()) {
			// no carrier list configured
			return true;
		}

		// get index of account handle
		int accountIndex = -1;
		int index = 0;
		// The position in this list is compared with a SIM slot index below, so the order of the
		// call-capable accounts has to follow the slot order.
		for (PhoneAccountHandle iHandle : CallStateHelper.getTelecomManager().getCallCapablePhoneAccounts()) {
			if (iHandle.equals(handle)) {
				accountIndex = index;
				break;
			}
			index++;
		}

		// check iff any account is from the list, and either is the only SIM,
		// or is the account handle that has been passed in, or the handle was not found
		list.toString();
		boolean supported = false;
		Collection<SubscriptionInfo> infos = CallStateHelper.getSubscriptionManager().getActiveSubscriptionInfoList();
		if (infos != null) {
			infos.size();
			for (SubscriptionInfo info : infos) {
				info.getCarrierName();
				info.getSimSlotIndex();
				info.getMcc();
				info.getMnc();
				if (list.contains(new Pair<>(info.getMcc(), info.getMnc()))) {
					info.getSimSlotIndex();
					// A listed carrier is accepted when its slot matches the handle's position,
					// when it is the only active subscription, or when the handle was not found.
					if (info.getSimSlotIndex() == accountIndex || infos.size() == 1 || accountIndex == -1) {
						supported = true;
					}
				}
			}
		}
		// False when there is no active subscription list or when no active SIM's MCC/MNC pair is
		// in the carrier list.
		return supported;
	}

	public static boolean isDefaultDialer() {
		if (!ConfigUtils.isDialerSupported()) {
			return false;
		}
		return b_2.q(RcsApplication.instance.getApplicationContext());
	}

	public static boolean isDefaultPhoneQueryRequired(Context c) {
		// Returns early when the query is turned off or this app is already the default dialer, so
		// no mode below can prompt in those cases.
		if (!ConfigUtils.isDefaultPhoneQueryEnabled() || isDefaultDialer()) {
			// nothing to do
			return false;
		}

		// The mandatory flag takes precedence over the show mode and prompts until the wizard has
		// been marked as shown.
		if (ProfileUtils.getBoolean2("default_phone_is_mandatory", false)
				&& !ApplicationSettings.getBooleanSetting("DefaultDiallerAppWizardShown", false)) {
			// mandatory prompt
			return true;
		}

		// Mode 0 never prompts, 1 prompts once, 2 prompts once unless the default dialer is the
		// Google dialer; any other value never prompts.
		final int showQueryMode = (int) ProfileUtils.getLong(1L, "show_default_phone_query");
		RcsLog.e("NativeDiallerEngine", "isDefaultPhoneQueryRequired in first activation value %d", showQueryMode);
		if (showQueryMode == 0) {
			// feature disabled
			return false;
		} else if (showQueryMode == 1) {
			// show Dialer setup page until it has been shown once
			return !ApplicationSettings.getBooleanSetting("DefaultDiallerAppWizardShown", false);
		} else if (showQueryMode == 2) {
			// show Dialer setup page unless the Google Dialer is the default dialer
			boolean googleApp = "com.google.android.dialer".equals((c.getSystemService(TelecomManager.class)).getDefaultDialerPackage());
			return !googleApp && !ApplicationSettings.getBooleanSetting("DefaultDiallerAppWizardShown", false);
		}

		return false;
	}

	/**
	 * Kind 0 is the only kind that creates a CallForwardListener.
	 */
	public DialerEngine() {
		this.kind = 0;
		new CallForwardListener(this);
	}

	/**
	 * Kind selects the behaviour in each switch below; kinds without their own case take the
	 * default branch.
	 */
	public DialerEngine(int kind) {
		this.kind = kind;
	}

	/* public (override)
	 * Release the resources held by the engine.
	 */
	@Override
	public void finalize() throws Throwable {
		switch (kind) {
			case 2: {
				super.finalize();
				// Kind 2 clears this field after the base cleanup has run.
				b_2.j().o = null;
				break;
			}
			default: {
				super.finalize();
				break;
			}
		}
	}

	/* public (override)
	 * Return an intent that starts the settings activity for this engine.
	 *
	 * @return Intent to start the engine settings activity.
	 */
	@Override
	public Intent getSettingsIntent() {
		Context c = null;
		switch (kind) {
			case 2: {
				c = RcsApplication.instance.getApplicationContext();
				return ConversationIntents.newPageIntent(c, "za.co.rain.raintalk.DefaultAppWizard_KEY_SHOW_DEFAULT_PHONE_PAGE");
			}
			case 3: {
				c = RcsApplication.instance.getApplicationContext();
				Intent intent = ConversationIntents.newPermissionIntent(c);
				intent.putExtra("za.co.rain.raintalk.PermissionActivity_KEY_WRITE_SETTINGS_PAGE_ONLY", true);
				return intent;
			}
			default: {
				return super.getSettingsIntent();
			}
		}
	}

	/* public (override)
	 * Return the model that contains the UI information for the setup page.
	 *
	 * @return PageModel to render the setup page in the UI.
	 */
	@Override
	public PageModel getUiModel() {
		switch (kind) {
			case 1: {
				// The error page is shown only while ACTIVE, meaning the device model matched a
				// listed pattern or is an emulator.
				if (state != ActiveState.ACTIVE) {
					// optional
					return null;
				}

				final PageModel model = new PageModel();
				if (CallStateHelper.isEmulator()) {
					model.title = getStringRes(2131886170);
					model.message = getStringRes(2131886169);
				} else {
					model.title = getStringRes(2131886180);
					model.message = getStringRes(2131886179);
				}
				model.mode = PageMode.ERROR;
				return model;
			}
			default: {
				return super.getUiModel();
			}
		}
	}

	/* public (override)
	 * Apply the result returned from the UI to the engine.
	 *
	 * @param result - return result from UI.
	 * @return whether or not the result is accepted.
	 */
	@Override
	public boolean isAllowed(int result) {
		switch (kind) {
			case 2: {
				switch (result) {
					// Every accepted result re-evaluates activation; only 0 records the wizard as
					// shown, which stops later prompts in modes 1 and 2.
					case -2: {
						refreshActivation();
						break;
					}
					case 0: {
						ApplicationSettings.putBooleanSetting("DefaultDiallerAppWizardShown", true);
						refreshActivation();
						break;
					}
					case -1: {
						refreshActivation();
						break;
					}
					default: {
						RcsLog.e("NativeDiallerEngine", "handleUiResult unknown result %d", result);
						// Returns false for an unknown result so the caller sees it was not
						// applied.
						return false;
					}
				}
				return true;
			}
			case 3: {
				switch (result) {
					case -2: {
						// Dismiss and accept both move an enabled engine to ENABLED and clear
						// notification 1; only dismiss then refreshes the UI.
						if (enabled) {
							setState(ActiveState.ENABLED);
							cancelNotification(1);
						}
						updateUI();
						break;
					}
					case 0: {
						if (enabled) {
							setState(ActiveState.ENABLED);
							cancelNotification(1);
						}
						break;
					}
					case -1: {
						AppModel.hideSetupWizards();
						break;
					}
					default: {
						return false;
					}
				}
				return true;
			}
			default: {
				return super.isAllowed(result);
			}
		}
	}

	/* public (override)
	 * Reset the engine and drop its listeners.
	 */
	@Override
	public void onReset() {
		switch (kind) {
			case 3: {
				ArrayList<String> failed = new ArrayList<String>();
				listeners = null;
				TextUtils.join("\n\t\t", failed);
				break;
			}
			default: {
				break;
			}
		}
	}

	/* (public)
	 * Enable or disable the engine and update its state accordingly.
	 *
	 * @param enabled - whether or not the engine is enabled.
	 */
	@Override
	public final void setEnabled(boolean enabled) {
		switch (kind) {
			case 0: {
				this.enabled = enabled;
				if (enabled) {
					RcsApplication.instance.getApplicationContext();
					CallStateHelper.getTelephonyManager();
					synchronized (CarrierMessaging.class) {}
					UserAgentManager.getUseragent();
					RcsLog.w("CarrierMessagingEngine", "enableEngine no API");
					setState(ActiveState.ENABLED);
				} else {
					RcsApplication.instance.getApplicationContext();
					synchronized (CarrierMessaging.class) {}
					RcsUseragent useragent = UserAgentManager.getUseragent();
					if (useragent != null) {
						useragent.enablePduCallbacks(null);
					} else {
						RcsLog.w("CarrierMessagingEngine", "disableEngine no UA");
					}
					setState(ActiveState.DISABLED);
				}
				break;
			}
			case 1: {
				this.enabled = enabled;
				if (enabled) {
					// Each entry is either the literal "emulator" or a regular expression that has
					// to match the whole Build.MODEL.
					String[] wildcards = ConfigUtils.getResources().getStringArray(2130903049);
					if (wildcards.length != 0) {
						for (String wildcard : wildcards) {
							boolean support;
							if ("emulator".equals(wildcard)) {
								support = CallStateHelper.isEmulator();
							} else {
								Pattern pattern = Pattern.compile(wildcard);
								support = pattern.matcher(Build.MODEL).matches();
							}
							if (support) {
								setState(ActiveState.ACTIVE);
								// The first match makes the engine ACTIVE and skips the ENABLED
								// state set after the loop.
								return;
							}
						}
					}
					setState(ActiveState.ENABLED);
				} else {
					setState(ActiveState.DISABLED);
				}
				break;
			}
			case 2: {
				this.enabled = enabled;
				if (enabled) {
					refreshActivation();
				} else {
					setState(ActiveState.DISABLED);
				}
				break;
			}
			default: {
				this.enabled = enabled;
				if (enabled) {
					if (enabled) {
						setState(ActiveState.ENABLED);
						cancelNotification(1);
					}
				} else {
					setState(ActiveState.DISABLED);
				}
				break;
			}
		}
	}

	/* public (override)
	 * Show the engine's notification while it is ACTIVE.
	 */
	@Override
	public void onResume() {
		switch (kind) {
			case 2: {        // default phone page
				if (state == ActiveState.ACTIVE) {
					Intent settings = getSettingsIntent();
					String message = getStringWithArg(2131886202, 2131886230);
					// Uses notification id 6, which refreshActivation cancels once no query is
					// needed.
					showActivityNotification(settings, message, 6);
				}
				break;
			}
			case 3: {
				if (state == ActiveState.ACTIVE) {
					int mask = (int) ProfileUtils.getLong(1L, "notifications_permission_engine");
					// Bit 1 of the profile mask decides whether this kind posts its notification;
					// the mask defaults to 1.
					if (BaseEngine.hasFlag(mask, 1)) {
						Intent settings = getSettingsIntent();
						String message = getStringWithArg(2131886202, 2131886230);
						showActivityNotification(settings, message, 1);
					}
				}
				break;
			}
			default: {
				break;
			}
		}
	}

	/* public (override)
	 * Start the settings activity while the engine is ACTIVE.
	 */
	@Override
	public void updateUI() {
		switch (kind) {
			case 2: {
				if (state == ActiveState.ACTIVE) {
					Context c = RcsApplication.instance.getApplicationContext();
					// The settings intent is started from the application context, not from an
					// activity.
					c.startActivity(getSettingsIntent());
				}
				break;
			}
			case 3: {
				if (state == ActiveState.ACTIVE) {
					Context c = RcsApplication.instance.getApplicationContext();
					c.startActivity(getSettingsIntent());
				}
				break;
			}
			default: {
				super.updateUI();
				break;
			}
		}
	}

	/**
	 * The page stays ACTIVE only on a first install that still needs the query; otherwise it
	 * becomes ENABLED and notification 6 is cleared.
	 */
	public void refreshActivation() {
		Context c = RcsApplication.instance.getApplicationContext();
		if (!isDefaultPhoneQueryRequired(c) || !ApplicationSettings.isAppFirstInstall()) {
			setState(ActiveState.ENABLED);
			cancelNotification(6);
		} else {
			setState(ActiveState.ACTIVE);
		}
	}

}
