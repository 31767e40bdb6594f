/*
 * Handles taps on Dialpad controls, with mode picking the action: 0 shows the number field's
 * cursor when the field holds text, 1 forwards the tap to the dialpad's close listener, 2 opens a
 * popup menu whose clicks go to MenuClickRouter, and any other mode deletes the character before
 * the cursor.
 */
package app.setup2;

import app.inapp.MenuClickRouter;

import android.text.TextUtils;
import android.view.View;
import android.widget.PopupMenu;

import com.daldenia.vm.application.utils.Dialpad;

/** Implement Dialpad internal button click listener. */
public final class DialpadClickListener implements View.OnClickListener
{
	public final int mode;
    public final Dialpad dialpad;

	/** Create listener. */
	public DialpadClickListener( Dialpad dialpad, int mode )
	{
		this.mode = mode;
		this.dialpad = dialpad;
	}

	@Override
	public final void onClick(View view)
	{
		Dialpad dialpad = this.dialpad;

		switch( mode )
		{
			case 0:
				if( !TextUtils.isEmpty( dialpad.numberField.getText() ) )
				{
					dialpad.numberField.setCursorVisible( true );
				}
				break;
			case 1:
				if( dialpad.closeButtonListener != null )
				{
					dialpad.closeButtonListener.onClick( view );
				}
				break;
			case 2:
			{
				PopupMenu menu = new PopupMenu( dialpad.getContext(), view );
				menu.inflate( 2131623939 );
				menu.setOnMenuItemClickListener( new MenuClickRouter( 1, dialpad ) );
				menu.show();
				break;
			}
			default:
			{
				// Get current edit text value
				StringBuilder sb = new StringBuilder( dialpad.getText() );

				// A cursor at position 0 deletes nothing. With "123" and the cursor at 2, index 1
				// is removed, giving "13" with the cursor at 1.
				if( sb.length() > 0 && dialpad.numberField.getSelectionEnd() > 0 )
				{
					sb.deleteCharAt( dialpad.numberField.getSelectionEnd() - 1 );
					String value = sb.toString();
					// Set new edit text value
					int cursorPosition = dialpad.numberField.getSelectionEnd() - 1;
					dialpad.setTextAndSelection( cursorPosition, value );
				}
				break;
			}
		}
	}
}
