/*
 * Call-screen fragment with a DTMF dialpad panel that starts hidden and disabled.
 * setDialpadVisible(true) shows the panel at once, and hiding works with or without a
 * shrink-and-fade animation. The enabled flag, not visibility alone, marks the panel as open.
 * Hiding disables it first, so isDialpadOpen turns false at once even while the animation still
 * keeps the panel on screen.
 */
package app.ipcall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import com.daldenia.vm.application.utils.Dialpad;

import app.dialpad.DialpadActions;
import app.inapp.ActionClickListener;

public class DialpadFragment extends CallControlsFragmentBase {
    public Dialpad dialpad;
    public View dialpadBar;
    public ActionClickListener closeButtonListener;

    /**
     * Does nothing when the fragment is hidden, has no view, or the panel is not visible. With
     * animate, the panel scales to 0.2 and fades out over 300 ms, and DialpadAnimatorListener kind
     * 1 then clears the text and makes it invisible.
     */
    public final void hideDialpad(boolean animate) {
        if (!isHidden() && getView() != null && this.panel.getVisibility() == View.VISIBLE) {
            this.panel.setEnabled(false);
            if (animate) {
                panel.setVisibility(View.VISIBLE);

                this.panel.animate().scaleX(0.2F).scaleY(0.2F).alpha(0.0F).setDuration(300L).setInterpolator(new AccelerateInterpolator()).setListener(new DialpadAnimatorListener(this, 1));
            } else {
                this.dialpad.setTextAndSelection(0, "");
                this.panel.setVisibility(View.INVISIBLE);
            }
        }

    }

    /** True while the dialpad panel is shown. */
    public final boolean isDialpadOpen() {
        return panel != null && panel.getVisibility() == View.VISIBLE && panel.isEnabled();
    }

    /** Shows the dialpad, or hides it with its animation. */
    public final void setDialpadVisible(boolean visible) {
        if (panel == null) {
            return;
        }
        if (visible) {
            // Scale and alpha are reset because a finished hide animation leaves them at 0.2 and
            // 0.
            panel.setScaleX(1.0f);
            panel.setScaleY(1.0f);
            panel.setAlpha(1.0f);
            panel.setEnabled(true);
            panel.setVisibility(View.VISIBLE);
        } else {
            hideDialpad(true);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131558567, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // panel and callPanel refer to the same view, as do dialpadBar and dialpadHeader.
        panel = view.findViewById(2131362260);
        callPanel = panel;
        dialpad = (Dialpad) view.findViewById(2131362256);
        dialpadBar = (View)view.findViewById(2131362911);
        dialpadHeader = dialpadBar;
        dialpad.setDtmfModeEnabled(true);
        // closeButtonListener is read only here, so it must be assigned before the view is
        // created.
        dialpad.setOnCloseButtonClickListener(closeButtonListener);
        dialpad.setOnDialpadButtonClickListener(new DialpadActions(1));
        this.panel.setEnabled(false);
        this.panel.setVisibility(View.INVISIBLE);
    }
}
