/*
 * Receives Google Maps callbacks over Binder and forwards them to the location picker. The type
 * field, fixed at construction, picks both the interface descriptor given to the superclass and
 * the branch that onTransact runs: 0 marker click, 1 info-window click, 2 my-location button, 3
 * my-location click, 4 point of interest, 5 map click, 6 map ready. Every branch handles only
 * transaction code 1 by reading its arguments, calling the target and then writing the reply; any
 * other code returns false.
 */
package maps;

import mapcore.Logger2;

import app.credentials.ConfigurationEngineBase;
import app.maps.proxy.DatabaseObject;
import app.parcel.MarkerWrapper;

import android.location.Location;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import ipc.CallModel;
import ipc.PrefsStore;
import ipc.TelephonyUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PointOfInterest;
import com.daldenia.vm.locationpicker.MapFragment;

public final class OnMapEventStub extends stub.AppSettings
{

    public final int type;
    /**
     * A ConfigurationEngineBase for types 0 to 5 and a locationmap.DatabaseObject for type 6; each
     * branch casts it to match.
     */
    public final Object target;

    /**
     * Here type must be 0 to 5. Any other value gets the marker-click descriptor from
     * interfaceName but falls into the map-ready branch of onTransact, which casts the listener to
     * the holder type.
     */
    public OnMapEventStub(ConfigurationEngineBase listener, int type)
    {
        super(interfaceName(type), 4);
        this.type = type;
        target = listener;
    }

    /**
     * The only way to get type 6, the map-ready callback.
     */
    public OnMapEventStub(locationmap.DatabaseObject holder)
    {
        super("com.google.android.gms.maps.internal.IOnMapReadyCallback", 4);
        this.type = 6;
        target = holder;
    }

    private static String interfaceName(int type)
    {
        switch (type)
        {
            case 1:
                return "com.google.android.gms.maps.internal.IOnInfoWindowClickListener";
            case 2:
                return "com.google.android.gms.maps.internal.IOnMyLocationButtonClickListener";
            case 3:
                return "com.google.android.gms.maps.internal.IOnMyLocationClickListener";
            case 4:
                return "com.google.android.gms.maps.internal.IOnPoiClickListener";
            case 5:
                return "com.google.android.gms.maps.internal.IOnMapClickListener";
            default:
                return "com.google.android.gms.maps.internal.IOnMarkerClickListener";
        }
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply)
    {
        switch (type)
        {
            case 1:
            {
                if (code == 1)
                {
                    CallModel callback = PrefsStore.asInterface(data.readStrongBinder());
                    TelephonyUtils.enforceNoDataAvail(data);
                    // Info-window clicks reuse onMarkerClick but, unlike type 0, write no result
                    // to the reply.
                    MarkerWrapper marker = new MarkerWrapper(callback);
                    ((ConfigurationEngineBase) target).onMarkerClick(marker);
                    reply.writeNoException();
                    return true;
                }
                return false;
            }
            case 4:
            {
                if (code == 1)
                {
                    PointOfInterest poi = (PointOfInterest) TelephonyUtils.readTyped(data, PointOfInterest.CREATOR);
                    TelephonyUtils.enforceNoDataAvail(data);
                    ConfigurationEngineBase listener = (ConfigurationEngineBase) target;
                    // Newlines in the place name become spaces, and the third argument comes from
                    // the map's current camera position.
                    listener.selectLocation(poi.latLng, poi.p.replace('\n', ' '), ((Logger2) listener.map).getCameraPosition().o);
                    reply.writeNoException();
                    return true;
                }
                return false;
            }
            case 5:
            {
                if (code == 1)
                {
                    LatLng latLng = (LatLng) TelephonyUtils.readTyped(data, LatLng.CREATOR);
                    TelephonyUtils.enforceNoDataAvail(data);
                    ConfigurationEngineBase listener = (ConfigurationEngineBase) target;
                    // Same as a point-of-interest tap but with no place name.
                    listener.selectLocation(latLng, null, ((Logger2) listener.map).getCameraPosition().o);
                    reply.writeNoException();
                    return true;
                }
                return false;
            }
            case 0:
            {
                if (code == 1)
                {
                    CallModel callback = PrefsStore.asInterface(data.readStrongBinder());
                    TelephonyUtils.enforceNoDataAvail(data);
                    MarkerWrapper marker = new MarkerWrapper(callback);
                    boolean r = ((ConfigurationEngineBase) target).onMarkerClick(marker);
                    reply.writeNoException();
                    // The listener's boolean travels back as 1 or 0 after the no-exception header.
                    reply.writeInt(r ? 1 : 0);
                    return true;
                }
                return false;
            }
            case 2:
            {
                if (code == 1)
                {
                    ((MapFragment) ((ConfigurationEngineBase) target).fragment).centerOnMyLocation();
                    // No arguments are read; after the fragment's centerOnMyLocation runs, the
                    // reply is always 0.
                    reply.writeNoException();
                    reply.writeInt(0);
                    return true;
                }
                return false;
            }
            case 3:
            {
                if (code == 1)
                {
                    Location location = (Location) TelephonyUtils.readTyped(data, Location.CREATOR);
                    TelephonyUtils.enforceNoDataAvail(data);
                    ConfigurationEngineBase pg = (ConfigurationEngineBase) target;
                    LatLng dest = new LatLng(location.getLatitude(), location.getLongitude());
                    // Uses a fixed third argument of 15 instead of the camera value that types 4
                    // and 5 pass.
                    pg.selectLocation(dest, null, 15.0f);
                    reply.writeNoException();
                    return true;
                }
                return false;
            }
            default:
            {
                if (code == 1)
                {
                    // Map ready: the incoming binder, null or not, becomes the delegate that
                    // holder.map wraps.
                    locationmap.DatabaseObject holder = (locationmap.DatabaseObject) target;
                    IBinder iBinder = data.readStrongBinder();
                    IInterface mapDelegate;
                    if (iBinder == null)
                    {
                        mapDelegate = null;
                    }
                    else
                    {
                        // A same-process binder returns its local object, which is used directly;
                        // a remote one is wrapped in a proxy under the delegate descriptor. A null
                        // binder leaves the delegate null.
                        IInterface local = iBinder.queryLocalInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
                        if (local instanceof DatabaseObject)
                            mapDelegate = (DatabaseObject) local;
                        else
                            mapDelegate = new DatabaseObject(iBinder, "com.google.android.gms.maps.internal.IGoogleMapDelegate", 3);
                    }
                    TelephonyUtils.enforceNoDataAvail(data);
                    holder.map = new Logger2((DatabaseObject) mapDelegate);
                    // map is assigned before ready is set and dispatchReady runs, so code run by
                    // dispatchReady already sees both.
                    holder.ready = true;
                    holder.dispatchReady();
                    reply.writeNoException();
                    return true;
                }

                return false;
            }
        }
    }

}
