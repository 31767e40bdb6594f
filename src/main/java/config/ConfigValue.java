package config;

/**
 * A fixed configuration value (a version or limit) handed to a component when it is built.
 */
public final class ConfigValue {
    /**
     * No equals override: instances with equal values stay distinct objects.
     */
    public final int value;

    public ConfigValue(int value) {
        this.value = value;
    }
}
