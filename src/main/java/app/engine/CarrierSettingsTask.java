/*
 * Reads SIM settings on a background thread, publishes valid ones in the static
 * AutoconfigState.carrierInfo, then resumes the engine's refresh on its handler.
 */
package app.engine;

import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;

import app.rcs.SimSettings;
import app.helpers.CallStateHelper;

import com.daldenia.rcssdk.RcsLog;

public final class CarrierSettingsTask extends AsyncTask {
	public final AutoconfigState engine;

	public CarrierSettingsTask(AutoconfigState engine) {
		this.engine = engine;
	}

	@Override
	public final Object doInBackground(Object[] voids) {
		TelephonyManager manager = CallStateHelper.getTelephonyManager();
		// The flag is true only on API level 27 (O_MR1) and below.
		return new SimSettings(manager, (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1));
	}

	@Override
	public final void onPostExecute(Object result) {
		// store results in static variable
		SimSettings settings = (SimSettings) result;
		// Invalid settings are only logged, leaving any earlier carrierInfo in place; imsi is
		// required only when extendedRead is set.
		if ((settings.extendedRead && settings.imsi == null) ||
				settings.impi == null || settings.impu == null || settings.homeDomain == null) {
			RcsLog.e("CarrierSettingsEngine", "onPostExecute invalid %s", settings);
		} else {
			AutoconfigState.carrierInfo = settings;
		}

		// continue autoconfig after a delay
		engine.listener = null;
		// Runs refreshState two seconds later either way.
		engine.handler.postDelayed(new CallbackRunnable(engine, 1), 2000L);
	}
}
