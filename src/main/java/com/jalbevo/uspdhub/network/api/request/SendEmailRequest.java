/*
 * Holder for one outgoing message and its context. It carries the recipient, subject and body; the
 * sender's name, phone and contact address; latitude, longitude and address; a source type,
 * profile, user and image names; and device and app identifiers. The constructor is the only place
 * values are set, since there are getters but no setters. Every field is stored as given except
 * the anonymity flag, which arrives as a string and is turned into a boolean once, at
 * construction.
 */
package com.jalbevo.uspdhub.network.api.request;

public class SendEmailRequest {
    /**
     * Latitude and longitude are strings, so coordinate format and range are left to whoever
     * builds the text.
     */
    private String pToEmailID, pSubject, pBody, pUserName, pMobileNumber, pContactEmailID, pLatitude, pLongitude,
            pSourceType, pAppID, pProfileID, pAddress, pUserID, pImageName;
    /**
     * The only non-string field. It holds the result of the conversion done in the constructor,
     * not the raw argument.
     */
    private boolean pIsAnonymous;
    private String pDeviceID, pDeviceType, pUniqueID, pCurrentLocation;

    public SendEmailRequest(String pToEmailID, String pSubject, String pBody, String pUserName,
                            String pMobileNumber, String pContactEmailID, String pLatitude, String pLongitude,
                            String pSourceType, String pAppID, String pProfileID, String pAddress,
                            String pUserID, String pImageName, String pIsAnonymous,
                            String pDeviceID, String pDeviceType, String pUniqueID, String pCurrentLocation) {
        this.pToEmailID = pToEmailID;
        this.pSubject = pSubject;
        this.pBody = pBody;
        this.pUserName = pUserName;
        this.pMobileNumber = pMobileNumber;
        this.pContactEmailID = pContactEmailID;
        this.pLatitude = pLatitude;
        this.pLongitude = pLongitude;
        this.pSourceType = pSourceType;
        this.pAppID = pAppID;
        this.pProfileID = pProfileID;
        this.pAddress = pAddress;
        this.pUserID = pUserID;
        this.pImageName = pImageName;
        // Any value other than "0" (compared ignoring case) gives true: "0" gives false, while "1"
        // or "yes" give true. A null pIsAnonymous throws NullPointerException here, after the
        // fields above have been assigned, so no instance is returned.
        this.pIsAnonymous = !pIsAnonymous.equalsIgnoreCase("0");
        this.pDeviceID = pDeviceID;
        this.pDeviceType = pDeviceType;
        this.pUniqueID = pUniqueID;
        this.pCurrentLocation = pCurrentLocation;
    }

    public String getpToEmailID() {
        return pToEmailID;
    }

    public String getpSubject() {
        return pSubject;
    }

    public String getpBody() {
        return pBody;
    }

    public String getpUserName() {
        return pUserName;
    }

    public String getpMobileNumber() {
        return pMobileNumber;
    }

    public String getpContactEmailID() {
        return pContactEmailID;
    }

    public String getpLatitude() {
        return pLatitude;
    }

    public String getpLongitude() {
        return pLongitude;
    }

    public String getpSourceType() {
        return pSourceType;
    }

    public String getpAppID() {
        return pAppID;
    }

    public String getpProfileID() {
        return pProfileID;
    }

    public String getpAddress() {
        return pAddress;
    }

    public String getpUserID() {
        return pUserID;
    }

    public String getpImageName() {
        return pImageName;
    }

    /**
     * Returns the converted flag, not the original string, so callers cannot tell which non-"0"
     * text was passed.
     */
    public boolean getpIsAnonymous() {
        return pIsAnonymous;
    }

    public String getpDeviceID() {
        return pDeviceID;
    }

    public String getpDeviceType() {
        return pDeviceType;
    }

    public String getpUniqueID() {
        return pUniqueID;
    }

    public String getpCurrentLocation() {
        return pCurrentLocation;
    }
}
