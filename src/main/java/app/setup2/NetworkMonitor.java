/*
 * Watches connectivity through ConnectivityManager.NetworkCallback and reports the current usable
 * network, or null, to the subclass's onNetworkChanged on the main thread. Every callback funnels
 * into scheduleUpdate, which reuses the single UpdateTask and drops any pending post, so a burst
 * of events delivers only the last network. buildRequest builds the request for internet
 * capability on transport type 0, tied to the current subscription where possible.
 */
package app.setup2;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SubscriptionManager;

import app.compat.ApiCompat;
import telephony.TelephonyCompat;

public abstract class NetworkMonitor extends ConnectivityManager.NetworkCallback
{

	public final UpdateTask updateTask = new UpdateTask( this );
	/**
	 * Bound to the main looper, so onNetworkChanged always runs on the main thread, whatever
	 * thread the callbacks arrive on.
	 */
	public final Handler handler = new Handler( Looper.getMainLooper() );

	/**
	 * Delivers the network last handed to scheduleUpdate (null for none) to onNetworkChanged.
	 */
	public static final class UpdateTask implements Runnable
	{
		public final NetworkMonitor monitor;
		public Network payload;

		public UpdateTask( NetworkMonitor monitor )
		{
			this.monitor = monitor;
		}

		@Override
		public void run()
		{
			monitor.onNetworkChanged( payload );
		}
	}

	/**
	 * The name argument is not stored.
	 */
	public NetworkMonitor( String name )
	{
	}

	public static NetworkRequest buildRequest()
	{
		NetworkRequest.Builder builder = new NetworkRequest.Builder().addTransportType( 0 ).
				addCapability( NetworkCapabilities.NET_CAPABILITY_INTERNET );

		// For one manufacturer matched by name, no network specifier is set, so the request is not
		// bound to a subscription.
		if(!Build.MANUFACTURER.equalsIgnoreCase( "huawei" ))
		{
			int subscriptionId = SubscriptionUtils.getSubscriptionId();
			if( subscriptionId != SubscriptionManager.INVALID_SUBSCRIPTION_ID )
			{
				// From Android R the specifier is built from the subscription id through the
				// compat helpers; earlier versions pass the id as a string.
				if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.R )
				{
					ApiCompat.setNetworkSpecifier( builder, TelephonyCompat.newSpecifierBuilder().setSubscriptionId(
							subscriptionId ).build() );
				}
				else
				{
					builder.setNetworkSpecifier( Integer.toString( subscriptionId ) );
				}
			}
		}

		return builder.build();
	}

	public abstract ConnectivityManager getConnectivityManager();

	/**
	 * Subclasses override this to let a suspended network trigger an update; by default suspended
	 * networks are ignored.
	 */
	public boolean isSuspendedAllowed( Network network )
	{
		return false;
	}

	public abstract void onNetworkChanged( Network network );

	// Posts the latest network to the main thread, replacing any pending update
	public final void scheduleUpdate( Network network )
	{
		Handler handler = this.handler;
		UpdateTask update = this.updateTask;
		// Removing before posting keeps at most one update queued; the payload is overwritten, so
		// only the newest value is delivered.
		handler.removeCallbacks( update );
		update.payload = network;
		handler.post( update );
	}

	@Override
	public final void onAvailable( Network network )
	{
		super.onAvailable( network );

		if( network != null )
		{
			NetworkInfo info = this.getConnectivityManager().getNetworkInfo( network );
			if( info != null )
			{
				// A connected or connecting network is reported, while an allowed suspended one
				// reports null. Any other state posts nothing.
				if( info.isConnectedOrConnecting() )
				{
					this.scheduleUpdate( network );
				}
				else if( this.isSuspendedAllowed( network ) && info.getState() == NetworkInfo.State.SUSPENDED )
				{
					this.scheduleUpdate( null );
				}

			}
		}
		else
		{
			// A null network counts as no connectivity.
			this.scheduleUpdate( null );
		}
	}

	@Override
	public final void onLosing( Network network, int maxMsToLive )
	{
		super.onLosing( network, maxMsToLive );
		// A network about to be lost is already reported as none, without waiting for onLost.
		this.scheduleUpdate( null );
	}

	@Override
	public final void onLost( Network network )
	{
		super.onLost( network );
		this.scheduleUpdate( null );
	}

	@Override
	public final void onUnavailable()
	{
		super.onUnavailable();
		this.scheduleUpdate( null );
	}

}
