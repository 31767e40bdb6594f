/*
 * Gathers one-line static wrappers around platform APIs: the call-redirection role in RoleManager,
 * the notification delegate, the call redirector's place and cancel actions, WindowInsets builders
 * and popup menu icons. Callers go through these methods instead of calling those APIs directly.
 */
package app.inapp;

import android.app.NotificationManager;
import android.app.role.RoleManager;
import android.content.Intent;
import android.graphics.Insets;
import android.view.WindowInsets;
import android.widget.PopupMenu;

import com.daldenia.vm.application.receivers.CsCallRedirector;

public abstract class PlatformCompat {


	static public void checkRoleHeld(RoleManager roleManager) {
		roleManager.isRoleHeld(RoleManager.ROLE_CALL_REDIRECTION);
	}

	static public boolean isCallRedirectionHeld(RoleManager roleManager) {
		// Reports whether this app currently holds the call-redirection role.
		return roleManager.isRoleHeld(RoleManager.ROLE_CALL_REDIRECTION);
	}

	static public void checkRoleAvailable(RoleManager roleManager) {
		roleManager.isRoleAvailable(RoleManager.ROLE_CALL_REDIRECTION);
	}

	static public Intent createRoleRequestIntent(RoleManager roleManager) {
		// Returns the system intent that asks the user to grant the call-redirection role; the
		// caller must start it.
		return roleManager.createRequestRoleIntent(RoleManager.ROLE_CALL_REDIRECTION);
	}

	static public void setGmsDelegate(NotificationManager notificationManager) {
		// Makes the Google Play services package the delegate allowed to post notifications for
		// this app.
		notificationManager.setNotificationDelegate("com.google.android.gms");
	}

	static public void clearGmsDelegate(NotificationManager notificationManager) {
		// Passing null clears any notification delegate set earlier.
		notificationManager.setNotificationDelegate(null);
	}

	static public void placeCallUnmodified(CsCallRedirector redirector) {
		redirector.placeCallUnmodified();
	}

	static public void cancelCall(CsCallRedirector redirector) {
		redirector.cancelCall();
	}

    public static WindowInsets.Builder newInsetsBuilder() {
		return new WindowInsets.Builder();
	}

	public static WindowInsets.Builder newInsetsBuilderFrom(WindowInsets windowInsets) {
		// The new builder starts from the given insets, so only the values set afterwards change.
		return new WindowInsets.Builder(windowInsets);
	}

    static public void setSystemInsets(WindowInsets.Builder builder, Insets i) {
		builder.setSystemWindowInsets(i);
	}

	static public void applyStableInsets(WindowInsets.Builder builder, Insets i) {
		builder.setStableInsets(i);
	}

    static public void forceShowIcons(PopupMenu popupMenu) {
		popupMenu.setForceShowIcon(true);
	}

}
