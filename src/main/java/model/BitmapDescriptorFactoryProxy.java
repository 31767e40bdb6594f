package model;

import android.os.IBinder;

import ipc.BaseBinderProxy;

/**
 * Binder proxy of the remote bitmap descriptor factory.
 */
public final class BitmapDescriptorFactoryProxy extends BaseBinderProxy implements BitmapDescriptorFactoryDelegate {
    public BitmapDescriptorFactoryProxy(IBinder remote, String descriptor, int kind) {
        // Adds no calls of its own; requests go through the base class.
        super(remote, descriptor, kind);
    }
}
