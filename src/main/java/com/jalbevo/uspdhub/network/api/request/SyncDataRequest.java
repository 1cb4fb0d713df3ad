/*
 * Holder for thirteen strings describing a sync call: profile IDs, app and device identifiers, the
 * last sync time, a first-sync flag, tablet name, device width, icon size, vertical code, device
 * type, app version and last push times. The constructor is its only member. With no getters or
 * setters, nothing in the class reads the values back or changes them after construction.
 */
package com.jalbevo.uspdhub.network.api.request;

public class SyncDataRequest {

    /**
     * Times, the first-sync flag and the width are all kept as text, so their format is whatever
     * the caller passes.
     */
    private String pProfileIDs, pAppID, pUniqueID, pDeviceID, pLastSyncDateTime, pIsFirstSync,
            pTabletName, pDeviceWidth, pIconSize, pVerticalcode, pDeviceType, pAppVersion,
            pLastPushDateTimes;

    public SyncDataRequest(String pProfileIDs, String pAppID, String pUniqueID, String pDeviceID,
                           String pLastSyncDateTime, String pIsFirstSync, String pTabletName,
                           String pDeviceWidth, String pIconSize, String pVerticalcode,
                           String pDeviceType, String pAppVersion, String pLastPushDateTimes) {
        this.pProfileIDs = pProfileIDs;
        this.pAppID = pAppID;
        this.pUniqueID = pUniqueID;
        this.pDeviceID = pDeviceID;
        this.pLastSyncDateTime = pLastSyncDateTime;
        this.pIsFirstSync = pIsFirstSync;
        this.pTabletName = pTabletName;
        this.pDeviceWidth = pDeviceWidth;
        this.pIconSize = pIconSize;
        this.pVerticalcode = pVerticalcode;
        this.pDeviceType = pDeviceType;
        this.pAppVersion = pAppVersion;
        this.pLastPushDateTimes = pLastPushDateTimes;
    }
}
