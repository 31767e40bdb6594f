package state;

/**
 * Something with indexed boolean flags that an {@link Operation} can set.
 */
public interface Target {
    void setFlag(int index, boolean value);
}
