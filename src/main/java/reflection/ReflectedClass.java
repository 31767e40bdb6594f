package reflection;

/**
 * A class reference (the reflected view of a Java class).
 */
public interface ReflectedClass {
}
