package app.engine;

import app.util.ArrayFactory;

/**
 * Switch lookup table mapping the ordinals of a three-value constant set to case numbers.
 */
public abstract class AutoconfigEventMap {

    /**
     * Sized from the constant set rather than fixed, so each ordinal index has its own slot.
     */
    public static final int[] eventCodes = new int[ArrayFactory.createArray(3).length];

    static {
        // Each entry is guarded on its own, so a missing constant leaves that slot at zero without
        // stopping the rest.
        try {
            eventCodes[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            eventCodes[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            eventCodes[2] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
