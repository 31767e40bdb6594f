package app.dialpad;

/**
 * Marker of the merged listener classes (MultiWrapper) that also serve as dialpad or gesture
 * callbacks; it declares no methods of its own.
 */
public interface DialpadButtonListener {
}
