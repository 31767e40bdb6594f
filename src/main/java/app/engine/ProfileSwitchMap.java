/*
 * Holds lookup tables that turn enum ordinals into small case numbers, so switch statements can
 * branch on a fixed int instead of ordinals that may shift. The static initializer fills each
 * table once when the class loads; ordinals never assigned keep the default 0.
 */
package app.engine;

import com.daldenia.rcssdk.RcsAutoconfiguration;

import app.util.ArrayFactory;

public abstract class ProfileSwitchMap {
	/**
	 * Indexed by RcsProfile ordinal and sized to the number of constants, so every ordinal has a
	 * slot; for example, RCS_CRANE's slot holds 1 and VOIP's holds 13.
	 */
	public static final int[] $SwitchMap$com$daldenia$rcssdk$RcsAutoconfiguration$RcsProfile = new int[RcsAutoconfiguration.RcsProfile.values().length];
	/**
	 * Indexed by position in the array from ArrayFactory.values(4); positions 0 to 3 map to 1 to
	 * 4, so a lookup at position 2 yields 3.
	 */
	public static final int[] intEnumMap;

	static {
		// Each assignment has its own try, so a constant missing from the linked RcsProfile enum
		// (NoSuchFieldError) skips only that entry and the rest still load.
		try {
			$SwitchMap$com$daldenia$rcssdk$RcsAutoconfiguration$RcsProfile[RcsAutoconfiguration.RcsProfile.RCS_CONFIG_PROFILE_RCS_CRANE.ordinal()] = 1;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$daldenia$rcssdk$RcsAutoconfiguration$RcsProfile[RcsAutoconfiguration.RcsProfile.RCS_CONFIG_PROFILE_RCS_BLACKBIRD.ordinal()] = 2;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$daldenia$rcssdk$RcsAutoconfiguration$RcsProfile[RcsAutoconfiguration.RcsProfile.RCS_CONFIG_PROFILE_UP_10.ordinal()] = 3;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$daldenia$rcssdk$RcsAutoconfiguration$RcsProfile[RcsAutoconfiguration.RcsProfile.RCS_CONFIG_PROFILE_RCS_53.ordinal()] = 4;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$daldenia$rcssdk$RcsAutoconfiguration$RcsProfile[RcsAutoconfiguration.RcsProfile.RCS_CONFIG_PROFILE_RCS_60.ordinal()] = 5;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$daldenia$rcssdk$RcsAutoconfiguration$RcsProfile[RcsAutoconfiguration.RcsProfile.RCS_CONFIG_PROFILE_RCS_51.ordinal()] = 6;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$daldenia$rcssdk$RcsAutoconfiguration$RcsProfile[RcsAutoconfiguration.RcsProfile.RCS_CONFIG_PROFILE_RCS_52.ordinal()] = 7;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$daldenia$rcssdk$RcsAutoconfiguration$RcsProfile[RcsAutoconfiguration.RcsProfile.RCS_CONFIG_PROFILE_RCS_70.ordinal()] = 8;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$daldenia$rcssdk$RcsAutoconfiguration$RcsProfile[RcsAutoconfiguration.RcsProfile.RCS_CONFIG_PROFILE_UP_20.ordinal()] = 9;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$daldenia$rcssdk$RcsAutoconfiguration$RcsProfile[RcsAutoconfiguration.RcsProfile.RCS_CONFIG_PROFILE_UP_21.ordinal()] = 10;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$daldenia$rcssdk$RcsAutoconfiguration$RcsProfile[RcsAutoconfiguration.RcsProfile.RCS_CONFIG_PROFILE_RCS_80.ordinal()] = 11;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$daldenia$rcssdk$RcsAutoconfiguration$RcsProfile[RcsAutoconfiguration.RcsProfile.RCS_CONFIG_PROFILE_UP_22.ordinal()] = 12;
		} catch (NoSuchFieldError e1) {}
		try {
			$SwitchMap$com$daldenia$rcssdk$RcsAutoconfiguration$RcsProfile[RcsAutoconfiguration.RcsProfile.RCS_CONFIG_PROFILE_VOIP.ordinal()] = 13;
		} catch (NoSuchFieldError e1) {}
		// Length follows the returned array; the four assignments below fill its first slots.
		intEnumMap = new int[ArrayFactory.values(4).length];
		try {
			intEnumMap[0] = 1;
		} catch (NoSuchFieldError e1) {}
		try {
			intEnumMap[1] = 2;
		} catch (NoSuchFieldError e1) {}
		try {
			intEnumMap[2] = 3;
		} catch (NoSuchFieldError e1) {}
		try {
			intEnumMap[3] = 4;
		} catch (NoSuchFieldError e1) {}
	}
}
