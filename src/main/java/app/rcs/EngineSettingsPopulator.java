/*
 * Fills an RcsSettings object with device and build values: fixed strings, numbers taken from app
 * resources, the device's MCC/MNC, the system language and a SIM country string, each under a
 * numeric setting id. Every value is written on each call except one, which is set only for
 * devices from a single manufacturer.
 */
package app.rcs;

import app.phone.PhoneNumberFormatter;
import app.helpers.CallStateHelper;

import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsSettings;
import com.daldenia.vm.application.RcsApplication;

import app.task.Preconditions;

public abstract class EngineSettingsPopulator extends Preconditions {

    public static void populateEngineSettings(RcsSettings rcsSettings, String manufacturerName, String osType) {
        rcsSettings.setValue(2035, manufacturerName);
        rcsSettings.setValue(2036, "1.31.2");
        rcsSettings.setValue(2021, osType);
        rcsSettings.setValue(2019, 1);
        // Writes 0 only when the engine option is on and the second resource flag is off; every
        // other combination writes 1.
        rcsSettings.setValue(2047, ConfigUtils.isEngineOptionEnabled() && !ConfigUtils.getResources2().getBoolean(2131034132) ? 0 : 1);
        rcsSettings.setValue(2054, PhoneNumberFormatter.isCsEnabled() ? "cs" : "none");
        rcsSettings.setValue(2005, ConfigUtils.getStringResource(2131886618));
        rcsSettings.setValue(2004, ConfigUtils.getStringResource(2131886617));
        // Matched case-insensitively against Build.MANUFACTURER; on other devices this id is not
        // written at all, so it keeps whatever value the object already held.
        if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
            rcsSettings.setValue(2066, "16000/320");
        }

        if (ConfigUtils.getResources2().getBoolean(2131034123)) {
            rcsSettings.setValue(2073, 1);
        } else {
            rcsSettings.setValue(2073, 0);
        }
        if (ConfigUtils.getResources2().getBoolean(2131034119)) {
            rcsSettings.setValue(2077, 1);
        } else {
            rcsSettings.setValue(2077, 0);
        }

        Pair mccMnc = CallStateHelper.getMccMnc();
        if (mccMnc != null) {
            rcsSettings.setValue(2078, ((Integer) mccMnc.first).toString());
            rcsSettings.setValue(2079, ((Integer) mccMnc.second).toString());
        } else {
            RcsLog.w("EngineSettings", "customize NULL MCC/MNC info!");
            // Without MCC/MNC both ids are still written, with null.
            rcsSettings.setValue(2078, null);
            rcsSettings.setValue(2079, null);
        }
        String systemLocaleLanguage = null;
        try {
            // Reads the language from the resources of the platform's own "android" package, which
            // follow the system locale rather than any locale set for this app.
            systemLocaleLanguage = RcsApplication.instance.getApplicationContext().getPackageManager().getResourcesForApplication("android").getConfiguration().locale.getLanguage();
        } catch (PackageManager.NameNotFoundException e) {
            RcsLog.e("EngineSettings", "customize", e);
        }
        // Falls back to "en" both when the lookup throws and when it yields an empty language.
        if (TextUtils.isEmpty(systemLocaleLanguage)) {
            systemLocaleLanguage = "en";
        }
        rcsSettings.setValue(2080, systemLocaleLanguage);

        String simCountryIso = ConfigUtils.getStringResource(2131886327);
        // An empty resource string is passed on as null.
        if (TextUtils.isEmpty(simCountryIso)) {
            simCountryIso = null;
        }
        rcsSettings.setValue(2087, simCountryIso);

        if (ConfigUtils.getResources2().getBoolean(2131034130)) {
            rcsSettings.setValue(2090, 1);
        } else {
            rcsSettings.setValue(2090, 0);
        }
    }

}
