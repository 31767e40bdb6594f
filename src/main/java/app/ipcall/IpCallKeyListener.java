/*
 * Consumes the back key only while the dialpad is open, routing it to handleBack; any other key,
 * or back with the dialpad closed, passes through.
 */
package app.ipcall;

import android.view.KeyEvent;
import android.view.View;

public final class IpCallKeyListener implements View.OnKeyListener {
    public final IpCallFragment parentFragment;

    public IpCallKeyListener(IpCallFragment parent) {
        this.parentFragment = parent;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        IpCallFragment frag = parentFragment;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (frag.dialpadFragment.isDialpadOpen()) {
                frag.handleBack();
                return true;
            }
        }
        return false;
    }
}
