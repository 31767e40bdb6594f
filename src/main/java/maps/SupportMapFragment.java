/*
 * Hosts a Google map in a fragment whose real map lives in a remote delegate. Each forwarding
 * callback reads delegate.a: when a MapFragmentDelegate is present, the call goes out as a Binder
 * transaction with a fixed code through its MapFragmentDelegateProxy; before one exists, the call
 * is passed to delegate.k with a small number instead. Other callbacks hand delegate.l a wrapper
 * object built from their arguments. Every RemoteException is rethrown as the unchecked
 * RuntimeRemoteException.
 */
package maps;

import common.ChatFragment;

import dynamic.AppSettings;
import dynamic.CallModel;
import dynamic.DatabaseObject;
import dynamic.IntentClickListener;
import dynamic.RcsHttpAuthType;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.StrictMode;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.r_2;
import androidx.media2.player.s_2;

import ipc.TelephonyUtils;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import app.maps.proxy.MapFragmentDelegateProxy;
import app.maps.proxy.MapUtils;

import mapdelegate.MapFragmentDelegate;

public class SupportMapFragment extends r_2
{
    /**
     * This code reads delegate.a as the MapFragmentDelegate and delegate.b as a saved Bundle;
     * every callback goes through this one instance.
     */
    public final s_2 delegate = new s_2(this);


    // LIFECYCLE METHODS -- START
    @Override
    public final void I(Bundle savedInstanceState)
    {
        // Setting this class's loader lets the bundle unmarshal Parcelable classes that the
        // default loader may not find; a null loader leaves the bundle as it is.
        ClassLoader classLoader = SupportMapFragment.class.getClassLoader();
        if (savedInstanceState != null && classLoader != null)
        {
            savedInstanceState.setClassLoader(classLoader);
        }
        S = true;
    }

    @Override
    public final void K(Activity activity)
    {
        S = true;
        this.delegate.g = activity;
        this.delegate.m();
    }


    @Override
    public final void N(Bundle savedInstanceState)
    {
        // Allows everything only around the two calls below and restores the previous policy in
        // finally, even if they throw.
        StrictMode.ThreadPolicy oldPolicy = StrictMode.getThreadPolicy();
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(oldPolicy).permitAll().build());
        try
        {
            super.N(savedInstanceState);
            this.delegate.l(savedInstanceState, new AppSettings(this.delegate, savedInstanceState));
        }
        finally
        {
            StrictMode.setThreadPolicy(oldPolicy);
        }
    }


    @Override
    public final View O(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        s_2 mediaHolder = this.delegate;
        mediaHolder.getClass();
        // The root is created before delegate.l receives it, so the fallback views below can be
        // added to it when no delegate results.
        FrameLayout rootView = new FrameLayout(inflater.getContext());
        mediaHolder.l(savedInstanceState, new DatabaseObject(mediaHolder, rootView, inflater, container, savedInstanceState));
        // Still no delegate after delegate.l: the Play services availability code picks both the
        // message and the button label.
        if ((MapFragmentDelegate)mediaHolder.a == null)
        {
            Context context = rootView.getContext();
            task.DatabaseObject googleApiHelper = task.AppSettings.instance;
            int isGooglePlayServicesAvailable = googleApiHelper.checkAvailability(context, task.DatabaseObject.versionCode);
            String text = ChatFragment.getErrorMessage(context, isGooglePlayServicesAvailable);
            String text2 = ChatFragment.getButtonText(context, isGooglePlayServicesAvailable);

            LinearLayout container2 = new LinearLayout(rootView.getContext());
            container2.setOrientation(LinearLayout.VERTICAL);
            // -2 is WRAP_CONTENT for both width and height.
            container2.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
            rootView.addView(container2);

            TextView child = new TextView(rootView.getContext());
            child.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
            child.setText(text);
            container2.addView(child);

            // The button appears only when Play services offers a resolution intent; otherwise
            // only the message shows.
            Intent intent = googleApiHelper.getResolutionIntent(isGooglePlayServicesAvailable, context, null);

            if (intent != null)
            {
                Button btn = new Button(context);
                btn.setId(android.R.id.button1);
                btn.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
                btn.setText(text2);
                container2.addView(btn);
                btn.setOnClickListener(new IntentClickListener(context, intent));
            }
        }

        // Clickable, so touches on the map area are consumed rather than passed to views behind
        // it.
        rootView.setClickable(true);
        return rootView;
    }

    @Override
    public final void P()
    {
        MapFragmentDelegate mapDelegate = (MapFragmentDelegate) this.delegate.a;
        if (mapDelegate != null)
        {
            try
            {
                MapFragmentDelegateProxy proxy = (MapFragmentDelegateProxy) mapDelegate.remote;
                // Each callback sends its own fixed code: 8 here, and 7, 16, 6 and 9 in the
                // others, with 10 for the saved-state exchange.
                proxy.transactVoid(proxy.obtainData(), 8);
            }
            catch (RemoteException e)
            {
                // The overrides cannot declare RemoteException, so it is rethrown unchecked.
                throw new RuntimeRemoteException(e);
            }
        }
        else
        {
            // Without a delegate this call passes 1 to delegate.k; the other callbacks pass 2, 4
            // and 5.
            this.delegate.k(1);
        }
        S = true;
    }

    @Override
    public final void Q()
    {
        MapFragmentDelegate mapDelegate = (MapFragmentDelegate) this.delegate.a;
        if (mapDelegate != null)
        {
            try
            {
                MapFragmentDelegateProxy proxy = (MapFragmentDelegateProxy) mapDelegate.remote;
                proxy.transactVoid(proxy.obtainData(), 7);
            }
            catch (RemoteException e)
            {
                throw new RuntimeRemoteException(e);
            }
        }
        else
        {
            this.delegate.k(2);
        }
        S = true;
    }

    @Override
    public final void T(Activity activity, AttributeSet attributeSet, Bundle bundle)
    {
        s_2 mediaViewHolder = this.delegate;

        // The same relaxed-policy bracket as in N, restored in finally.
        StrictMode.ThreadPolicy oldPolicy = StrictMode.getThreadPolicy();
        StrictMode.ThreadPolicy tmpPolicy = new StrictMode.ThreadPolicy.Builder(oldPolicy).permitAll().build();
        StrictMode.setThreadPolicy(tmpPolicy);

        try
        {
            S = true;
            mediaViewHolder.g = activity;

            mediaViewHolder.m();

            // The fragment tag's XML attributes become GoogleMapOptions, stored under "MapOptions"
            // in the arguments handed on through CallModel.
            GoogleMapOptions fromAttrs = GoogleMapOptions.createFromAttributes(activity, attributeSet);
            Bundle args = new Bundle();
            args.putParcelable("MapOptions", fromAttrs);
            mediaViewHolder.l(bundle, new CallModel(mediaViewHolder, activity, args, bundle));
        }
        finally
        {
            StrictMode.setThreadPolicy(oldPolicy);
        }

    }

    @Override
    public final void c0()
    {
        MapFragmentDelegate mapDelegate = (MapFragmentDelegate) this.delegate.a;
        if (mapDelegate != null)
        {
            try
            {
                MapFragmentDelegateProxy proxy = (MapFragmentDelegateProxy) mapDelegate.remote;
                proxy.transactVoid(proxy.obtainData(), 16);
            }
            catch (RemoteException e)
            {
                throw new RuntimeRemoteException(e);
            }
        }
        else
        {
            this.delegate.k(4);
        }
        S = true;

    }

    @Override
    public final void W()
    {
        MapFragmentDelegate mapDelegate = (MapFragmentDelegate) this.delegate.a;
        if (mapDelegate != null)
        {
            try
            {
                MapFragmentDelegateProxy proxy = (MapFragmentDelegateProxy) mapDelegate.remote;
                proxy.transactVoid(proxy.obtainData(), 6);
            }
            catch (RemoteException e)
            {
                throw new RuntimeRemoteException(e);
            }
        }
        else
        {
            this.delegate.k(5);
        }
        S = true;
    }

    @Override
    public final void onLowMemory()
    {
        // Unlike the other forwarding callbacks, nothing goes to delegate.k when no delegate
        // exists.
        MapFragmentDelegate mapDelegate = (MapFragmentDelegate) this.delegate.a;
        if (mapDelegate != null)
        {
            try
            {
                MapFragmentDelegateProxy proxy = (MapFragmentDelegateProxy) mapDelegate.remote;
                proxy.transactVoid(proxy.obtainData(), 9);
            }
            catch (RemoteException e)
            {
                throw new RuntimeRemoteException(e);
            }
        }

        S = true;
    }

    @Override
    public final void Z()
    {
        S = true;
        s_2 mediaViewHolder = this.delegate;
        mediaViewHolder.getClass();
        // Hands delegate.l an RcsHttpAuthType built with 1 and no saved state; b0 does the same
        // with 0.
        mediaViewHolder.l(null, new RcsHttpAuthType(mediaViewHolder, 1));
    }

    @Override
    public final void a0(Bundle outBundle) {
        ClassLoader classLoader = SupportMapFragment.class.getClassLoader();
        if (classLoader != null) {
            outBundle.setClassLoader(classLoader);
        }
        s_2 mediaViewHolder = this.delegate;
        MapFragmentDelegate mapDelegate = (MapFragmentDelegate) mediaViewHolder.a;
        if (mapDelegate != null) {
            try {
                // The remote side works on a copy: outBundle is copied in and sent with code 10.
                // The copy is refilled from the reply only when its leading int is non-zero, and
                // it is then always copied back into outBundle.
                Bundle bundle = new Bundle();
                MapUtils.copyBundle(outBundle, bundle);
                MapFragmentDelegateProxy proxy = (MapFragmentDelegateProxy) mapDelegate.remote;
                Parcel data = proxy.obtainData();
                TelephonyUtils.writeTyped(data, bundle);
                Parcel reply = proxy.transactForReply(data, 10);
                if (reply.readInt() != 0) {
                    bundle.readFromParcel(reply);
                }
                // The reply parcel is recycled here once it has been read.
                reply.recycle();
                MapUtils.copyBundle(bundle, outBundle);
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        } else {
            // With no delegate, whatever bundle delegate.b holds is merged into outBundle; a null
            // one adds nothing.
            Bundle savedState = (Bundle) mediaViewHolder.b;
            if (savedState != null) {
                outBundle.putAll(savedState);
            }
        }
    }

    @Override
    public final void b0()
    {
        S = true;
        final s_2 mediaViewHolder = this.delegate;
        mediaViewHolder.getClass();
        mediaViewHolder.l(null, new RcsHttpAuthType(mediaViewHolder, 0));
    }
    // LIFECYCLE METHODS -- END
}
