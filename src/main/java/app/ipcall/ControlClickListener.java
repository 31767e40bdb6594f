/*
 * Click handler for in-call controls: action 0 flips the mute state through CallManager, and any
 * other action ends the call.
 */
package app.ipcall;

import android.view.View;

import app.engine.CallManager;

public final class ControlClickListener implements View.OnClickListener {

  public final int action;

  public ControlClickListener(int action) {
    this.action = action;
  }

  @Override
  public void onClick(View view) {

    switch (action) {
    case 0: //toggle mute
      CallManager.setMuted(!CallManager.isMuted(), false);
      break;
    default:
      CallManager.endCall();
      break;
    }
  }
}
