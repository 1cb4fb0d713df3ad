/*
 * Keeps the app-wide latitude and longitude in AppController current from the fused location
 * provider. onCreate starts connecting a GoogleApiClient and builds a high-accuracy request with a
 * 5 s interval. Once connected, the service seeds the coordinates from the last known location if
 * none has arrived yet, then subscribes to updates. Each update stores the new coordinates as
 * strings. onDestroy unsubscribes and disconnects. Binding returns null, so the service is used
 * through startService and stopService, as LocationUtils does.
 */
package com.jalbevo.uspdhub.location;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.jalbevo.uspdhub.AppController;
import com.jalbevo.uspdhub.utils.LogUtils;

/**
 * A service that receives {@code Location} data from the FusedLocationProviderApi and stores the
 * latest latitude and longitude in the {@link AppController}.
 * <p>
 * Location updates are removed when the service is destroyed.
 */
public class LocationUpdatesService extends Service implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {

    private static final String TAG = "LocationUpdatesService";
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 5000;
    /**
     * 5000 / 2 = 2500 ms between updates at most.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2;
    private AppController mApp;
    private GoogleApiClient mGoogleApiClient;
    //       used to request setting a config for location request
    private LocationRequest mLocationRequest;

    /**
     * Last location seen; null until a fix arrives from getLastLocation or an update.
     */
    private  Location mLocation;


    @Override
    public void onCreate() {
        mApp = AppController.getInstance();
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
        // onConnected's requestLocationUpdates passes mLocationRequest, so it needs this request
        // to be built.
        createLocationRequest();
        LogUtils.LOGI(TAG,"onCreate called");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {

        // Must run before disconnect, since removal is skipped once the client is no longer
        // connected.
        removeLocationUpdates();
        mGoogleApiClient.disconnect();
        super.onDestroy();
    }

    public LocationUpdatesService() {
    }

    /**
     * Makes a request for location updates. A {@link SecurityException} is only logged.
     */
    public void requestLocationUpdates() {
        LogUtils.LOGI(TAG, "Requesting location updates");
        try {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient,
                    mLocationRequest, this);
        } catch (SecurityException unlikely) {
            LogUtils.LOGE(TAG, "Lost location permission. Could not request updates. " + unlikely);
        }
    }

    /**
     * Removes location updates. A {@link SecurityException} is only logged.
     */
    public void removeLocationUpdates() {
        LogUtils.LOGI(TAG, "Removing location updates");
        try {
            // If the client never connected, no updates were requested, so there is nothing to
            // remove.
            if(mGoogleApiClient.isConnected())
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        } catch (SecurityException unlikely) {
            LogUtils.LOGE(TAG, "Lost location permission. Could not remove updates. " + unlikely);
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        LogUtils.LOGI(TAG, "GoogleApiClient connected");
        try {
            // getLastLocation can return null; the stored coordinates then stay unchanged until
            // the first update.
            if(mLocation == null) {
                mLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                if(mLocation != null) {
                    mApp.setmLatitude(String.valueOf( mLocation.getLatitude() ));
                    mApp.setmLongitude(String.valueOf( mLocation.getLongitude() ));
                }
            }
        }catch (SecurityException unlikely){
            LogUtils.LOGE(TAG, "Lost location permission." + unlikely);

        }finally {
            // In finally so updates are still requested when reading the last location throws
            // SecurityException.
            requestLocationUpdates();
        }

    }

    @Override
    public void onConnectionSuspended(int i) {

        // Logged only; no reconnect is attempted here.
        LogUtils.LOGE(TAG, "GoogleApiClient connection suspended.");
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

        LogUtils.LOGE(TAG, "GoogleApiClient connection failed.");
    }

    @Override
    public void onLocationChanged(Location mLocation) {
        LogUtils.LOGI(TAG, "New location: " + mLocation);
        this.mLocation = mLocation;
        if(this.mLocation != null) {
            mApp.setmLatitude(String.valueOf( this.mLocation.getLatitude() ));
            mApp.setmLongitude(String.valueOf( this.mLocation.getLongitude() ));
        }

    }

    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);

        /** Sets the fastest rate for active location updates. This interval is exact, and your
         *  application will never receive updates faster than this value.*/
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    //Returns true if this is a foreground service
    public boolean serviceIsRunningInForeground(Context context) {
        // Scans the running services for one with this class's name and the foreground flag set;
        // it returns false if the service is not running or runs in the background.
        ActivityManager manager = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(
                Integer.MAX_VALUE)) {
            if (getClass().getName().equals(service.service.getClassName())) {
                if(service.foreground)
                    return true;
            }
        }
        return false;
    }


}
