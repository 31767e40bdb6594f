package viewtree;

/**
 * An owner (lifecycle, saved state) stored on the root view of a view tree.
 */
public interface ViewTreeOwner {
}
