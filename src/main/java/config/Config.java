package config;

/**
 * Key that identifies one client configuration, such as an API's client key. Two keys are the same
 * only when they are the same object; the kind says which configuration it is for.
 */
public final class Config {
    /**
     * Keys compare by identity: two keys of the same kind still differ.
     */
    public final int kind;

    public Config(int kind) {
        this.kind = kind;
    }
}
