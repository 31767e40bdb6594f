/*
 * Handles long presses, with mode picking the action: 0 shows the dialpad cursor, 1 swaps the
 * digit before the cursor for the pressed key's letters, 2 clears the number, and any other mode
 * treats the target as a ChatActivity and resets its conversation fragment's pending update.
 */
package app.setup2;

import android.view.KeyEvent;
import android.view.View;

import com.daldenia.vm.application.messaging.ChatActivity;
import com.daldenia.vm.application.utils.Dialpad;

import app.chat.ChatFragment;

/** Dialpad long click listener impl */
public final class DialpadLongClickListener implements View.OnLongClickListener
{

	public final int mode;
	public final KeyEvent.Callback target;

	public DialpadLongClickListener( KeyEvent.Callback type, int mode)
	{
		this.mode = mode;
		this.target = type;
	}

	@Override
	public final boolean onLongClick( View view)
	{
		KeyEvent.Callback target = this.target;

		switch( mode )
		{
			case 0:
				((Dialpad) target ).numberField.setCursorVisible( true );
				break;
			case 1:
				Dialpad dialpad = (Dialpad) target;

				// The listener is told the key was released, since the long press replaces the
				// normal release path.
				if( dialpad.dialpadButtonListener != null )
				{
					dialpad.dialpadButtonListener.onKeyReleased( (DialpadButton) view );
				}
				String alphabetValue = ((DialpadButton) view).getAlphabetText();

				String value = dialpad.getText();
				int length = value.length();
				int cursorPosition = dialpad.numberField.getSelectionEnd();

				if( !value.isEmpty() )
				{
					// With "12", the cursor at 2 and letters "ABC", this gives "1ABC" with the
					// cursor left at 2, the old selection end.
					if( length >= dialpad.numberField.getSelectionEnd() )
					{
						// Replace the character before the cursor with the key's letters
						StringBuilder sb = new StringBuilder( value );
						sb.replace( dialpad.numberField.getSelectionEnd() - 1,
								dialpad.numberField.getSelectionEnd(), alphabetValue );
						value = sb.toString();
						cursorPosition = dialpad.numberField.getSelectionEnd();
						dialpad.setTextAndSelection( cursorPosition, value );
					}
				}
				break;
			case 2:
				if( !( (Dialpad) target ).getText().isEmpty() )
				{
					Dialpad dialpad2 = ((Dialpad) target );
					// Clear the number
					dialpad2.setTextAndSelection( 0, "" );
				}
				break;
			default:
			{
				// Cancels the fragment's queued update, hides its action button and flags a reload
				// for later.
				ChatFragment fragment = ((ChatActivity) target ).conversationFragment;
				fragment.handler.removeCallbacks( fragment.updateRunnable );
				fragment.actionButton.setVisibility( View.GONE );
				fragment.pendingReload = true;
				break;
			}
		}

		// Returning false leaves the long press unconsumed, so the view's other handling still
		// runs.
		return false;
	}
}
