/*
 * Gson model for the button shown with an invitation. It holds the button type and invitation
 * status as raw strings and the user module ID as an int, each bound to the capitalized JSON key
 * of the same name.
 */
package com.jalbevo.uspdhub.models.invitation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ButtonDetails {

    @SerializedName("ButtonType")
    @Expose
    private String ButtonType;

    /**
     * Primitive, so it reads 0 when UserModuleID is absent.
     */
    @SerializedName("UserModuleID")
    @Expose
    private int UserModuleID;

    @SerializedName("InvitationStatus")
    @Expose
    private String InvitationStatus;



    public String getButtonType() {
        return ButtonType;
    }

    public void setButtonType(String buttonType) {
        ButtonType = buttonType;
    }

    public int getUserModuleID() {
        return UserModuleID;
    }

    public void setUserModuleID(int userModuleID) {
        UserModuleID = userModuleID;
    }

    public String getInvitationStatus() {
        return InvitationStatus;
    }

    public void setInvitationStatus(String invitationStatus) {
        InvitationStatus = invitationStatus;
    }
}
