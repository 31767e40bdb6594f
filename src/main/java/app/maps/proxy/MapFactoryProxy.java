/*
 * Client-side binder proxy that asks a remote factory for three other remote objects and turns
 * each returned binder into a typed handle. Each getter builds a request parcel and hands it, with
 * a fixed transaction code, to transactForReply. It then reads one strong binder from the reply
 * and recycles the reply before returning. A null binder yields null. A binder whose
 * queryLocalInterface gives an object of the wanted type is used as is, and any other binder is
 * wrapped in a new proxy that carries the interface descriptor string. Only the fragment getter
 * writes an argument into its request.
 */
package app.maps.proxy;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import ipc.BaseBinderProxy;

import model.ParcelWriter;
import model.BitmapDescriptorFactoryProxy;
import model.ModelStub;
import model.BitmapDescriptorFactoryDelegate;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class MapFactoryProxy extends BaseBinderProxy
{
    public final CameraUpdateFactoryProxy getCameraUpdateFactory() throws RemoteException {
        // Uses transaction code 4, with nothing added to the request; each call obtains its own
        // request parcel.
        final Parcel reply = this.transactForReply(this.obtainRequest(), 4);
        final IBinder strongBinder = reply.readStrongBinder();
        CameraUpdateFactoryProxy cameraUpdateFactoryProxy;
        if (strongBinder == null) {
            cameraUpdateFactoryProxy = null;
        }
        else {
            // Returns an object only when the binder lives in this process and was attached under
            // this descriptor, which lets local calls skip marshalling.
            final IInterface queryLocalInterface = strongBinder.queryLocalInterface("com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
            if (queryLocalInterface instanceof CameraUpdateFactoryProxy) {
                cameraUpdateFactoryProxy = (CameraUpdateFactoryProxy)queryLocalInterface;
            }
            else {
                // Any remote or foreign binder is wrapped here, so later calls on it go through
                // transactions.
                cameraUpdateFactoryProxy = new CameraUpdateFactoryProxy(strongBinder, "com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate", 3);
            }
        }
        // The reply is recycled only after the binder has been read from it; the returned proxy
        // keeps the binder, not the parcel.
        reply.recycle();
        return cameraUpdateFactoryProxy;
    }

    public final MapFragmentDelegateProxy getMapFragmentDelegate(final IObjectWrapper addressRequest) throws RemoteException {
        final Parcel request = this.obtainRequest();
        // The wrapper is written into the request before the transaction with code 2; how a null
        // wrapper is encoded depends on ParcelWriter.
        ParcelWriter.writeStrongInterface(request, addressRequest);
        final Parcel reply = this.transactForReply(request, 2);
        final IBinder strongBinder = reply.readStrongBinder();
        MapFragmentDelegateProxy mapFragmentDelegateProxy;
        if (strongBinder == null) {
            mapFragmentDelegateProxy = null;
        }
        else {
            final IInterface queryLocalInterface = strongBinder.queryLocalInterface("com.google.android.gms.maps.internal.IMapFragmentDelegate");
            if (queryLocalInterface instanceof MapFragmentDelegateProxy) {
                mapFragmentDelegateProxy = (MapFragmentDelegateProxy)queryLocalInterface;
            }
            else {
                mapFragmentDelegateProxy = new MapFragmentDelegateProxy(strongBinder, "com.google.android.gms.maps.internal.IMapFragmentDelegate", 3);
            }
        }
        reply.recycle();
        return mapFragmentDelegateProxy;
    }

    public final BitmapDescriptorFactoryDelegate getBitmapDescriptorFactory() throws RemoteException {
        // Uses transaction code 5; as in the camera getter, no arguments are written.
        final Parcel reply = this.transactForReply(this.obtainRequest(), 5);
        final IBinder strongBinder = reply.readStrongBinder();
        // Static read kept for its side effect of initialising the stub class.
        final int stubCode = ModelStub.code;
        BitmapDescriptorFactoryDelegate bitmapDescriptorFactory;
        if (strongBinder == null) {
            bitmapDescriptorFactory = null;
        }
        else {
            final IInterface queryLocalInterface = strongBinder.queryLocalInterface("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
            // The check is against the delegate type, so any local implementation of it is
            // accepted, not only a BitmapDescriptorFactoryProxy.
            if (queryLocalInterface instanceof BitmapDescriptorFactoryDelegate) {
                bitmapDescriptorFactory = (BitmapDescriptorFactoryDelegate)queryLocalInterface;
            }
            else {
                // The remote case builds the concrete proxy class, which this method returns as
                // the delegate type.
                bitmapDescriptorFactory = new BitmapDescriptorFactoryProxy(strongBinder, "com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate", 3);
            }
        }
        reply.recycle();
        return bitmapDescriptorFactory;
    }

    public MapFactoryProxy(IBinder iBinder, String s, int i) {
        super(iBinder, s, i);
    }
}
