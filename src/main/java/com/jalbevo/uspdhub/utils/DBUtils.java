package com.jalbevo.uspdhub.utils;

import android.content.Context;

import com.jalbevo.uspdhub.database.DatabaseQueryManager;

public class DBUtils {

	/**
	 * Stores the current date as the last scan date for this item and profile. It returns the same
	 * string so the caller shows exactly what was saved.
	 */
	public static String updateQRItemScanDate(Context context,String itemId,String profileId){
		// Get current date
		String currentScanDate = Utils.getCurrentDate();
		// Update current date in local DB
		DatabaseQueryManager.getInstance(context).updatePSCLastScannedDate(itemId,profileId,currentScanDate);
		return currentScanDate;
	}
}
