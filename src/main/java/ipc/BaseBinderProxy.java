package ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of a binder interface of the maps service: builds requests headed with the
 * interface descriptor and sends them to the remote binder.
 */
public class BaseBinderProxy implements IInterface {
    private final IBinder remote;
    private final String descriptor;
    /** Flavour of the proxy (the maps proxies all use 3); kept for the subclasses. */
    public final int kind;

    public BaseBinderProxy(IBinder remote, String descriptor, int kind) {
        this.remote = remote;
        this.descriptor = descriptor;
        this.kind = kind;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /** A request parcel headed with the interface descriptor. */
    public Parcel obtainRequest() {
        Parcel data = Parcel.obtain();
        // The remote stub checks this token first and rejects requests that do not carry its
        // descriptor.
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /** Same as {@link #obtainRequest()}. */
    public Parcel obtainData() {
        return obtainRequest();
    }

    /** Sends the request and returns the reply (the caller recycles it); the request is recycled. */
    public Parcel transactForReply(Parcel data, int code) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Flag 0 makes the call synchronous, so it blocks until the remote side replies.
            remote.transact(code, data, reply, 0);
            // Rethrows an exception that the remote side wrote into the reply.
            reply.readException();
        } catch (RuntimeException | RemoteException e) {
            // On failure the caller never gets the reply, so it is recycled here.
            reply.recycle();
            throw e;
        } finally {
            // The request is recycled in every case, so callers must not use it after this call.
            data.recycle();
        }
        return reply;
    }

    /** Sends the request and drops the reply. */
    public void transactVoid(Parcel data, int code) throws RemoteException {
        transactForReply(data, code).recycle();
    }
}
