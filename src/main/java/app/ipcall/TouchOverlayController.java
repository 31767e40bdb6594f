/*
 * Shows a dimmed overlay while the user presses a button and hides it when the press or drag ends.
 * On touch down it reveals the overlay and starts a drag from the button, so later movement
 * arrives as drag events. The onDrag callback hides the overlay when the drag ends or leaves, and
 * resets every ConfigState when it leaves. Both callbacks share overlayVisible, so each toggles
 * only from the expected state.
 */
package app.ipcall;

import android.content.res.ColorStateList;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.ImageViewCompat;

import com.daldenia.rcssdk.RcsLog;
import com.daldenia.vm.R;

import app.compat.ContextColors;
import app.setup.ConfigState;
import androidx.core.view.ViewCompat;

public final class TouchOverlayController implements View.OnTouchListener, View.OnDragListener {
  
  public boolean overlayVisible;
  
  public final OverlayViews views;
  
  public TouchOverlayController(final OverlayViews views) {
    this.views = views;
    this.overlayVisible = false;
  }
  
  
  public void setOverlayVisible(boolean show) {
    overlayVisible = show;
    views.overlay.setVisibility(overlayVisible ? View.VISIBLE : View.INVISIBLE);
    
    //tint the button darker while the overlay is shown
    final int overlayButtonColor = overlayVisible ? R.color.transparency75_black : R.color.transparent;
    ImageViewCompat.setImageTintList(views.button, ColorStateList.valueOf(ContextColors.getColor(views.button.getContext(), overlayButtonColor)));
  }
  
  @Override
  public boolean onTouch(View view, MotionEvent event) {
    int action = event.getAction();
    switch (action)
    {
      case MotionEvent.ACTION_DOWN:
        if (!overlayVisible) {
          //show overlay and start drag action to catch events
          setOverlayVisible(!overlayVisible);  
          // Null clip data and local state, because the drag serves only to capture the gesture.
          ViewCompat.startDragAndDrop(views.button, null, new View.DragShadowBuilder(views.button), null, 0);
        }
        break;
      case MotionEvent.ACTION_UP:
        if (overlayVisible) {
          RcsLog.e("IpCallTouchCaptOverlay", "onTouch HIDING STUFF");
          setOverlayVisible(!overlayVisible);
        }
        break;
    } //~switch
    // Returning false leaves the touch unconsumed, so other handlers on the view still see it.
    return false;
  }


  @Override
  public boolean onDrag(View view, DragEvent dragEvent) {
    if (dragEvent.getAction() == DragEvent.ACTION_DRAG_ENDED
      || dragEvent.getAction() == DragEvent.ACTION_DRAG_EXITED)
    {
      if (dragEvent.getAction() == DragEvent.ACTION_DRAG_EXITED)
      {
        //the drag left the view: reset all ConfigState objects
        for (final ConfigState state : views.states)
        {
          state.reset();
        }
      }
      
      //hide the overlay and the button tint
      setOverlayVisible(false);
    }
    
    //true == we have consumed this drag event
    return true;
  }

}
