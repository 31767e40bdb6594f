/*
 * Routes clicks on the video call screen to the fragment it holds, choosing the behaviour by the
 * action code given at construction. Codes 0 and 2 switch camera, 1 toggles the control overlay
 * with a five-second auto-hide, 3 hands the click to the hosting activity during an active call,
 * and any other code shows the local video.
 */
package app.ipcall;

import android.view.View;

import com.daldenia.vm.R;
import com.daldenia.vm.application.ipcall.IpCallActivity;

import app.engine.CallManager;
import app.ui.ViewAnimations;

public final class IpCallClickListener implements View.OnClickListener {

  public final int action;
  public final IpCallVideoFragment fragment;

  public IpCallClickListener(final IpCallVideoFragment fragment, final int action) {
    this.action = action;
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {

    switch (action) {

    case 0:
    case 2: // switch camera
      this.fragment.switchCamera();
      break;

    case 1: // toggle the call controls
    {
      //cancel the pending auto-hide
      this.fragment.fragmentView.removeCallbacks(this.fragment.hideControlsRunnable);
      
      // Hiding leaves the auto-hide cancelled; showing re-arms it so untouched controls fade
      // again.
      if (this.fragment.callOverlay.isVisibleOnScreen()) {
        ViewAnimations.animateVisibility(this.fragment.callOverlay.rootView, View.INVISIBLE);
      } else {
        this.fragment.callOverlay.show();
        
        //queue auto-hide again in 5 seconds
        this.fragment.fragmentView.postDelayed(this.fragment.hideControlsRunnable, 5000L);
      } 
    }
     break;
    case 3:
      if (fragment.hasActiveCall()) {
        if (this.fragment.listener != null) {
          // The touch overlay is made unclickable before the hand-off, and the cast below needs
          // the listener to be an IpCallActivity.
          this.fragment.callOverlay.rootView.findViewById(R.id.main_video_tele_view_touch_overlay).setClickable(false);

          IpCallActivity activity = (IpCallActivity) this.fragment.listener;
          // A non-null current call picks the in-call handler, otherwise the idle one.
          if (CallManager.currentCall != null) {
            activity.onCallClickedInCall();
          } else {
            activity.onCallClickedIdle();
          }
        }
      }
      break;
    default:
      this.fragment.callOverlay.rootView.findViewById(R.id.main_video_teleview_behind).setClickable(false);
      this.fragment.setLocalVideoVisible(true);
      break;
    }
  }

}
