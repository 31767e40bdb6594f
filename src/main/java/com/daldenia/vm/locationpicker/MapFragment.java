package com.daldenia.vm.locationpicker;

import A1.l_2;
import A1.r_2;

import C2.j_2;

import E2.t_2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.WorkSource;
import android.view.View;

import androidx.appcompat.app.g;

import callbacks.ChatView;
import callbacks.TaskCallback;
import app.credentials.Trackers;

import com.bumptech.glide.manager.s_2;
import com.google.android.gms.location.CurrentLocationRequest;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.daldenia.rcssdk.RcsLog;

import e3.b_2;

import maps.d_2;

import app.inapp.MultiWrapper;

import java.util.ArrayList;
import java.util.concurrent.Executor;

import app.ui.base.f_2;

import location.AppUpdateHolder;

import o3.i_2;
import o3.n_2;
import o3.p_2;
import o3.q_2;

import picker.AppSettings;
import picker.CallModel;
import picker.DatabaseObject;
import picker.LocationTaskListener;
import picker.MapDefaults;

/**
 * Map screen fragment. It asks for location permission and location settings, and moves the map to
 * MapDefaults.LOCATION when either is refused.
 */
public class MapFragment extends d_2 {
    /**
     * The two request codes must differ so that Y and J can tell their results apart.
     */
    private static final int REQUEST_PERMISSION_FINE_LOCATION = 12000;
    private static final int REQUEST_CHECK_SETTINGS = 12001;

    /**
     * Used to inform the attached context from any fragment events
     */
    public AppSettings listener = null;

    /**
     * Access to the map
     */
    public r_2 map;
    public MultiWrapper client = null;

    public Trackers fetcher = null;

    /**
     * Location fetcher
     */
    public AppUpdateHolder locationFetcher = null;

    /**
     * Callback when the fragment is attached onto context
     * @param context Context where the fragment is attached
     */
    @Override
    public final void L(g context) {
        super.L(context);
        if (context instanceof AppSettings) {
            this.listener = (AppSettings) context;
        } else {
            // Attaching to a context that is not AppSettings fails immediately, so listener is
            // never null after attach.
            throw new AssertionError("Attaching context must implement MapFragmentListener");
        }
    }

    /**
     * Called when the fragment is closed
     */
    @Override
    public final void R() {
        S = true;

        // Cancel the pending location request
        q_2 task = (q_2) ((f_2) ((f_2) locationFetcher.container).o).o;
        task.p(null);
    }

    /**
     * Called when the fragment should setup view
     * @param view Inflated view for the fragment
     * @param savedInstanceState Saved state if available
     */
    @Override
    public final void d0(View view, Bundle savedInstanceState) {
        new DatabaseObject(this);
        this.locationFetcher = new AppUpdateHolder(j0());
    }

    /**
     * Callback when the permission check has been done
     * @param requestCode Request code
     * @param permissions Permissions
     * @param grantResults Results
     */
    @Override
    public final void Y(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION_FINE_LOCATION) {
            // An empty grantResults, as from a cancelled prompt, is treated as a denial.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                this.startLocationUpdates();
            } else {
                moveToDefaultLocation();
            }
        }
    }

    /**
     * Callback after a dialog or sub-activity has been completed
     * @param requestCode Request code
     * @param resultCode Result code
     * @param data Received data
     */
    @Override
    public final void J(int requestCode, int resultCode, Intent data) {
        super.J(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            // Any result other than RESULT_OK, including cancel, falls back to the default
            // location.
            if (resultCode == Activity.RESULT_OK) {
                this.fetchLastLocation();
            } else {
                moveToDefaultLocation();
            }
        }
    }

    /**
     * Move the map provider to its default location
     */
    public final void moveToDefaultLocation() {
        r_2 map = this.map;
        LatLng defaultLocation = MapDefaults.LOCATION;
        // Fails before the camera moves if MapDefaults.LOCATION is null.
        t_2.k(defaultLocation, "location must not be null.");
        // Zoom 5 with tilt 0 and bearing 0.
        map.c(A1.f_2.B(new CameraPosition(defaultLocation, 5.0F, 0.0F, 0.0F)));
    }

    /**
     * Start loading location update data from the system
     */
    public final void startLocationUpdates() {
        Context context = j0();
        // Both fine and coarse permission must be granted. Otherwise nothing happens and the map
        // is not moved.
        if (A.g.a(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED
                && A.g.a(context, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            CallModel onSuccessListener = new CallModel(this);
            MultiWrapper wrapper = this.client;
            g activity = h0();
            wrapper.getClass();
            LocationRequest highAccuracy = LocationRequest.P();
            // 10000 ms, so 10 s, at priority 100.
            highAccuracy.R(10000L);
            e3.g.a(100);
            highAccuracy.n = 100;
            LocationRequest lowAccuracy = LocationRequest.P();
            lowAccuracy.p = 60000L;
            // 60 * 60 * 1000 = 3,600,000 ms, so one hour, at priority 102.
            lowAccuracy.R(60 * 60 * 1000L);
            e3.g.a(102);
            lowAccuracy.n = 102;
            ArrayList locationRequests = new ArrayList<>();
            locationRequests.add(highAccuracy);
            locationRequests.add(lowAccuracy);
            int versionValue = b_2.a;
            B2.a_2 apiOptions = B2.b_2.a;
            B2.d_2 apiSettings = B2.d_2.b;
            l_2 api = a3.a_2.i;
            B2.e settingsClient = new a3.a_2(activity, activity, api, apiOptions, apiSettings);
            // Both requests are checked together in one settings request.
            LocationSettingsRequest request = new LocationSettingsRequest(locationRequests, false, false);
            j_2 callBuilder = j_2.b();
            callBuilder.d = new P1.e(20, request);
            callBuilder.c = 2426;
            q_2 settingsTask = settingsClient.b(0, callBuilder.a());
            TaskCallback successCallback = new TaskCallback(wrapper, 7, onSuccessListener);
            settingsTask.getClass();
            C2.l_2 executor = o3.j_2.a;
            n_2 successEntry = new n_2((Executor) executor, (o3.e) successCallback);
            s_2 listenerQueue = settingsTask.b;
            listenerQueue.i(successEntry);
            p_2.i(activity).j(successEntry);
            settingsTask.r();
            // The success and failure paths share the executor and both receive onSuccessListener.
            ChatView failureCallback = new ChatView(wrapper, activity, onSuccessListener, 4);
            n_2 failureEntry = new n_2((Executor) executor, (o3.d_2) failureCallback);
            listenerQueue.i(failureEntry);
            p_2.i(activity).j(failureEntry);
            settingsTask.r();
        }
    }

    /**
     * Callback from when the location data has been loaded
     */
    public final void fetchLastLocation() {
        // Returns at once while a request is in progress, so repeated callbacks don't start a
        // second one.
        if ((q_2) this.locationFetcher.currentTask != null) {
            return;
        }

        this.client.initService();

        // Load last location
        AppUpdateHolder fetcher = this.locationFetcher;
        CallModel callback = new CallModel(this);
        if ((q_2) fetcher.currentTask != null) {
            // With the early return above, this branch only logs.
            RcsLog.w("LocationFetcher", "fetchLastLocation task active!");
        } else {
            f_2 cancellationToken = (f_2) ((f_2) fetcher.container).o;
            B2.e locationClient = (a3.a_2) fetcher.locationClient;
            locationClient.getClass();
            e3.g.a(102);
            CurrentLocationRequest request = new CurrentLocationRequest(10000L, 0, 102, Long.MAX_VALUE, false, 0,
                    new WorkSource(null), null);
            if (cancellationToken != null) {
                // A token that is already cancelled is rejected here.
                t_2.a("cancellationToken may not be already canceled", !((q_2) cancellationToken.o).g());
            }
            j_2 currentBuilder = j_2.b();
            currentBuilder.d = new l_2(request, cancellationToken);
            currentBuilder.c = 2415;
            q_2 currentTask = locationClient.b(0, currentBuilder.a());
            if (cancellationToken != null) {
                i_2 taskSource = new i_2(cancellationToken);
                a3.b_2 continuation = new a3.b_2(taskSource);
                currentTask.getClass();
                currentTask.k(o3.j_2.a, continuation);
                // With a token, the returned task comes from taskSource, which is linked to the
                // request through continuation.
                currentTask = taskSource.a;
            }
            fetcher.currentTask = currentTask;
            j_2 lastBuilder = j_2.b();
            lastBuilder.d = H3.e.o;
            lastBuilder.c = 2414;
            q_2 lastTask = locationClient.b(0, lastBuilder.a());
            // currentTask is replaced by the last-location task, so both listeners below attach to
            // that task.
            fetcher.currentTask = lastTask;
            LocationTaskListener successListener = new LocationTaskListener(fetcher, callback);
            lastTask.getClass();
            C2.l_2 executor = o3.j_2.a;
            lastTask.c(executor, successListener);
            q_2 activeTask = (q_2) fetcher.currentTask;
            LocationTaskListener completeListener = new LocationTaskListener(fetcher, callback);
            activeTask.getClass();
            activeTask.b(executor, completeListener);
        }
    }
}
