package app.accessibility;

import app.inapp.MultiWrapper;

/**
 * The accessibility node provider used from API 26 on; same as {@link ObserverLegacy}.
 */
public final class ObserverApi26 extends ObserverLegacy {
    /**
     * The provider is passed unchanged to ObserverLegacy.
     */
    public ObserverApi26(MultiWrapper compat) {
        super(compat);
    }
}
