/*
 * Fragment that watches the proximity sensor during a call and can hide or show itself with
 * fragment transactions. The sensor is looked up in onCreate, and its listener is registered in
 * onResume and unregistered in onPause, so readings arrive only while the fragment is resumed. It
 * starts hidden once its activity is created, and touches on its view go to an overlay touch
 * listener.
 */
package app.ipcall;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.daldenia.rcssdk.RcsLog;
import com.daldenia.vm.R;

public class IpCallProximityFragment
    extends Fragment
{
  public boolean uiVisible = false;
  public boolean proximityNear = false;
  public float lastDistance = 0;
  public SensorManager sensorManager;
  public Sensor proximitySensor;

  public IpCallProximityFragment()
  {
  }
  
  /**
   * Built with this fragment so sensor callbacks can act on it; the same instance is passed to
   * both registerListener and unregisterListener, which must match for unregistering to work.
   */
  public final ProximitySensorListener sensorListener = new ProximitySensorListener(this);
  
  /**
   * Turns the activity's fullscreen flag off for 0, on for any other value.
   * 
   * @param on
   */
  public static void setFullscreen(IpCallProximityFragment fragment, final int on)
  {                                           
	    // The attributes are changed in place and then set back on the window, since editing the
	    // flags alone does not update the window.
	    WindowManager.LayoutParams attrs = fragment.requireActivity().getWindow().getAttributes();   
	    if (on == 0)
	    {
	    	attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
	    }
	    else
	    {
	    	attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
	    } 
	    fragment.requireActivity().getWindow().setAttributes(attrs); 
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) 
  {
    super.onCreate(savedInstanceState);
    requireActivity();
    sensorManager = (SensorManager) requireActivity().getSystemService(Context.SENSOR_SERVICE);
    // getDefaultSensor returns null on devices without a proximity sensor.
    proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
  }
  
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Starts hidden; it stays hidden until this method is called with a nonzero value.
    setIpCallUiVisibility(0);
  }
  
  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) 
  {
    final View view = inflater.inflate(R.layout.fragment_ipcall_proximity,
                                       container,
                                       false);
    
    view.setOnTouchListener(new OverlayTouchListener());
    
    return view;
  }

  @Override
  public void onPause() 
  {
    super.onPause();
    
    sensorManager.unregisterListener(sensorListener);
  }
  
  @Override
  public void onResume() 
  {
    super.onResume();
    
    sensorManager.registerListener(sensorListener, proximitySensor, SensorManager.SENSOR_DELAY_UI);
  }
  
  /**
   * Hide or unhide the IpCall UI.
   * 
   * @param visibility 0 hides the UI, any other value shows it
   */
  public void setIpCallUiVisibility(final int visibility)
  {
    // getFragmentManager needs the fragment to be added, so calls on a detached fragment or a
    // finishing activity are only logged and ignored.
    if (getActivity() == null || getActivity().isFinishing() ||
        !isAdded()) {
      RcsLog.e("IpCallProximityFragment", "setIpCallUiVisibility precond failure");
      return;
    }
    
    FragmentManager fragmentManager = getFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    
    if (visibility == 0) {
      transaction.hide(this);
    } else {
      transaction.show(this);
    }
    
    transaction.commit();
  }
}
