/*
 * Identifies an encoded field by its name plus a map of properties keyed by class. Two descriptors
 * are equal only when both the name and the properties match, and the hash combines the same two
 * parts.
 */
package app.encoding;

import java.util.Collections;
import java.util.Map;

/** Describes a field by name and metadata. */
public final class FieldDescriptor {
  public final String name;
  public final Map<Class<?>, Object> properties;

  public FieldDescriptor(String name, Map<Class<?>, Object> properties) {
    this.name = name;
    this.properties = properties;
  }

  /**
   * Uses the immutable empty map, so the result equals any other property-less descriptor with the
   * same name.
   */
  public static FieldDescriptor of(String name) {
    return new FieldDescriptor(name, Collections.emptyMap());
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof FieldDescriptor)) return false;
    FieldDescriptor that = (FieldDescriptor) o;
    return name.equals(that.name) && properties.equals(that.properties);
  }

  @Override
  public int hashCode() {
    int result = name.hashCode();
    result = 31 * result + properties.hashCode();
    return result;
  }

  @Override
  public String toString() {
    // Prints only the property values, not their class keys.
    return "FieldDescriptor{" +
            "name=" + name +
            ", properties=" + properties.values() +
            "}";
  }
}
