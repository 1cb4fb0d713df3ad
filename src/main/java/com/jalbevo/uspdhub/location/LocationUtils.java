package com.jalbevo.uspdhub.location;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

/**
 * Defines app-wide constants and utilities
 */
public final class LocationUtils {

    // Result code sent by the FetchAddressIntentService when an address was found
    public static final int SUCCESS_RESULT = 0;

    // Result code sent by the FetchAddressIntentService when the Geocoder lookup failed
    public static final int FAILURE_RESULT = 1;

    // Defines the key for sending location data to the FetchAddressIntentService
    public static final String LOCATION_DATA_EXTRA =
            "com.uspdhub.com.LOCATION_DATA_EXTRA";


    // Defines the key for sending the receiver asking for address to the FetchAddressIntentService
    public static final String RECEIVER = "com.uspdhub.com.RECEIVER";
    // Defines the key for obtaining the result message from the FetchAddressIntentService
    public static final String RESULT_DATA_KEY =
            "com.uspdhub.com.RESULT_DATA_KEY";

    // Number of milliseconds in a second
    public static final int MILLISECONDS_PER_SECOND = 1000;

    // Defines the request interval for the location provider,  default is 5 sec
    public static final int UPDATE_INTERVAL_IN_SECONDS = 5;

    // Defines the request interval for the location provider as max limit, default is 1 sec
    public static final int FAST_CEILING_IN_SECONDS = 1;

    /**
     * 1000 * 5 = 5000 ms. The product is computed as int and then widened to long.
     */
    public static final long UPDATE_INTERVAL_IN_MILLISECONDS =
            MILLISECONDS_PER_SECOND * UPDATE_INTERVAL_IN_SECONDS;

    // Defines the ceiling in location updates in milliseconds.
    public static final long FAST_INTERVAL_CEILING_IN_MILLISECONDS =
            MILLISECONDS_PER_SECOND * FAST_CEILING_IN_SECONDS;

    // Defines an empty string used to replace null strings
    public static final String EMPTY_STRING = new String();

    public static final String APPTAG = "Location";

    // A constant indicating that the Play Services connection failure is an
    // error in the connection service
    public static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;

    // The Android package name
    private static final String PACKAGE_NAME = "com.uspdhub.com";

    /**
     * Re-usable location helper method to determine whether the location services are enabled or
     * not.
     *
     * @return Boolean indicating whether device's GPS req is on
     */
    public static boolean isGpsEnable(Context mContext) {
        // get Location manager if GPS is enabled
        LocationManager mGpsStatusManager = (LocationManager) mContext
                .getSystemService(Context.LOCATION_SERVICE);

        // checking the GPS provider status
        if (mGpsStatusManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // Only the GPS provider is checked, so a device with network location alone reports
            // false.
            return true;
        }
        return false;
    }

    /**
     * Starting a service that is already running does not create it again; onCreate runs once per
     * instance.
     */
    public static void startLocationService(Context context) {
        context.startService(new Intent(context, LocationUpdatesService.class));
    }

    /**
     * stopService ends the service however many times it was started, and onDestroy then removes
     * updates and disconnects.
     */
    public static void stopLocationService(Context context) {
        context.stopService(new Intent(context, LocationUpdatesService.class));
    }
}
