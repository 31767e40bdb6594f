/*
 * Types a dialpad key on touch: on ACTION_DOWN the key's text is inserted and the dialpad's button
 * listener gets onKeyPressed, and on ACTION_UP it gets onKeyReleased.
 */
package app.setup2;

import android.view.MotionEvent;
import android.view.View;

import com.daldenia.vm.application.utils.Dialpad;

/** Implement Dialpad internal touch listener. */

public final class DialpadTouchListener implements View.OnTouchListener
{

    public final Dialpad dialpad;
    public final DialpadButton key;

	public DialpadTouchListener( Dialpad dialpad, DialpadButton key)
	{
		this.dialpad = dialpad;
		this.key = key;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event )
	{
		Dialpad dialpad = this.dialpad;

		// Other actions, including move and cancel, do nothing here.
		switch( event.getAction() )
		{
			case MotionEvent.ACTION_DOWN:
				dialpad.insertText( key.getText() );
				// Callback
				if( dialpad.dialpadButtonListener != null )
				{
					dialpad.dialpadButtonListener.onKeyPressed( key );
				}
				break;
			case MotionEvent.ACTION_UP:
				// Callback
				if( dialpad.dialpadButtonListener != null )
				{
					dialpad.dialpadButtonListener.onKeyReleased( key );
				}
				break;
		}

		// Returning false lets the view go on with its own touch handling.
		return false;
	}
}
