/*
 * Gson model holding a name, phone number and email ID. Each is a raw string bound to the
 * capitalized JSON key of the same name, and any absent key leaves its field null.
 */
package com.jalbevo.uspdhub.models.myprofiledetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyProfileDetails {

    @SerializedName("Name")
    @Expose
    private String Name;

    @SerializedName("PhoneNumber")
    @Expose
    private String PhoneNumber;

    @SerializedName("EmailID")
    @Expose
    private String EmailID;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getEmailID() {
        return EmailID;
    }

    public void setEmailID(String emailID) {
        EmailID = emailID;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }
}
