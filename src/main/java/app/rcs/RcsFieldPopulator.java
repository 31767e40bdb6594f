/*
 * Copies SIM identity values into RcsFields. The VOIP profile also gets field 4070 set to "1".
 * When AutoconfigState.carrierInfo is present, the IMSI, impi, impu and home domain are written,
 * the last three each under two field ids, and two more ids are given null.
 */
package app.rcs;

import app.task.Preconditions;
import app.engine.AutoconfigState;

import com.daldenia.rcssdk.RcsAutoconfiguration;
import com.daldenia.rcssdk.utils.RcsFields;

public abstract class RcsFieldPopulator extends Preconditions {
    public static void populateProfileFields(RcsFields rcsFields) {
        if (ConfigUtils.getRcsProfile() == RcsAutoconfiguration.RcsProfile.RCS_CONFIG_PROFILE_VOIP) {
            rcsFields.setValue(4070, "1");
        }
        // Without carrier info only the profile field can be set, and the identity fields are left
        // untouched.
        SimSettings simSettings = AutoconfigState.carrierInfo;
        if (simSettings != null) {
            setFieldValue(rcsFields, 4226, AutoconfigState.getImsi());
            setFieldValue(rcsFields, 4015, simSettings.impi);
            setFieldValue(rcsFields, 4047, simSettings.impi);
            setFieldValue(rcsFields, 4016, simSettings.impu);
            setFieldValue(rcsFields, 4044, simSettings.impu);
            setFieldValue(rcsFields, 4225, null);
            setFieldValue(rcsFields, 4034, null);
            setFieldValue(rcsFields, 4017, simSettings.homeDomain);
            setFieldValue(rcsFields, 4046, simSettings.homeDomain);
        }
    }
}
