package app.setup2;

/**
 * DialpadButton Listener which provides Dialpad button callback functions.
 * <p>
 * Provides simple Dialpad button actions.
 *
 */

public interface DialpadButtonListener
{
	/**
	 * DialpadButton pressed
	 *
	 * @param k DialpadButton pressed
	 */
	void onKeyPressed(DialpadButton k);

	/**
	 * DialpadButton release
	 *
	 * @param k DialpadButton released
	 */
	void onKeyReleased(DialpadButton k);
}
