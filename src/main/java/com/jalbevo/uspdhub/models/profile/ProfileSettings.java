/*
 * Holds a profile's Is-prefixed switches, filled by Gson from the keys named in the annotations
 * and nested in Profile under profileSettings. Each switch is a String kept exactly as received,
 * so checks compare text and a missing key leaves null. Two fields carry content rather than a
 * switch: EmergencyNumber, which shares its name with the IsEmergencyNumber switch, and
 * Contact_Tips_CustomMessage. Accessors simply copy values in and out.
 */
package com.jalbevo.uspdhub.models.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileSettings {

    /**
     * Field names drop the key's capital I, e.g. IsAddress becomes isAddress; the SerializedName
     * value, not the field name, decides which key is read.
     */
    @SerializedName("IsAddress")
    @Expose
    private String isAddress;
    @SerializedName("IsCity")
    @Expose
    private String isCity;
    @SerializedName("IsState")
    @Expose
    private String isState;
    @SerializedName("IsCountry")
    @Expose
    private String isCountry;
    @SerializedName("IsZipCode")
    @Expose
    private String isZipCode;
    @SerializedName("IsPhoneNumber")
    @Expose
    private String isPhoneNumber;
    @SerializedName("IsContactUs")
    @Expose
    private String isContactUs;
    @SerializedName("IsPhotoCapture")
    @Expose
    private String isPhotoCapture;
    @SerializedName("IsGeoLocation")
    @Expose
    private String isGeoLocation;
    @SerializedName("IsSharing")
    @Expose
    private String isSharing;
    /**
     * This switch and emergencyNumber below are independent fields; nothing here ties the number
     * to the switch's value or clears one when the other changes.
     */
    @SerializedName("IsEmergencyNumber")
    @Expose
    private String isEmergencyNumber;
    @SerializedName("EmergencyNumber")
    @Expose
    private String emergencyNumber;
    @SerializedName("IsSubmitTip")
    @Expose
    private String isSubmitTip;
    @SerializedName("IsLogo")
    @Expose
    private String isLogo;
    @SerializedName("IsPName")
    @Expose
    private String isPName;

    /**
     * IsAnonymous and IsCalendarView follow the same raw-string pattern, and a missing key leaves
     * them null rather than any default.
     */
    @SerializedName("IsAnonymous")
    @Expose
    private String isAnonymous;

    @SerializedName("IsCalendarView")
    @Expose
    private String isCalendarView;

    /**
     * Accessors start with isPName and isLogo, out of field order; member order has no effect on
     * mapping or behaviour.
     */
    public String getIsPName() {
        return isPName;
    }

    public void setIsPName(String isPName) {
        this.isPName = isPName;
    }

    public String getIsLogo() {
        return isLogo;
    }

    public void setIsLogo(String isLogo) {
        this.isLogo = isLogo;
    }

    public String getIsAddress() {
        return isAddress;
    }

    public void setIsAddress(String isAddress) {
        this.isAddress = isAddress;
    }

    public String getIsCity() {
        return isCity;
    }

    public void setIsCity(String isCity) {
        this.isCity = isCity;
    }

    public String getIsState() {
        return isState;
    }

    public void setIsState(String isState) {
        this.isState = isState;
    }

    public String getIsCountry() {
        return isCountry;
    }

    public void setIsCountry(String isCountry) {
        this.isCountry = isCountry;
    }

    public String getIsZipCode() {
        return isZipCode;
    }

    public void setIsZipCode(String isZipCode) {
        this.isZipCode = isZipCode;
    }

    public String getIsPhoneNumber() {
        return isPhoneNumber;
    }

    public void setIsPhoneNumber(String isPhoneNumber) {
        this.isPhoneNumber = isPhoneNumber;
    }

    public String getIsContactUs() {
        return isContactUs;
    }

    public void setIsContactUs(String isContactUs) {
        this.isContactUs = isContactUs;
    }

    public String getIsPhotoCapture() {
        return isPhotoCapture;
    }

    public void setIsPhotoCapture(String isPhotoCapture) {
        this.isPhotoCapture = isPhotoCapture;
    }

    public String getIsGeoLocation() {
        return isGeoLocation;
    }

    public void setIsGeoLocation(String isGeoLocation) {
        this.isGeoLocation = isGeoLocation;
    }

    public String getIsSharing() {
        return isSharing;
    }

    public void setIsSharing(String isSharing) {
        this.isSharing = isSharing;
    }

    public String getIsEmergencyNumber() {
        return isEmergencyNumber;
    }

    public void setIsEmergencyNumber(String isEmergencyNumber) {
        this.isEmergencyNumber = isEmergencyNumber;
    }

    public String getEmergencyNumber() {
        return emergencyNumber;
    }

    public void setEmergencyNumber(String emergencyNumber) {
        this.emergencyNumber = emergencyNumber;
    }

    public String getIsSubmitTip() {
        return isSubmitTip;
    }

    public void setIsSubmitTip(String isSubmitTip) {
        this.isSubmitTip = isSubmitTip;
    }

    public String getIsAnonymous() {
        return isAnonymous;
    }

    public void setIsAnonymous(String isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

    public String getIsCalendarView() {
        return isCalendarView;
    }

    public void setIsCalendarView(String isCalendarView) {
        this.isCalendarView = isCalendarView;
    }


    /**
     * The only key here with underscores, mapped onto contactTipsCustomMessage; it is declared
     * after the accessors, which does not change how Gson fills it.
     */
    @SerializedName("Contact_Tips_CustomMessage")
    @Expose
    private String contactTipsCustomMessage;

    public String getContactTipsCustomMessage() {
        return contactTipsCustomMessage;
    }

    public void setContactTipsCustomMessage(String contactTipsCustomMessage) {
        this.contactTipsCustomMessage = contactTipsCustomMessage;
    }

}
