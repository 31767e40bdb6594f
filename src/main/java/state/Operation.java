package state;

/**
 * A change applied to a {@link Target}.
 */
public interface Operation {
    void apply(Target target);
}
