/*
 * Routes popup menu clicks by kind. Kind 0 hands the click to a MenuClickListener target. Any
 * other kind treats the target as a Dialpad, where two fixed item ids insert ";" or "," into the
 * dialled text.
 */
package app.inapp;

import com.daldenia.rcssdk.RcsLog;
import com.daldenia.vm.application.utils.Dialpad;

public final class MenuClickRouter implements android.widget.PopupMenu.OnMenuItemClickListener {
	public final int kind;
	public final Object target;
	public MenuClickRouter(final int kind, final Object target) {
		this.kind = kind;
		this.target = target;
	}
	@Override public final boolean onMenuItemClick(final android.view.MenuItem item) {
		switch (kind) {
			case 0:
				// The target's own result is returned, so that listener decides whether the click
				// counts as handled.
				return ((MenuClickListener) target).onMenuItemClick(item);
			default: {
				final Dialpad dialpad = (Dialpad) target;
				boolean handled = true;
				switch (item.getItemId()) {
					case 2131362262:
						dialpad.insertText(";");
						break;
					case 2131362263:
						dialpad.insertText(",");
						break;
					default:
						RcsLog.e("Dialpad", "showPopupMenu default in switch %d", Integer.valueOf(item.getItemId()));
						// Unknown ids are logged and reported as not handled.
						handled = false;
						break;
				}
				return handled;
			}
		}
	}
}
