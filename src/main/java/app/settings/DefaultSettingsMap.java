/*
 * An empty raw HashMap subclass that DefaultSettings fills with string defaults.
 */
package app.settings;

import java.util.HashMap;

public final class DefaultSettingsMap extends HashMap {
}
