package com.jalbevo.uspdhub.location;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.utils.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Asynchronously handles an intent using a worker thread. Receives a ResultReceiver object and a location through an intent. Tries to fetch the address for the location using a Geocoder, and sends the result to the ResultReceiver.
 */
public class FetchAddressIntentService extends IntentService {

	private static final String TAG = "FetchAddressIS";

	/**
	 * The receiver where results are forwarded from this service.
	 */
	private ResultReceiver mReceiver;

	/**
	 * This constructor is required, and calls the super IntentService(String)
	 * constructor with the name for a worker thread.
	 */
	public FetchAddressIntentService() {
		// Use the TAG to name the worker thread.
		super(TAG);
	}

	/**
	 * Tries to get the location address using a Geocoder. If successful, sends an address to a result receiver. If unsuccessful, sends an error message instead. Note: This method is called on a worker thread.
	 * 
	 * @param intent
	 *            The Intent carrying the receiver, the location and the element id.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		// This stays empty unless a Geocoder exception sets it. Empty means the generic no-address
		// message is sent.
		String errorMessage = "";

		// Get the receiver passed to this service through an extra.
		mReceiver = intent.getParcelableExtra(LocationUtils.RECEIVER);

		// Every later result goes through mReceiver, so without it the request is dropped
		// silently.
		if (mReceiver == null) {
			Log.wtf(TAG, "No receiver received. There is nowhere to send the results.");
			return;
		}

		Location location = intent.getParcelableExtra(LocationUtils.LOCATION_DATA_EXTRA);
		// This defaults to 0 when absent. It is echoed in every result so the caller can tell
		// which element the reply belongs to.
		int ELEMENT_ID=intent.getIntExtra("com.uspdhub.com.ELEMENT_ID_DATE_EXTRA",0);

		// If the location is missing, so is the address.
		if (location == null) {
			errorMessage = getString(R.string.no_location_data_provided);
			Log.wtf(TAG, errorMessage);
			deliverResultToReceiver(LocationUtils.FAILURE_RESULT, errorMessage,ELEMENT_ID);

		} else {

			// Errors could still arise from using the Geocoder (for example, if there is no
			// connectivity, or if the Geocoder is given illegal location data). Or, the Geocoder may
			// simply not have an address for a location. In all these cases, we communicate with the
			// receiver using a resultCode indicating failure. If an address is found, we use a
			// resultCode indicating success.

			Geocoder geocoder = new Geocoder(this, Locale.getDefault());
			List<Address> addresses = null;
			try {
				addresses = geocoder.getFromLocation(
						location.getLatitude(),
						location.getLongitude(),
						// Get just a single address.
						1);
			} catch (IOException ioException) {
				// Catch network or other I/O problems.
				errorMessage = getString(R.string.service_not_available)+"\nretry";
				Log.e(TAG, errorMessage, ioException);
			} catch (IllegalArgumentException illegalArgumentException) {
				// Catch invalid latitude or longitude values.
				errorMessage = getString(R.string.invalid_lat_long_used);
				LogUtils.LOGI(TAG, errorMessage + ". " +
						"Latitude = " + location.getLatitude() +
						", Longitude = " + location.getLongitude(), illegalArgumentException);
			}

			// Handle case where no address was found.
			if (addresses == null || addresses.size() == 0) {
				// An exception-specific message set above is kept rather than overwritten.
				if (errorMessage.isEmpty()) {
					errorMessage = getString(R.string.no_address_found);
					Log.e(TAG, errorMessage);
				}
				deliverResultToReceiver(LocationUtils.FAILURE_RESULT, errorMessage,ELEMENT_ID);
			} else {
				Address address = addresses.get(0);
				ArrayList<String> addressFragments = new ArrayList<>();

				// Fetch the address lines using getAddressLine,
				// join them, and send them to the receiver.
				for(int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
					addressFragments.add(address.getAddressLine(i));
				}
				String addr=null;
				String addrComp=null;

				// The success message is "lat,lng##street part, ,locality,admin area postal
				// code##accuracy". The accuracy is rounded to whole metres, so 12.6 is sent as 13.
				try{
					addr=TextUtils.join(System.getProperty("line.separator"),addressFragments);
					// Commas are turned into spaces, and the locality, admin area, postal code and
					// country are cut from the joined lines because addrComp appends them again.
					addr=addr.replace(",", " ");
					addr=addr.trim();
					// A null address component is treated as empty text.
					addr=addr.replace(emptyIfNull(address.getLocality()), "");
					addr=addr.trim();
					addr=addr.replace(emptyIfNull(address.getAdminArea()), "");
					addr=addr.trim();
					addr=addr.replace(emptyIfNull(address.getPostalCode()), "");
					addr=addr.trim();
					addr=addr.replace(emptyIfNull(address.getCountryName()), "");
					addr=addr.trim();
					addrComp= ", ,"+emptyIfNull(address.getLocality())+","+emptyIfNull(address.getAdminArea())+" "+emptyIfNull(address.getPostalCode());

					deliverResultToReceiver(LocationUtils.SUCCESS_RESULT,
							location.getLatitude()+","+location.getLongitude()+"##"+ addr+addrComp +"##"+Math.round(location.getAccuracy()),ELEMENT_ID);
				}catch(Exception e){
					addrComp= ", ,"+emptyIfNull(address.getLocality())+","+emptyIfNull(address.getAdminArea())+" "+emptyIfNull(address.getPostalCode());

					deliverResultToReceiver(LocationUtils.SUCCESS_RESULT,
							location.getLatitude() + "," + location.getLongitude() + "##" + " " + addrComp + "##" + Math.round(location.getAccuracy()), ELEMENT_ID);
				}
			}
		}
	}

	/**
	 * Sends a resultCode and message to the receiver.
	 */
	private void deliverResultToReceiver(int resultCode, String message,int ELEMENT_ID) {
		Bundle bundle = new Bundle();
		bundle.putString(LocationUtils.RESULT_DATA_KEY, message);
		bundle.putInt("com.uspdhub.com.ELEMENT_ID_DATE_EXTRA", ELEMENT_ID);
		mReceiver.send(resultCode, bundle);
	}

	private static String emptyIfNull(String s) {
		return s == null ? "" : s;
	}
}
