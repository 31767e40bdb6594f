/*
 * Runs delayed call-screen UI steps, with the id choosing the step, and stops first if the parent
 * fragment is no longer added. Id 0 hides the main fragment's header views and the swipe
 * container. Id 1 pops in the dialpad's call panel. Id 2 starts the main fragment's animation and
 * shows the swipe container. Any other id refreshes buttons and shows the controls' call panel.
 */
package app.ipcall;

import com.daldenia.vm.application.R;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.fragment.app.Fragment;

import app.engine.CallManager;

public final class IpCallDelayedTask implements Runnable {
    public final int id;
    public final IpCallFragment parentFragment;

    public IpCallDelayedTask(IpCallFragment parent, int id) {
        this.id = id;
        this.parentFragment = parent;
    }

    @Override
    public void run() {
        switch (id) {
            case 0:
                if (!parentFragment.isAdded()) {
                    return;
                }
                CallMainFragment mainFrag = parentFragment.callMainFragment;
                // The child fragment is checked separately, since it may be leaving or have lost
                // its view while the parent is still added.
                if (!mainFrag.isRemoving() && mainFrag.getView() != null) {
                    mainFrag.topView.setVisibility(View.GONE);
                    mainFrag.infoView.setVisibility(View.GONE);
                    mainFrag.avatarView.setVisibility(View.GONE);
                    mainFrag.nameView.setVisibility(View.GONE);
                    mainFrag.footerView.setVisibility(View.GONE);
                    mainFrag.hidden = true;
                }

                Fragment ctrlFrag = parentFragment.controlsFragment;
                if (ctrlFrag.isAdded()) {
                    View root = ctrlFrag.getView();
                    if (root != null) {
                        root.findViewById(R.id.ipcall_swipe_container).setVisibility(View.GONE);
                    }
                }
                break;

            case 1:
                if (!parentFragment.isAdded()) {
                    return;
                }
                DialpadFragment dialpadFrag = parentFragment.dialpadFragment;
                int callCount = CallManager.getCallCount();
                // The dialpad header shows only with two or more calls.
                boolean isMultiCall = callCount > 1;

                if (dialpadFrag.isRemoving() || dialpadFrag.getView() == null) {
                    break;
                }

                if (dialpadFrag.callPanel.getVisibility() != View.VISIBLE) {
                    dialpadFrag.callPanel.setEnabled(true);

                    if (isMultiCall) {
                        dialpadFrag.dialpadHeader.setVisibility(View.VISIBLE);
                    } else {
                        dialpadFrag.dialpadHeader.setVisibility(View.GONE);
                    }

                    // Pops from 20% scale; alpha continues from a partly faded value, such as 0.4,
                    // but restarts at 0 when it is already 1, so an opaque panel still fades in.
                    dialpadFrag.callPanel.setScaleY(0.2f);
                    dialpadFrag.callPanel.setScaleX(0.2f);
                    float startAlpha = dialpadFrag.callPanel.getAlpha() < 1.0f
                            ? dialpadFrag.callPanel.getAlpha() : 0.0f;
                    dialpadFrag.callPanel.setAlpha(startAlpha);
                    dialpadFrag.callPanel.setVisibility(View.VISIBLE);

                    dialpadFrag.callPanel.animate()
                            .scaleX(1.0f).scaleY(1.0f).alpha(1.0f)
                            .setDuration(500)
                            .setInterpolator(new DecelerateInterpolator())
                            .setListener(new DialpadAnimatorListener(dialpadFrag, 0));
                }
                break;

            case 2:
                if (!parentFragment.isAdded()) {
                    return;
                }
                parentFragment.callMainFragment.startAnimation();

                Fragment ctrl = parentFragment.controlsFragment;
                if (ctrl.isAdded() && ctrl.getView() != null
                        && !parentFragment.controlsFragment.isShortScreen()) {
                    View container = ctrl.getView().findViewById(R.id.ipcall_swipe_container);
                    container.setVisibility(View.VISIBLE);
                }

                parentFragment.updateCallState(true);
                break;

            default:
                if (!parentFragment.isAdded()) {
                    return;
                }
                int count = CallManager.getCallCount();
                // Only a single call animates the controls' call panel in; zero or several calls
                // pass false, which still shows the panel, just without the slide.
                boolean showControls = count == 1;

                parentFragment.callMainFragment.updateCallButtons(showControls);
                parentFragment.updateCallState(showControls);

                parentFragment.dialpadFragment.setDialpadVisible(false);
                parentFragment.controlsFragment.showCallPanel(showControls);
                break;
        }
    }
}
