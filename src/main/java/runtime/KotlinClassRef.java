package runtime;

import reflection.ReflectedClass;

/**
 * A class reference backed by a Java class.
 */
public final class KotlinClassRef implements ReflectedClass {
    private final Class<?> javaClass;

    public KotlinClassRef(Class<?> javaClass) {
        this.javaClass = javaClass;
    }

    /**
     * The raw Class given at construction.
     */
    public Class javaClass() {
        return javaClass;
    }
}
