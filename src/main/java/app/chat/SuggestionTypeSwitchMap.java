/*
 * Static lookup table from RcsSuggestions.Type ordinals to the case numbers 1 to 13, filled once
 * when the class loads. Reading the table at a type's ordinal gives that type's number, or 0 for
 * any type not listed.
 */
package app.chat;

import com.daldenia.rcssdk.RcsSuggestions;

// Maps suggestion types to switch case indices.
public abstract class SuggestionTypeSwitchMap {
    /**
     * Sized by the enum's constant count, so every ordinal is a valid index; slots not written
     * stay 0.
     */
    public static final int[] $SwitchMap$com$daldenia$rcssdk$RcsSuggestions$Type = new int[RcsSuggestions.Type.values().length];

    static {
        // Each entry has its own try. If the enum at runtime lacks a constant, NoSuchFieldError
        // skips only that entry and the rest still fill in.
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsSuggestions$Type[RcsSuggestions.Type.RCS_SUGGESTION_TYPE_URL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            // Example: RCS_SUGGESTION_TYPE_MAP reads back as 2 wherever its ordinal falls in the
            // enum.
            $SwitchMap$com$daldenia$rcssdk$RcsSuggestions$Type[RcsSuggestions.Type.RCS_SUGGESTION_TYPE_MAP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsSuggestions$Type[RcsSuggestions.Type.RCS_SUGGESTION_TYPE_DIALER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsSuggestions$Type[RcsSuggestions.Type.RCS_SUGGESTION_TYPE_CALENDAR.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsSuggestions$Type[RcsSuggestions.Type.RCS_SUGGESTION_TYPE_COMPOSE_TEXT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsSuggestions$Type[RcsSuggestions.Type.RCS_SUGGESTION_TYPE_LOC_PUSH.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsSuggestions$Type[RcsSuggestions.Type.RCS_SUGGESTION_TYPE_DEVICE_SPEC.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsSuggestions$Type[RcsSuggestions.Type.RCS_SUGGESTION_TYPE_VOID.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsSuggestions$Type[RcsSuggestions.Type.RCS_SUGGESTION_TYPE_REC_MESSAGE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsSuggestions$Type[RcsSuggestions.Type.RCS_SUGGESTION_TYPE_DIALER_VIDEO.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsSuggestions$Type[RcsSuggestions.Type.RCS_SUGGESTION_TYPE_DIALER_ENRICH.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$daldenia$rcssdk$RcsSuggestions$Type[RcsSuggestions.Type.RCS_SUGGESTION_TYPE_SETTINGS_ANONYM.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            // The 13 numbers are distinct, so each listed type maps to its own case.
            $SwitchMap$com$daldenia$rcssdk$RcsSuggestions$Type[RcsSuggestions.Type.RCS_SUGGESTION_TYPE_SETTINGS_NOTIFY.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
    }
}
