/*
 * Invitee data from an invitation reply: first name, last name, email ID and mobile number as raw
 * strings, plus an int invitation type. Gson binds each one to the capitalized key of the same
 * name.
 */
package com.jalbevo.uspdhub.models.invitation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InvitationDetails {

    @SerializedName("FirstName")
    @Expose
    private String FirstName;

    @SerializedName("LastName")
    @Expose
    private String LastName;

    @SerializedName("EmailID")
    @Expose
    private String EmailID;

    /**
     * Kept as a string, so leading zeros or a plus sign from the server are preserved exactly as
     * sent.
     */
    @SerializedName("MobileNumber")
    @Expose
    private String MobileNumber;

    /**
     * Primitive int, so an absent InvitationType key leaves 0; this class does not define what
     * each number means.
     */
    @SerializedName("InvitationType")
    @Expose
    private int InvitationType;

    public int getInvitationType() {
        return InvitationType;
    }

    public void setInvitationType(int invitationType) {
        InvitationType = invitationType;
    }

    public String getMobileNumber() {
        return MobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        MobileNumber = mobileNumber;
    }

    public String getEmailID() {
        return EmailID;
    }

    public void setEmailID(String emailID) {
        EmailID = emailID;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }
}
